package ad.sdk.data.coupon;

import static com.zenvorio.qingcheng.TestAds.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.zenvorio.ad.base.AdResponse;
import com.zenvorio.qingcheng.TestAds;
import com.zenvorio.qingcheng.TestBackend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import ad.loader.proxy.MediationFormats;
import app.ad.reward4.RewardVideoAd2;

/** The CSJ (Pangle) network as the mediation reaches it when an ad site's placements name "toutiao". */
@RunWith(RobolectricTestRunner.class)
public class TTAdProviderTest {

    private FragmentActivity host;
    private Fragment screen;

    @Before
    public void setUp() throws Exception {
        // commitNow attaches the fragment synchronously, so it is ready to act as the calling
        // screen.
        TestBackend.start();
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        screen = new Fragment();
        host.getSupportFragmentManager().beginTransaction().add(screen, "screen").commitNow();
    }

    @Test
    public void site202UnlockShowsTheCsjRewardVideoAndTheWatchedRewardReachesTheCaller() throws Exception {
        // the placement's configured price level differs from the price the ad itself carries
        List<AdResponse> results = TestAds.unlockPricedAt(screen, "toutiao", 30);

        // the reward video covers the screen until its close button
        View content = host.findViewById(android.R.id.content);
        // The ad appears asynchronously; its close button is found by its "Close" text.
        assertTrue(TestBackend.waitFor(() -> withText(content, "Close") != null));
        withText(content, "Close").performClick();
        assertTrue(TestBackend.waitFor(() -> !results.isEmpty()));
        assertEquals(5, results.get(0).code);
        // the price is the one the SDK read from the ad (its bid), not the configured level
        assertEquals(100f, results.get(0).successPrice, 0f);
    }

    /** The launcher's splash (site 201, CSJ): the network's splash is seen through the splash card over it. */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void site201SplashIsSeenThroughItsCard() throws Exception {
        // the terms were agreed on an earlier start
        app.lib.cache.CacheManager.INSTANCE.get(app.data.UserSetting.class).setPrivacyAgreement(true);
        android.app.Activity splash = Robolectric.buildActivity(com.zenvorio.qingcheng.splash.SplashActivity.class).setup().get();

        // the middle of the screen shows the ad's own colour, not a white card
        assertTrue(TestBackend.waitFor(() -> withText(splash, "Close") != null && middleColour(splash) != android.graphics.Color.WHITE));
    }

    /**
     * Samples half the width and a third of the height, e.g. (540, 640) on a 1080x1920 decor view.
     * The view must already be laid out, since a zero-sized bitmap cannot be created.
     */
    private static int middleColour(android.app.Activity activity) {
        View screen = activity.getWindow().getDecorView();
        android.graphics.Bitmap shot = android.graphics.Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), android.graphics.Bitmap.Config.ARGB_8888);
        screen.draw(new android.graphics.Canvas(shot));
        return shot.getPixel(screen.getWidth() / 2, screen.getHeight() / 3);
    }

    /** Splash, reward, full screen, insert, template feed and banner, native patch, insert, draw, feed and banner: each loads through the mediation's loader for its request type and shows. */
    @Test
    public void everyFormatTheAdapterOffersLoadsThroughTheMediationAndShows() throws Exception {
        // Types 14 and 66 from LOADS are not in this list.
        MediationFormats.eachLoadsAndShows(host, "toutiao", 10, 11, 12, 13, 15, 16, 60, 61, 62, 63, 67);
    }

    /** A placement without its code id: the SDK's load error goes back through the mediation to the screen, which gets "no ad". */
    @Test
    public void aPlacementWithoutItsCodeIdEndsTheUnlockWithNoAd() throws Exception {
        List<AdResponse> results = TestAds.unlockWithoutCodeId(screen, "toutiao");

        assertTrue(TestBackend.waitFor(() -> !results.isEmpty()));
        // Code 6 comes back, and no "Close" on screen shows nothing was displayed.
        assertEquals(6, results.get(0).code);
        assertEquals(null, withText(host.findViewById(android.R.id.content), "Close"));
    }

    /** The mediation's bidding result reaches the SDK: a win at the price paid, a loss with its reason and the winner in the SDK's codes. */
    @Test
    public void theBiddingResultIsToldToTheSdkInItsOwnCodes() {
        List<Object[]> told = new ArrayList<>();
        // The SDK ad is a recording proxy, so each bidding call lands in told with its arguments.
        RewardVideoAd2 ad = new app.ad.reward4.RewardVideoAd2(MediationFormats.recording(com.bytedance.sdk.openadsdk.TTRewardVideoAd.class, told),
                MediationFormats.slot("toutiao", "9001", 11));
        ad.biddingSuccess(120);
        // Win 120 becomes ("win", 120.0). 150 lost to guangdiantong with reason 2 becomes ("loss",
        // 150.0, "201", "ylh"). 90 lost to kuaishou with reason 4 becomes ("loss", 90.0, "102",
        // "kuai").
        ad.biddingFail(150, 2, "guangdiantong", null);
        ad.biddingFail(90, 4, "kuaishou", null);

        assertEquals(3, told.size());
        assertEquals(java.util.Arrays.asList("win", 120.0), call(told.get(0)));
        assertEquals(java.util.Arrays.asList("loss", 150.0, "201", "ylh"), call(told.get(1)));
        assertEquals(java.util.Arrays.asList("loss", 90.0, "102", "kuai"), call(told.get(2)));
    }

    /**
     * Flattens a recorded call into its name followed by its arguments. A call recorded without
     * arguments would fail in Arrays.asList.
     */
    private static List<Object> call(Object[] recorded) {
        List<Object> call = new ArrayList<>();
        call.add(recorded[0]);
        call.addAll(java.util.Arrays.asList((Object[]) recorded[1]));
        return call;
    }
}
