package app.ad.tanx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;


import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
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

import app.ad.tanx.splash.TanxSplashAd;
import ad.sdk.report.bid.model.BiddingManager;

@RunWith(RobolectricTestRunner.class)
public class TanxControllerTest {

    /** The site's placements name Tanx, which starts with the media's app id from the placement's extras. */
    private static void useTanx(int siteId) {
        // The network is set first; the loop below then walks the placements of that same site.
        TestBackend.useNetwork(siteId, "tanxsdk");
        // Every placement of the site gets the app id, because any of them may be asked. Gson's
        // add replaces an "extra" that is already there.
        for (JsonElement item : backend.Data.AD_SITES.get(siteId).getAsJsonArray("adContentList")) {
            item.getAsJsonObject().add("extra", JsonParser.parseString("{\"appId\": \"tanx-media\"}"));
        }
    }

    /** The splash site naming Tanx: its bidding splash loads through the SDK, wins, shows over the screen, reports a tap, and a skip ends it. */
    @Test
    public void splashSiteNamingTanxShowsItsSplashUntilSkipped() throws Exception {
        TestBackend.start();
        // Only the first placement of site 1 becomes bidding; the win-notice check below casts and
        // reads that ad.
        useTanx(1);
        // a bidding placement (mode 1)
        backend.Data.AD_SITES.get(1).getAsJsonArray("adContentList").get(0).getAsJsonObject().addProperty("mode", 1);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<Integer> codes = new ArrayList<>();
        AdManager manager = TestAds.splash(activity, "tanxsdk", codes);
        assertTrue(TestBackend.waitFor(() -> TestAds.withText(activity, "Skip") != null));
        assertEquals("tanxsdk", TestAds.shown(manager).commonParams().getCp());
        // the bidding ad the pool used got its win notice
        assertTrue(((TanxSplashAd) TestAds.shown(manager)).nativeAd.getBiddingInfo().getBidResult());
        // a tap on the ad is a click; "Skip" ends the splash
        ((View) TestAds.withText(activity, "Skip").getParent()).performClick();
        // The tap on the parent must come before the skip, because the code list below is compared
        // in order.
        TestAds.withText(activity, "Skip").performClick();
        assertTrue(TestBackend.waitFor(() -> codes.contains(3)));
        // The whole list is compared, so an extra or repeated callback also fails the test.
        assertEquals(Arrays.asList(2, 65535, 3), codes);
    }

    /** The reward site naming Tanx: its video plays full screen; closing it after it played earns the reward. */
    @Test
    public void rewardSiteNamingTanxPlaysItsVideoAndRewardsWhenClosed() throws Exception {
        TestBackend.start();
        useTanx(70);
        List<Integer> codes = new ArrayList<>();
        TestAds.reward("tanxsdk", codes);
        assertTrue(TestBackend.waitFor(() -> TestAds.shownAd() != null));
        // the shown ad is recorded as the site's winner for the next auction's notices
        assertEquals("tanxsdk", BiddingManager.getReportBean(667).winAd);
        TestAds.shownAd().dismiss();
        assertTrue(TestBackend.waitFor(() -> !codes.isEmpty()));
        assertEquals(Collections.singletonList(5), codes);
    }

    /** The stream ad naming Tanx: its native ad loads ahead, then renders in the drama feed's row. */
    @Test
    public void streamSiteNamingTanxShowsItsNativeAdInTheRow() throws Exception {
        TestBackend.start();
        useTanx(89);
        TestAds.streamRowShows("tanxsdk");
    }

    /**
     * The unlock site with Tanx interstitial placements (its loader shows interstitials as well; site 207's
     * pop-up pool renders native inserts only): the interstitial shows full screen, closing it ends the show.
     */
    @Test
    public void unlockSiteWithTanxInterstitialPlacementsShowsTheInterstitial() throws Exception {
        TestBackend.start();
        // useTanx has already named Tanx on site 70; only the ad type changes to 13, for the
        // interstitial.
        useTanx(70);
        TestAds.useAdType(70, 13);
        List<Integer> codes = new ArrayList<>();
        TestAds.reward("tanxsdk", codes);
        assertTrue(TestBackend.waitFor(() -> TestAds.shownAd() != null));
        TestAds.shownAd().dismiss();
        assertTrue(TestBackend.waitFor(() -> !codes.isEmpty()));
        assertEquals(Collections.singletonList(5), codes);
    }

    /** A Tanx splash placement without its code id fails through the SDK's error callback: the splash ends with no ad. */
    @Test
    public void splashPlacementWithoutCodeIdEndsTheSplashWithNoAd() throws Exception {
        TestBackend.start();
        useTanx(1);
        // Applied after useTanx, so the placements keep the Tanx app id and only the code id is
        // missing.
        TestAds.withoutCodeId(1);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<Integer> codes = new ArrayList<>();
        TestAds.splash(activity, "tanxsdk", codes);
        // A 3000 ms bound: a splash that never gave up would fail here instead of hanging.
        assertTrue(TestBackend.waitFor(() -> !codes.isEmpty(), 3000));
        assertEquals(Collections.singletonList(6), codes);
    }
}
