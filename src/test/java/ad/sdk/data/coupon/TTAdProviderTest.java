package ad.sdk.data.coupon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.zenvorio.ad.base.AdManager;
import com.zenvorio.ad.base.AdResponse;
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
        TestBackend.start();
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        screen = new Fragment();
        host.getSupportFragmentManager().beginTransaction().add(screen, "screen").commitNow();
    }

    /** The view among the root's descendants showing the text, or null. */
    public static View withText(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void site202UnlockShowsTheCsjRewardVideoAndTheWatchedRewardReachesTheCaller() throws Exception {
        TestBackend.useNetwork(70, "toutiao");
        // the placement's configured price level differs from the price the ad itself carries
        backend.Data.AD_SITES.get(70).getAsJsonArray("adContentList").get(0).getAsJsonObject().addProperty("ecpmLevel", 30);
        AdManager manager = AdManager.create(screen, 202);
        List<AdResponse> results = new ArrayList<>();
        manager.showAd(null).onSuccess(results::add);

        // the reward video covers the screen until its close button
        View content = host.findViewById(android.R.id.content);
        assertTrue(TestBackend.waitFor(() -> withText(content, "Close") != null));
        withText(content, "Close").performClick();
        assertTrue(TestBackend.waitFor(() -> !results.isEmpty()));
        assertEquals(5, results.get(0).code);
        // the price is the one the SDK read from the ad (its bid), not the configured level
        assertEquals(100f, results.get(0).successPrice, 0f);
    }

    /** Splash, reward, full screen, insert, template feed and banner, native patch, insert, draw, feed and banner: each loads through the mediation's loader for its request type and shows. */
    @Test
    public void everyFormatTheAdapterOffersLoadsThroughTheMediationAndShows() throws Exception {
        for (int type : new int[]{10, 11, 12, 13, 15, 16, 60, 61, 62, 63, 67}) {
            List<Object[]> loads = new ArrayList<>();
            List<Object[]> shows = new ArrayList<>();
            MediationFormats.load(host, MediationFormats.slot("toutiao", "9001", type), loads);
            assertTrue("type " + type, TestBackend.waitFor(() -> MediationFormats.loaded(loads) != null));
            MediationFormats.show(host, MediationFormats.loaded(loads), shows);
            assertTrue("type " + type, TestBackend.waitFor(() -> MediationFormats.heard(shows, "onAdExposed")));
        }
    }

    /** A placement without its code id: the SDK's load error goes back through the mediation to the screen, which gets "no ad". */
    @Test
    public void aPlacementWithoutItsCodeIdEndsTheUnlockWithNoAd() throws Exception {
        TestBackend.useNetwork(70, "toutiao");
        backend.Data.AD_SITES.get(70).getAsJsonArray("adContentList").get(0).getAsJsonObject().addProperty("placeId", "");
        AdManager manager = AdManager.create(screen, 202);
        List<AdResponse> results = new ArrayList<>();
        manager.showAd(null).onSuccess(results::add);

        assertTrue(TestBackend.waitFor(() -> !results.isEmpty()));
        assertEquals(6, results.get(0).code);
        assertEquals(null, withText(host.findViewById(android.R.id.content), "Close"));
    }

    /** The mediation's bidding result reaches the SDK: a win at the price paid, a loss with its reason and the winner in the SDK's codes. */
    @Test
    public void theBiddingResultIsToldToTheSdkInItsOwnCodes() {
        List<Object[]> told = new ArrayList<>();
        RewardVideoAd2 ad = new app.ad.reward4.RewardVideoAd2(MediationFormats.recording(com.bytedance.sdk.openadsdk.TTRewardVideoAd.class, told),
                MediationFormats.slot("toutiao", "9001", 11));
        ad.biddingSuccess(120);
        ad.biddingFail(150, 2, "guangdiantong", null);
        ad.biddingFail(90, 4, "kuaishou", null);

        assertEquals(3, told.size());
        assertEquals(java.util.Arrays.asList("win", 120.0), call(told.get(0)));
        assertEquals(java.util.Arrays.asList("loss", 150.0, "201", "ylh"), call(told.get(1)));
        assertEquals(java.util.Arrays.asList("loss", 90.0, "102", "kuai"), call(told.get(2)));
    }

    private static List<Object> call(Object[] recorded) {
        List<Object> call = new ArrayList<>();
        call.add(recorded[0]);
        call.addAll(java.util.Arrays.asList((Object[]) recorded[1]));
        return call;
    }
}
