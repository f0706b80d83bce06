package ads.honor.adapter;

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
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowSystemProperties;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import ad.sdk.report.bid.model.BiddingManager;

/**
 * Each test sets the device up as HONOR with MagicOS 7 before asking for ads, since the network
 * starts on no other device.
 */
@RunWith(RobolectricTestRunner.class)
public class HonorAdapterTest {

    /** The splash site naming Honor: its splash loads through the SDK, shows over the screen, reports a tap, and a skip ends it. */
    @Test
    public void splashSiteNamingHonorShowsItsSplashUntilSkipped() throws Exception {
        TestBackend.start();
        // the network starts on Honor devices only
        ShadowBuild.setManufacturer("HONOR");
        // A MagicOS version of 7 or above is required as well, as HonorUtilsTest checks.
        ShadowSystemProperties.override("ro.build.version.magic", "MagicOS_7.0.0");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<Integer> codes = new ArrayList<>();
        AdManager manager = TestAds.splash(activity, "honor", codes);
        // The splash counts as shown once its Skip text is on screen.
        assertTrue(TestBackend.waitFor(() -> TestAds.withText(activity, "Skip") != null));
        // The shown ad must be Honor's, not another network's.
        assertEquals("honor", TestAds.shown(manager).commonParams().getCp());
        // a tap on the ad is a click; "Skip" ends the splash
        ((View) TestAds.withText(activity, "Skip").getParent()).performClick();
        TestAds.withText(activity, "Skip").performClick();
        assertTrue(TestBackend.waitFor(() -> codes.contains(3)));
        // Show, click, skip: 2, 65535 and 3, in that order and nothing else.
        assertEquals(Arrays.asList(2, 65535, 3), codes);
    }

    /** The reward site naming Honor: its video plays full screen; closing it after it played earns the reward. */
    @Test
    public void rewardSiteNamingHonorPlaysItsVideoAndRewardsWhenClosed() throws Exception {
        TestBackend.start();
        ShadowBuild.setManufacturer("HONOR");
        ShadowSystemProperties.override("ro.build.version.magic", "MagicOS_7.0.0");
        List<Integer> codes = new ArrayList<>();
        TestAds.reward("honor", codes);
        assertTrue(TestBackend.waitFor(() -> TestAds.shownAd() != null));
        // the shown ad is recorded as the site's winner for the next auction's notices
        assertEquals("honor", BiddingManager.getReportBean(667).winAd);
        TestAds.shownAd().dismiss();
        assertTrue(TestBackend.waitFor(() -> !codes.isEmpty()));
        // Exactly one response, the reward code 5.
        assertEquals(Collections.singletonList(5), codes);
    }

    /** The stream ad naming Honor: its native ad loads ahead, then renders in the drama feed's row. */
    @Test
    public void streamSiteNamingHonorShowsItsNativeAdInTheRow() throws Exception {
        TestBackend.start();
        ShadowBuild.setManufacturer("HONOR");
        ShadowSystemProperties.override("ro.build.version.magic", "MagicOS_7.0.0");
        TestAds.streamRowShows("honor");
    }

    /** A Honor splash placement without its code id fails through the SDK's error callback: the splash ends with no ad. */
    @Test
    public void splashPlacementWithoutCodeIdEndsTheSplashWithNoAd() throws Exception {
        TestBackend.start();
        ShadowBuild.setManufacturer("HONOR");
        ShadowSystemProperties.override("ro.build.version.magic", "MagicOS_7.0.0");
        // The network is set on site 1 first, so the Honor placement is the one whose code id is
        // then removed.
        TestBackend.useNetwork(1, "honor");
        TestAds.withoutCodeId(1);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<Integer> codes = new ArrayList<>();
        TestAds.splash(activity, "honor", codes);
        // A longer wait, since the failure comes back through the SDK's error callback.
        assertTrue(TestBackend.waitFor(() -> !codes.isEmpty(), 3000));
        // Only 6 arrives: no show and no click before it.
        assertEquals(Collections.singletonList(6), codes);
    }
}
