package ad.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.evveza.ad.R;
import com.zenvorio.ad.ui.WebViewBottomSheetDialogFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowWebView;

import lib.ad.core.web.AdWebView;

/**
 * Runs on Robolectric so the fragment manager, main looper and web view work without a device.
 */
@RunWith(RobolectricTestRunner.class)
public class AdHelperTest {

    /** The ad's privacy link opens the web sheet over the screen the ad is in, loading the link. */
    @Test
    public void privacySheetShowsTheLinkOverTheAdsScreen() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // The sheet's views inflate with the activity's theme, so an AppCompat theme is set before
        // the sheet is shown.
        activity.setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light);
        View anchor = new View(activity);
        // The anchor is put in this activity's layout, so the sheet is looked up in this
        // activity's fragment manager.
        activity.setContentView(anchor);

        AdHelper.showPrivacySheet("https://ads.example/privacy", anchor);
        // Fragment commits and view creation run on the main looper; it is idled so the sheet
        // exists and has its view before the lookup.
        Shadows.shadowOf(Looper.getMainLooper()).idle();

        WebViewBottomSheetDialogFragment sheet = (WebViewBottomSheetDialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("WebViewBottomSheetDialogFragment");
        assertNotNull(sheet);
        View root = sheet.getView();
        // The title must equal this exact string.
        assertEquals("\u9690\u79c1\u653f\u7b56", ((TextView) root.findViewById(R.id.privacy_title)).getText().toString());
        AdWebView web = root.findViewById(R.id.privacy_webview);
        ShadowWebView shadow = Shadows.shadowOf(web);
        assertEquals("https://ads.example/privacy", shadow.getLastLoadedUrl());
    }
}
