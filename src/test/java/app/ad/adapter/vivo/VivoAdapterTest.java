package app.ad.adapter.vivo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;


import com.zenvorio.ad.base.AdManager;
import com.zenvorio.qingcheng.TestAds;
import com.zenvorio.qingcheng.TestBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import ad.sdk.report.bid.model.BiddingManager;

/**
 * Unlike Honor, vivo needs no device setup before its ads load.
 */
@RunWith(RobolectricTestRunner.class)
public class VivoAdapterTest {

    /** The splash site naming Vivo: its splash loads through the SDK, shows over the screen, reports a tap, and a skip ends it. */
    @Test
    public void splashSiteNamingVivoShowsItsSplashUntilSkipped() throws Exception {
        TestBackend.start();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<Integer> codes = new ArrayList<>();
        AdManager manager = TestAds.splash(activity, "vivo", codes);
        // The splash counts as shown once its Skip text is on screen.
        assertTrue(TestBackend.waitFor(() -> TestAds.withText(activity, "Skip") != null));
        // The shown ad must be vivo's, not another network's.
        assertEquals("vivo", TestAds.shown(manager).commonParams().getCp());
        // a tap on the ad is a click; "Skip" ends the splash
        ((View) TestAds.withText(activity, "Skip").getParent()).performClick();
        TestAds.withText(activity, "Skip").performClick();
        assertTrue(TestBackend.waitFor(() -> codes.contains(3)));
        // Show, click, skip: 2, 65535 and 3, in that order and nothing else.
        assertEquals(Arrays.asList(2, 65535, 3), codes);
    }

    /** The reward site naming Vivo: its video plays full screen; closing it after it played earns the reward. */
    @Test
    public void rewardSiteNamingVivoPlaysItsVideoAndRewardsWhenClosed() throws Exception {
        TestBackend.start();
        List<Integer> codes = new ArrayList<>();
        TestAds.reward("vivo", codes);
        assertTrue(TestBackend.waitFor(() -> TestAds.shownAd() != null));
        // the shown ad is recorded as the site's winner for the next auction's notices
        assertEquals("vivo", BiddingManager.getReportBean(667).winAd);
        TestAds.shownAd().dismiss();
        assertTrue(TestBackend.waitFor(() -> !codes.isEmpty()));
        // Exactly one response, the reward code 5.
        assertEquals(Collections.singletonList(5), codes);
    }

    /** The stream ad naming Vivo: its native ad loads ahead, then renders in the drama feed's row (the ad registers with the SDK's own container). */
    @Test
    public void streamSiteNamingVivoShowsItsNativeAdInTheRow() throws Exception {
        TestBackend.start();
        TestAds.streamRowShows("vivo");
    }

    /**
     * A vivo splash placement without its position id fails through the SDK's error callback; with no other
     * placement to ask, the round is over and the splash ends with "no ad" at once.
     */
    @Test
    public void splashPlacementWithoutPositionIdEndsTheSplashWithNoAd() throws Exception {
        TestBackend.start();
        // The network is set on site 1 first, so the vivo placement is the one whose position id
        // is then removed.
        TestBackend.useNetwork(1, "vivo");
        TestAds.withoutCodeId(1);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<Integer> codes = new ArrayList<>();
        TestAds.splash(activity, "vivo", codes);
        // A longer wait, since the failure comes back through the SDK's error callback.
        assertTrue(TestBackend.waitFor(() -> !codes.isEmpty(), 3000));
        // Only 6 arrives: no show and no click before it.
        assertEquals(Collections.singletonList(6), codes);
    }
}
