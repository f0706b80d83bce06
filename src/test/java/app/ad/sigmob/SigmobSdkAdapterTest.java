/*
 * Runs this network's splash, reward, stream, interstitial and missing-code-id flows against the
 * local test backend. Each flow is checked by the result codes it reports and their order. Every
 * test starts the backend itself and waits on conditions through waitFor instead of fixed delays.
 */
package app.ad.sigmob;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;


import com.zenvorio.ad.base.AdManager;
import com.zenvorio.ad.base.AdResponse;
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

import ad.loader.proxy.MediationFormats;
import ad.sdk.report.bid.model.BiddingManager;

@RunWith(RobolectricTestRunner.class)
public class SigmobSdkAdapterTest {

    /** The splash site naming Sigmob: its splash loads through the SDK, shows over the screen, reports a tap, and a skip ends it. */
    @Test
    public void splashSiteNamingSigmobShowsItsSplashUntilSkipped() throws Exception {
        TestBackend.start();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<Integer> codes = new ArrayList<>();
        // TestAds.splash appends every result code the splash reports to codes.
        AdManager manager = TestAds.splash(activity, "sigmobsdk", codes);
        // Waits until a view with the text Skip exists, the sign that the splash is on screen.
        assertTrue(TestBackend.waitFor(() -> TestAds.withText(activity, "Skip") != null));
        assertEquals("sigmobsdk", TestAds.shown(manager).commonParams().getCp());
        // a tap on the ad is a click; "Skip" ends the splash
        ((View) TestAds.withText(activity, "Skip").getParent()).performClick();
        TestAds.withText(activity, "Skip").performClick();
        assertTrue(TestBackend.waitFor(() -> codes.contains(3)));
        // Exact codes and order are checked, so a missing or repeated callback fails here.
        assertEquals(Arrays.asList(2, 65535, 3), codes);
    }

    /** The reward site naming Sigmob: its video plays full screen; closing it after it played earns the reward. */
    @Test
    public void rewardSiteNamingSigmobPlaysItsVideoAndRewardsWhenClosed() throws Exception {
        TestBackend.start();
        List<Integer> codes = new ArrayList<>();
        TestAds.reward("sigmobsdk", codes);
        assertTrue(TestBackend.waitFor(() -> TestAds.shownAd() != null));
        // the shown ad is recorded as the site's winner for the next auction's notices
        assertEquals("sigmobsdk", BiddingManager.getReportBean(667).winAd);
        // Dismissing the shown ad must produce exactly one code, 5.
        TestAds.shownAd().dismiss();
        assertTrue(TestBackend.waitFor(() -> !codes.isEmpty()));
        assertEquals(Collections.singletonList(5), codes);
    }

    /** The stream ad naming Sigmob: its native ad loads ahead, then renders in the drama feed's row. */
    @Test
    public void streamSiteNamingSigmobShowsItsNativeAdInTheRow() throws Exception {
        TestBackend.start();
        TestAds.streamRowShows("sigmobsdk");
    }

    /**
     * The unlock site with Sigmob interstitial placements (its loader shows interstitials as well; site 207's
     * pop-up pool renders native inserts only): the interstitial shows full screen, closing it ends the show.
     */
    @Test
    public void unlockSiteWithSigmobInterstitialPlacementsShowsTheInterstitial() throws Exception {
        TestBackend.start();
        // Site 70 is set to this network and to ad type 13 before the load starts.
        TestBackend.useNetwork(70, "sigmobsdk");
        TestAds.useAdType(70, 13);
        List<Integer> codes = new ArrayList<>();
        TestAds.reward("sigmobsdk", codes);
        assertTrue(TestBackend.waitFor(() -> TestAds.shownAd() != null));
        TestAds.shownAd().dismiss();
        assertTrue(TestBackend.waitFor(() -> !codes.isEmpty()));
        assertEquals(Collections.singletonList(5), codes);
    }

    /** A Sigmob reward placement without its code id: the SDK's load error goes back to the screen, which gets "no ad". */
    @Test
    public void rewardPlacementWithoutCodeIdEndsTheUnlockWithNoAd() throws Exception {
        TestBackend.start();
        List<AdResponse> results = TestAds.unlockWithoutCodeId(TestAds.screen(), "sigmobsdk");
        // The error path is given 3000 as its wait limit.
        assertTrue(TestBackend.waitFor(() -> !results.isEmpty(), 3000));
        assertEquals(6, results.get(0).code);
    }

    /** A Sigmob splash placement without its code id fails through the SDK's error callback: the splash ends with no ad. */
    @Test
    public void splashPlacementWithoutCodeIdEndsTheSplashWithNoAd() throws Exception {
        TestBackend.start();
        TestBackend.useNetwork(1, "sigmobsdk");
        // Site 1 is set to this network and stripped of its code id before the splash is asked
        // for.
        TestAds.withoutCodeId(1);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<Integer> codes = new ArrayList<>();
        TestAds.splash(activity, "sigmobsdk", codes);
        assertTrue(TestBackend.waitFor(() -> !codes.isEmpty(), 3000));
        assertEquals(Collections.singletonList(6), codes);
    }

    /** An interstitial placement without its code id, asked for as the pools ask (13): the SDK's load error reaches the listener. */
    @Test
    public void interstitialPlacementWithoutCodeIdReportsTheLoadError() throws Exception {
        TestBackend.start();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<Object[]> log = new ArrayList<>();
        // An empty code id and ad type 13 go straight to the mediation loader, with no site
        // involved.
        MediationFormats.load(activity, MediationFormats.slot("sigmobsdk", "", 13), log);
        assertTrue(TestBackend.waitFor(() -> MediationFormats.heard(log, "onError"), 3000));
        // Once onError was heard, no ad may be recorded as loaded.
        assertEquals(null, MediationFormats.loaded(log));
    }
}
