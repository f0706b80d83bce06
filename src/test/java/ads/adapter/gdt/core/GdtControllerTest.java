package ads.adapter.gdt.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.zenvorio.ad.base.AdManager;
import com.zenvorio.ad.base.AdRequest;
import com.zenvorio.ad.base.AdResponse;
import com.zenvorio.qingcheng.TestBackend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import ad.core.render.AdRequester;

/** The GDT network as the mediation reaches it when an ad site's placements name "guangdiantong". */
@RunWith(RobolectricTestRunner.class)
public class GdtControllerTest {

    private FragmentActivity host;
    private Fragment screen;

    @Before
    public void setUp() throws Exception {
        TestBackend.start();
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        screen = new Fragment();
        host.getSupportFragmentManager().beginTransaction().add(screen, "screen").commitNow();
    }

    private static View withText(View root, String text) {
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
    public void site202UnlockShowsTheGdtRewardVideoAndTheWatchedRewardReachesTheCaller() throws Exception {
        TestBackend.useNetwork(70, "guangdiantong");
        backend.Data.AD_SITES.get(70).getAsJsonArray("adContentList").get(0).getAsJsonObject().addProperty("ecpmLevel", 30);
        AdManager manager = AdManager.create(screen, 202);
        List<AdResponse> results = new ArrayList<>();
        manager.showAd(null).onSuccess(results::add);

        View content = host.findViewById(android.R.id.content);
        assertTrue(TestBackend.waitFor(() -> withText(content, "Close") != null));
        withText(content, "Close").performClick();
        assertTrue(TestBackend.waitFor(() -> !results.isEmpty()));
        assertEquals(5, results.get(0).code);
        // the price is the one the SDK read from the ad (its bid), not the configured level
        assertEquals(100f, results.get(0).successPrice, 0f);
    }

    @Test
    public void site201SplashShowsTheGdtSplashInItsContainer() throws Exception {
        TestBackend.useNetwork(1, "guangdiantong");
        FrameLayout container = new FrameLayout(host);
        host.setContentView(container);
        AdManager.forActivity(host, 201).requestAd(container, new AdRequest());
        assertTrue(TestBackend.waitFor(() -> withText(container, "Ad") != null));
    }

    @Test
    public void site204StreamAdShowsTheGdtNativeAdInItsFeedRow() throws Exception {
        TestBackend.useNetwork(89, "guangdiantong");
        // as VideoPresenter asks for the stream ad and AdVideoViewHolder shows it in its row
        AdRequester requester = AdManager.create(screen, 204).request(new AdRequest(1, 0));
        assertTrue(TestBackend.waitFor(() -> requester.responseCode == 1));
        FrameLayout row = new FrameLayout(host);
        List<Integer> codes = new ArrayList<>();
        requester.requestAdWithRetry(row).observe(response -> codes.add(response.code));

        // the row shows the theater insert view filled from the network's ad (its title names the placement)
        assertTrue(TestBackend.waitFor(() -> withText(row, "Ad 89001") != null && codes.contains(2)));
    }

    @Test
    public void site205CardShowsTheGdtBannerInItsContainer() throws Exception {
        TestBackend.useNetwork(90, "guangdiantong");
        FrameLayout container = new FrameLayout(host);
        List<Integer> codes = new ArrayList<>();
        // as VideoFragment's banner/card asks for it
        AdManager.create(screen, 205).load(container, new AdRequest(1, 1)).subscribe(response -> codes.add(response.code));

        assertTrue(TestBackend.waitFor(() -> withText(container, "Ad") != null && codes.contains(2)));
    }
}
