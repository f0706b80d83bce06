package ad.vendor.baidu;

import static com.zenvorio.qingcheng.TestAds.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.baidu.mobads.sdk.api.MobRewardVideoActivity;
import com.baidu.mobads.sdk.api.NativeResponse;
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
import app.ad.baidu.feed.BaiduNativeAd;
import ad.loader.proxy.MediationFormats;

import app.data.UserSetting;
import app.lib.cache.CacheManager;

/** The Baidu network as the mediation reaches it when an ad site's placements name "baidu". */
@RunWith(RobolectricTestRunner.class)
public class BaiduAdapterTest {

    /**
     * The activity the SDK screens start from; Robolectric records their intents on it instead of
     * launching them.
     */
    private FragmentActivity host;
    private Fragment screen;

    /**
     * Each test starts the backend and hosts a fragment, since ad requests are made for a fragment
     * rather than for the activity.
     */
    @Before
    public void setUp() throws Exception {
        TestBackend.start();
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        screen = new Fragment();
        // commitNow attaches the fragment before any test asks for ads through it.
        host.getSupportFragmentManager().beginTransaction().add(screen, "screen").commitNow();
    }

    @Test
    public void site202UnlockShowsTheBaiduRewardVideoAndTheWatchedRewardReachesTheCaller() throws Exception {
        // Baidu serves site 202 with the placement's level at 30; each response of the unlock is
        // appended to results as it arrives.
        List<AdResponse> results = TestAds.unlockPricedAt(screen, "baidu", 30);

        // the reward video plays in the SDK's own screen until its close button
        assertTrue(TestBackend.waitFor(() -> shadowOf(host).peekNextStartedActivity() != null));
        // getNextStartedActivity consumes the recorded intent, so later peeks see only activities
        // started after it.
        Intent player = shadowOf(host).getNextStartedActivity();
        assertEquals(MobRewardVideoActivity.class.getName(), player.getComponent().getClassName());
        // Robolectric never launches the player itself; building it from the intent is what puts
        // its Close button on screen.
        MobRewardVideoActivity screen = Robolectric.buildActivity(MobRewardVideoActivity.class, player).setup().get();
        withText(screen.findViewById(android.R.id.content), "Close").performClick();
        assertTrue(TestBackend.waitFor(() -> !results.isEmpty()));
        // 5 is the code the unlock gets once the reward was watched and the video closed.
        assertEquals(5, results.get(0).code);
        // the price is the one the SDK read from the ad, which bids at the floor the placement's level set
        assertEquals(30f, results.get(0).successPrice, 0f);
    }

    /** The launcher's splash ad (site 201) is the network's; its skip button opens the app. */
    @Test
    public void site201SplashShowsTheBaiduSplashAndItsSkipOpensTheApp() throws Exception {
        // Site 1's placements are pointed at Baidu before the splash asks for its ad.
        TestBackend.useNetwork(1, "baidu");
        // Accepted before the activity is built, so its setup runs with the agreement in place.
        CacheManager.INSTANCE.get(UserSetting.class).setPrivacyAgreement(true);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        FrameLayout container = splash.findViewById(R.id.splash_ad_container);
        assertTrue(TestBackend.waitFor(() -> withText(container, "Close") != null));
        // The app must not open while the splash is still showing.
        assertEquals(null, shadowOf(splash).peekNextStartedActivity());

        withText(container, "Close").performClick();
        // Only the Close click moves on to MainActivity.
        assertTrue(TestBackend.waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null));
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void site204StreamAdShowsTheBaiduNativeAdInItsFeedRow() throws Exception {
        // Site 89's placements name Baidu.
        TestBackend.useNetwork(89, "baidu");
        // as VideoPresenter asks for the stream ad and AdVideoViewHolder shows it in its row
        AdRequester requester = AdManager.create(screen, 204).request(new AdRequest(1, 0));
        // The stream ad is fetched ahead; the row is bound only once the request reports code 1.
        assertTrue(TestBackend.waitFor(() -> requester.responseCode == 1));
        FrameLayout row = new FrameLayout(host);
        List<Integer> codes = new ArrayList<>();
        // Every response code is collected; 2 appears once the ad is shown in the row.
        requester.requestAdWithRetry(row).observe(response -> codes.add(response.code));

        // the row shows the theater insert view filled from the network's ad (its title names the placement)
        assertTrue(TestBackend.waitFor(() -> withText(row, "Ad 89001") != null && codes.contains(2)));
    }

    /** Splash, reward, interstitial, native feed and portrait video: each loads through the mediation's loader for its request type and shows. */
    @Test
    public void everyFormatTheAdapterOffersLoadsThroughTheMediationAndShows() throws Exception {
        // Request types in the order the Javadoc lists the formats: splash, reward, interstitial,
        // native feed, portrait video.
        for (int type : new int[]{10, 11, 13, 63, 66}) {
            // Fresh lists per type, so one format's callbacks cannot satisfy the next format's
            // wait.
            List<Object[]> loads = new ArrayList<>();
            List<Object[]> shows = new ArrayList<>();
            MediationFormats.load(host, MediationFormats.slot("baidu", "9001", type), loads);
            // The type goes in the message so a failure names the format.
            assertTrue("type " + type, TestBackend.waitFor(() -> MediationFormats.loaded(loads) != null));
            MediationFormats.show(host, MediationFormats.loaded(loads), shows);
            if (type == 11) {
                // the reward video plays in the SDK's own screen
                Robolectric.buildActivity(MobRewardVideoActivity.class, shadowOf(host).getNextStartedActivity()).setup();
            }
            // onAdExposed is the callback every format must reach to count as shown.
            assertTrue("type " + type, TestBackend.waitFor(() -> MediationFormats.heard(shows, "onAdExposed")));
        }
    }

    /** A placement without its code id: the SDK's load error goes back through the mediation to the screen, which gets "no ad". */
    @Test
    public void aPlacementWithoutItsCodeIdEndsTheUnlockWithNoAd() throws Exception {
        List<AdResponse> results = TestAds.unlockWithoutCodeId(screen, "baidu");

        assertTrue(TestBackend.waitFor(() -> !results.isEmpty()));
        // 6 is the unlock's "no ad"; no player may have started and no Close button may be left on
        // screen.
        assertEquals(6, results.get(0).code);
        assertEquals(null, shadowOf(host).peekNextStartedActivity());
        assertEquals(null, withText(host.findViewById(android.R.id.content), "Close"));
    }

    /** The mediation's bidding result reaches the SDK: a win at the runner-up's price, a loss with the winning price, the winner and the reason in Baidu's codes. */
    @Test
    public void theBiddingResultIsToldToTheSdkInItsOwnCodes() {
        List<Object[]> told = new ArrayList<>();
        // The NativeResponse records every call made on it into told as {name, args}.
        BaiduNativeAd ad = new BaiduNativeAd(MediationFormats.recording(NativeResponse.class, told),
                MediationFormats.slot("baidu", "9001", 63));
        // The ad's own eCPM is 100; the win below is told at 80, the runner-up's price, not at
        // 100.
        ad.setEcpm(100);
        ad.biddingSuccess(80);
        // Loss reasons 2 and 0, with GDT and CSJ as winners, cover both reason mappings and both
        // winner codes checked below.
        ad.biddingFail(150, 2, "guangdiantong", null);
        ad.biddingFail(120, 0, "toutiao", null);

        List<List<Object>> sent = calls(told, "bidding");
        // One notice per call, in call order: the win, then the two losses.
        assertEquals(3, sent.size());
        assertEquals("biddingSuccess", sent.get(0).get(0));
        assertEquals("80", ((java.util.Map<?, ?>) sent.get(0).get(1)).get("ecpm"));
        // the winner and the reason in Baidu's codes: GDT 2, CSJ 1; reason 2 is 900, a loss under the floor (0) 202
        assertEquals(java.util.Arrays.asList("biddingFail", 150, "2", "900"), loss(sent.get(1)));
        assertEquals(java.util.Arrays.asList("biddingFail", 120, "1", "202"), loss(sent.get(2)));
    }

    /**
     * A loss notice as {method, ecpm, winner code, reason}; adn goes through String.valueOf so the
     * comparison holds however the map stores it.
     */
    private static List<Object> loss(List<Object> call) {
        java.util.Map<?, ?> params = (java.util.Map<?, ?>) call.get(1);
        return java.util.Arrays.asList(call.get(0), params.get("ecpm"), String.valueOf(params.get("adn")), params.get("reason"));
    }

    /** The SDK calls the recording took whose names start with the prefix, each as its name and arguments. */
    private static List<List<Object>> calls(List<Object[]> told, String prefix) {
        // recorded[0] is the method name and recorded[1] its argument array, flattened after the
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
