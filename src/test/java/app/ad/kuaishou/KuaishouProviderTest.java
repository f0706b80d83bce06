package app.ad.kuaishou;

import static com.zenvorio.qingcheng.TestAds.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.kwad.sdk.api.KsFullScreenVideoAd;
import com.kwad.sdk.api.KsRewardVideoAd;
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
import rewardvideo.RewardVideoAd2;
import ad.loader.proxy.MediationFormats;

import app.data.UserSetting;
import app.lib.cache.CacheManager;

/** The Kuaishou network as the mediation reaches it when an ad site's placements name "kuaishou". */
@RunWith(RobolectricTestRunner.class)
public class KuaishouProviderTest {

    private FragmentActivity host;
    private Fragment screen;

    @Before
    public void setUp() throws Exception {
        TestBackend.start();
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        screen = new Fragment();
        host.getSupportFragmentManager().beginTransaction().add(screen, "screen").commitNow();
    }

    @Test
    public void site202UnlockShowsTheKuaishouRewardVideoAndTheWatchedRewardReachesTheCaller() throws Exception {
        List<AdResponse> results = TestAds.unlockPricedAt(screen, "kuaishou", 30);

        View content = host.findViewById(android.R.id.content);
        assertTrue(TestBackend.waitFor(() -> withText(content, "Close") != null));
        withText(content, "Close").performClick();
        assertTrue(TestBackend.waitFor(() -> !results.isEmpty()));
        assertEquals(5, results.get(0).code);
        // the price is the one the SDK read from the ad (its bid), not the configured level
        assertEquals(100f, results.get(0).successPrice, 0f);
    }

    /** The launcher's splash ad (site 201) is the network's; its skip button opens the app. */
    @Test
    public void site201SplashShowsTheKuaishouSplashAndItsSkipOpensTheApp() throws Exception {
        TestBackend.useNetwork(1, "kuaishou");
        CacheManager.INSTANCE.get(UserSetting.class).setPrivacyAgreement(true);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        FrameLayout container = splash.findViewById(R.id.splash_ad_container);
        assertTrue(TestBackend.waitFor(() -> withText(container, "Close") != null));
        assertEquals(null, shadowOf(splash).peekNextStartedActivity());

        withText(container, "Close").performClick();
        assertTrue(TestBackend.waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null));
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void site204StreamAdShowsTheKuaishouNativeAdInItsFeedRow() throws Exception {
        TestBackend.useNetwork(89, "kuaishou");
        // as VideoPresenter asks for the stream ad and AdVideoViewHolder shows it in its row
        AdRequester requester = AdManager.create(screen, 204).request(new AdRequest(1, 0));
        assertTrue(TestBackend.waitFor(() -> requester.responseCode == 1));
        FrameLayout row = new FrameLayout(host);
        List<Integer> codes = new ArrayList<>();
        requester.requestAdWithRetry(row).observe(response -> codes.add(response.code));

        // the row shows the theater insert view filled from the network's ad (its title names the placement)
        assertTrue(TestBackend.waitFor(() -> withText(row, "Ad 89001") != null && codes.contains(2)));
    }

    /** Splash, reward, full screen, interstitial, draw, feed, native insert and feed: each loads through the mediation's loader for its request type and shows. */
    @Test
    public void everyFormatTheAdapterOffersLoadsThroughTheMediationAndShows() throws Exception {
        MediationFormats.eachLoadsAndShows(host, "kuaishou", 10, 11, 12, 13, 14, 15, 61, 63);
    }

    /** A placement without its code id: the SDK's load error goes back through the mediation to the screen, which gets "no ad". */
    @Test
    public void aPlacementWithoutItsCodeIdEndsTheUnlockWithNoAd() throws Exception {
        List<AdResponse> results = TestAds.unlockWithoutCodeId(screen, "kuaishou");

        assertTrue(TestBackend.waitFor(() -> !results.isEmpty()));
        assertEquals(6, results.get(0).code);
        assertEquals(null, shadowOf(host).peekNextStartedActivity());
        assertEquals(null, withText(host.findViewById(android.R.id.content), "Close"));
    }

    /** The mediation's bidding result reaches the SDK: a win at the ad's own price, a loss with the winning price, its kind and the winner's name. */
    @Test
    public void theBiddingResultIsToldToTheSdkInItsOwnCodes() {
        List<Object[]> told = new ArrayList<>();
        RewardVideoAd2 ad = new RewardVideoAd2(MediationFormats.recording(KsRewardVideoAd.class, told),
                MediationFormats.slot("kuaishou", "9001", 11));
        ad.setEcpm(100);
        ad.biddingSuccess(80);
        ad.biddingFail(150, 2, "guangdiantong", null);
        ad.biddingFail(120, 0, "toutiao", null);

        assertEquals(java.util.Collections.singletonList(java.util.Arrays.asList("setBidEcpm", 100)), calls(told, "setBidEcpm"));
        List<List<Object>> losses = calls(told, "reportAdExposureFailed");
        assertEquals(2, losses.size());
        // reason 2 is Kuaishou's status 3 against another network (adn type 2); a loss under the floor (0) is status 1, type 1
        assertEquals(3, losses.get(0).get(1));
        assertEquals("{\"winEcpm\":150,\"adnType\":2,\"adnName\":\"guangdiantong\"}", new com.google.gson.Gson().toJson(losses.get(0).get(2)));
        assertEquals(1, losses.get(1).get(1));
        assertEquals("{\"winEcpm\":120,\"adnType\":1,\"adnName\":\"chuanshanjia\"}", new com.google.gson.Gson().toJson(losses.get(1).get(2)));
    }

    /** A full-screen video played to its end stays on screen (its end page) until the user dismisses it; only then is the ad closed, once. */
    @Test
    public void theFullScreenAdClosesWhenItsPageIsDismissedNotWhenItsVideoEnds() {
        List<Object[]> told = new ArrayList<>();
        List<Object[]> heard = new ArrayList<>();
        ks.fullscreen.KsFullScreenAd ad = new ks.fullscreen.KsFullScreenAd(MediationFormats.recording(KsFullScreenVideoAd.class, told),
                MediationFormats.slot("kuaishou", "9001", 12));
        ad.showFullScreen(host, MediationFormats.recording(app.ad.fullscreen.impl.FullScreenVideoCallback.class, heard));
        KsFullScreenVideoAd.FullScreenVideoAdInteractionListener sdk = null;
        for (Object[] call : told) {
            if ("setFullScreenVideoAdInteractionListener".equals(call[0])) {
                sdk = (KsFullScreenVideoAd.FullScreenVideoAdInteractionListener) ((Object[]) call[1])[0];
            }
        }

        sdk.onVideoPlayEnd();
        assertTrue(MediationFormats.heard(heard, "playCompletion"));
        assertEquals(0, calls(heard, "onAdClose").size());

        sdk.onPageDismiss();
        assertEquals(1, calls(heard, "onAdClose").size());
    }

    /** The SDK calls the recording took whose names start with the prefix, each as its name and arguments. */
    private static List<List<Object>> calls(List<Object[]> told, String prefix) {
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
