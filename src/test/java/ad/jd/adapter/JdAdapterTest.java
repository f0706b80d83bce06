package ad.jd.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.evveza.ad.partner.SDKController;
import com.zenvorio.ad.base.AdManager;
import com.zenvorio.ad.base.AdRequest;
import com.zenvorio.qingcheng.TestBackend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import ad.sdk.AdSdk;

/** JD ("jdsdk") through the mediation: an ad site whose placements name it shows its ad through the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class JdAdapterTest {

    @Before
    public void setUp() throws Exception {
        TestBackend.start();
    }

    private static View withText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Splash (site 201, its pool's placements at config site 1): shown in the screen's container, skip ends it. */
    @Test
    public void splashSiteNamingJdShowsItsAd() throws Exception {
        TestBackend.useNetwork(1, "jdsdk");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        List<Integer> codes = new ArrayList<>();
        AdManager.forActivity(activity, 201).requestAd(container, new AdRequest()).onSuccess(r -> codes.add(r.code));

        assertTrue(codes.toString(), TestBackend.waitFor(() -> withText(container, "Skip") != null));
        assertTrue(((SDKController) AdSdk.getSdkController()).adapterCache.get("jdsdk") instanceof JdAdapter);
        withText(container, "Skip").performClick();
        assertTrue(codes.toString(), TestBackend.waitFor(() -> codes.contains(3)));
    }
}
