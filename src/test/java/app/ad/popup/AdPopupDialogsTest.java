package app.ad.popup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.evveza.ad.R;
import com.evveza.thirdparty.api.model.ApiAppInfo;
import com.evveza.thirdparty.api.ui.activity.ApiRewardActivity;
import com.zenvorio.ad.base.AdManager;
import com.zenvorio.qingcheng.TestAds;
import com.zenvorio.qingcheng.TestBackend;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ad.mediation.core.AdRuntime;
import lib.ad.core.web.AdWebView;

/**
 * The ad's 权限, 隐私 and 介绍 on the API reward page (site 202 served by BX) each open their sheet:
 * the permission and privacy pages load the app's links, the introduction shows its text, and ×
 * closes the sheet.
 */
@RunWith(RobolectricTestRunner.class)
public class AdPopupDialogsTest {

    @After
    public void tearDown() {
        AdRuntime.oaid = "";
    }

    @Test
    public void theAdsAppInfoOpensEachSheetAndTheCrossClosesIt() throws Exception {
        TestBackend.start();
        TestBackend.useNetwork(70, "bx");
        TestAds.launch();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Fragment screen = new Fragment();
        host.getSupportFragmentManager().beginTransaction().add(screen, "screen").commitNow();
        AdManager.create(screen, 202).showAd(new FrameLayout(host));
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(TestBackend.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null));
        Intent started = shadowOf(app).getNextStartedActivity();
        ApiRewardActivity page = Robolectric.buildActivity(ApiRewardActivity.class, started).setup().get();
        // the app the ad promotes, as the exchange describes it
        ApiAppInfo info = new ApiAppInfo("bx", "App", "Dev", "1.0", "https://ads.example/permissions",
                "https://ads.example/privacy", "com.example.app", null);
        info.setIntroduceText("An app that does things.");
        page.buildAdAppInfo(info);

        String[][] sheets = {
                {"权限列表", AdPopupDialogs.PERMISSION_TAG, "https://ads.example/permissions"},
                {"隐私协议", AdPopupDialogs.PRIVACY_TAG, "https://ads.example/privacy"},
                {"功能介绍", AdPopupDialogs.APP_INTRO_TAG, null}};
        int[] taps = {R.id.api_reward_app_info_permission, R.id.api_reward_app_info_privacy, R.id.api_reward_app_info_intro};
        for (int i = 0; i < taps.length; i++) {
            page.findViewById(taps[i]).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            DialogFragment sheet = (DialogFragment) page.getSupportFragmentManager().findFragmentByTag(sheets[i][1]);
            android.app.Dialog dialog = sheet.getDialog();
            assertTrue(dialog.isShowing());
            View root = sheet.getView();
            assertEquals(sheets[i][0], ((TextView) root.findViewById(R.id.privacy_title)).getText().toString());
            AdWebView web = root.findViewById(R.id.privacy_webview);
            if (sheets[i][2] != null) {
                assertEquals(sheets[i][2], shadowOf(web).getLastLoadedUrl());
            } else {
                assertEquals("An app that does things.", ((TextView) root.findViewById(R.id.ad_introduce)).getText().toString());
                assertEquals(View.GONE, web.getVisibility());
            }

            root.findViewById(R.id.privacy_close).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertNull(page.getSupportFragmentManager().findFragmentByTag(sheets[i][1]));
            assertFalse(dialog.isShowing());
        }
    }
}
