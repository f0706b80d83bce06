package ads.adapter.gdt.core;

import static com.zenvorio.qingcheng.TestAds.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.evveza.ad.partner.guangdiantong.feed.GDTNativeFeedObj;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.zenvorio.ad.base.AdManager;
import com.zenvorio.ad.base.AdRequest;
import com.zenvorio.ad.base.AdResponse;
import com.zenvorio.qingcheng.MainActivity;
import com.zenvorio.qingcheng.R;
import com.zenvorio.qingcheng.TestAds;
import com.zenvorio.qingcheng.TestBackend;
import com.zenvorio.qingcheng.splash.SplashActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import ad.core.render.AdRequester;
import ad.sdk.report.bid.model.BiddingReportBean;
import ad.loader.proxy.MediationFormats;

import app.data.UserSetting;
import app.lib.cache.CacheManager;

/** The GDT network as the mediation reaches it when an ad site's placements name "guangdiantong". */
@RunWith(RobolectricTestRunner.class)
public class GdtControllerTest {

    /**
     * The activity the SDK's views and screens attach to.
     */
    private FragmentActivity host;
    private Fragment screen;

    @Before
    public void setUp() throws Exception {
        TestBackend.start();
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        screen = new Fragment();
        // commitNow attaches the fragment before any ad is requested through it.
        host.getSupportFragmentManager().beginTransaction().add(screen, "screen").commitNow();
    }

    @Test
    public void site202UnlockShowsTheGdtRewardVideoAndTheWatchedRewardReachesTheCaller() throws Exception {
        // GDT serves site 202 with the placement's level at 30; each response of the unlock is
        // appended to results.
        List<AdResponse> results = TestAds.unlockPricedAt(screen, "guangdiantong", 30);

        View content = host.findViewById(android.R.id.content);
        // GDT's reward video shows within the host's own content, so its Close button is looked up
        // there.
        assertTrue(TestBackend.waitFor(() -> withText(content, "Close") != null));
        withText(content, "Close").performClick();
        assertTrue(TestBackend.waitFor(() -> !results.isEmpty()));
        // 5: the reward was watched and reached the caller.
        assertEquals(5, results.get(0).code);
        // the price is the one the SDK read from the ad (its bid), not the configured level
        assertEquals(100f, results.get(0).successPrice, 0f);
    }

    /** The launcher's splash ad (site 201) is the network's; its skip button opens the app. */
    @Test
    public void site201SplashShowsTheGdtSplashAndItsSkipOpensTheApp() throws Exception {
        // Site 1's placements are pointed at GDT before the splash asks for its ad.
        TestBackend.useNetwork(1, "guangdiantong");
        // Accepted before the activity is built, so its setup runs with the agreement in place.
        CacheManager.INSTANCE.get(UserSetting.class).setPrivacyAgreement(true);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        FrameLayout container = splash.findViewById(R.id.splash_ad_container);
        assertTrue(TestBackend.waitFor(() -> withText(container, "Close") != null));
        // Nothing may open while the splash shows.
        assertEquals(null, shadowOf(splash).peekNextStartedActivity());

        withText(container, "Close").performClick();
        assertTrue(TestBackend.waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null));
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void site204StreamAdShowsTheGdtNativeAdInItsFeedRow() throws Exception {
        // Site 89's placements name GDT.
        TestBackend.useNetwork(89, "guangdiantong");
        // as VideoPresenter asks for the stream ad and AdVideoViewHolder shows it in its row
        AdRequester requester = AdManager.create(screen, 204).request(new AdRequest(1, 0));
        // The stream ad is fetched ahead; the row is bound only once the request reports code 1.
        assertTrue(TestBackend.waitFor(() -> requester.responseCode == 1));
        FrameLayout row = new FrameLayout(host);
        List<Integer> codes = new ArrayList<>();
        requester.requestAdWithRetry(row).observe(response -> codes.add(response.code));

        // the row shows the theater insert view filled from the network's ad (its title names the placement)
        assertTrue(TestBackend.waitFor(() -> withText(row, "Ad 89001") != null && codes.contains(2)));
    }

    @Test
    public void site205CardShowsTheGdtBannerPricedAboveCsjOnScreen() throws Exception {
        // the card's site: its CSJ placement and a GDT one priced above it
        TestBackend.useNetwork(90, "toutiao");
        // Site 90's list is shared backend data, edited under the same lock the other tests use.
        synchronized (backend.Data.class) {
            com.google.gson.JsonArray list = backend.Data.AD_SITES.get(90).getAsJsonArray("adContentList");
            // The GDT placement copies the CSJ one, so only network, code id and level differ.
            com.google.gson.JsonObject gdt = list.get(0).getAsJsonObject().deepCopy();
            gdt.addProperty("cp", "guangdiantong");
            gdt.addProperty("placeId", "90002");
            // 200 prices it above the CSJ placement, so the card must come from GDT.
            gdt.addProperty("ecpmLevel", 200);
            list.add(gdt);
        }
        // the container is on screen: the banner reports its exposure once placed
        FrameLayout container = new FrameLayout(host);
        ((FrameLayout) host.findViewById(android.R.id.content)).addView(container);
        List<Integer> codes = new ArrayList<>();
        // as VideoFragment's banner/card asks for it
        AdManager.create(screen, 205).load(container, new AdRequest(1, 1)).subscribe(response -> codes.add(response.code));

        assertTrue(TestBackend.waitFor(() -> withText(container, "Ad") != null && codes.contains(2)));
    }

    /** Splash, reward, full screen (immersive), interstitial, express feed, banner, native patch, insert, feed, portrait and banner: each loads through the mediation's loader for its request type and shows. */
    @Test
    public void everyFormatTheAdapterOffersLoadsThroughTheMediationAndShows() throws Exception {
        // Eleven request types in one pass; the helper loads and shows each in turn.
        MediationFormats.eachLoadsAndShows(host, "guangdiantong", 10, 11, 12, 13, 15, 16, 60, 61, 63, 66, 67);
    }

    /** A placement without its code id: the SDK's load error goes back through the mediation to the screen, which gets "no ad". */
    @Test
    public void aPlacementWithoutItsCodeIdEndsTheUnlockWithNoAd() throws Exception {
        List<AdResponse> results = TestAds.unlockWithoutCodeId(screen, "guangdiantong");

        assertTrue(TestBackend.waitFor(() -> !results.isEmpty()));
        // 6 is the unlock's "no ad"; no activity may have started and no Close button may be left
        // on screen.
        assertEquals(6, results.get(0).code);
        assertEquals(null, shadowOf(host).peekNextStartedActivity());
        assertEquals(null, withText(host.findViewById(android.R.id.content), "Close"));
    }

    /** The mediation's bidding result reaches the SDK: a win at the ad's own price, a loss with the winning price, its reason and the winner in GDT's codes. */
    @Test
    public void theBiddingResultIsToldToTheSdkInItsOwnCodes() {
        List<Object[]> told = new ArrayList<>();
        // The ad data records every call made on it into told as {name, args}.
        GDTNativeFeedObj ad = new GDTNativeFeedObj(MediationFormats.recording(NativeUnifiedADData.class, told),
                MediationFormats.slot("guangdiantong", "9001", 63));
        // Unlike Baidu, the win is told at the ad's own eCPM, 100, not at the 80 passed in.
        ad.setEcpm(100);
        BiddingReportBean bid = new BiddingReportBean();
        // Marks the round as bidding; the GDT winner's adn of 4 below depends on it.
        bid.setBidding(true);
        ad.biddingSuccess(80);
        ad.biddingFail(150, 2, "guangdiantong", bid);
        ad.biddingFail(120, 0, "toutiao", bid);

        // GDT's notices are the calls whose names start with "send".
        List<List<Object>> sent = calls(told, "send");
        assertEquals(3, sent.size());
        assertEquals(java.util.Arrays.asList("sendWinNotification", 100), sent.get(0));
        // reason 2 is GDT's 10001, any other an outbid (1); a GDT bidding winner is adn 4, another network 2
        assertEquals(loss(150, 10001, 4), sent.get(1).get(1));
        assertEquals(loss(120, 1, 2), sent.get(2).get(1));
    }

    /**
     * The map a loss notice carries, keyed as GDT reads it.
     */
    private static java.util.Map<String, Object> loss(int winPrice, int lossReason, int adnId) {
        java.util.Map<String, Object> loss = new java.util.HashMap<>();
        loss.put("winPrice", winPrice);
        loss.put("lossReason", lossReason);
        loss.put("adnId", adnId);
        return loss;
    }

    /** The SDK calls the recording took whose names start with the prefix, each as its name and arguments. */
    private static List<List<Object>> calls(List<Object[]> told, String prefix) {
        // recorded[0] is the method name and recorded[1] its argument array, appended after the
        // name.
        List<List<Object>> calls = new ArrayList<>();
        for (Object[] recorded : told) {
            if (((String) recorded[0]).startsWith(prefix)) {
                List<Object> call = new ArrayList<>();
                call.add(recorded[0]);
                call.addAll(java.util.Arrays.asList((Object[]) recorded[1]));
                calls.add(call);
            }
        }
        return calls;
    }
}
