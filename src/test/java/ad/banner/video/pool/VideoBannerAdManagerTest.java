package ad.banner.video.pool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zenvorio.ad.base.AdManager;
import com.zenvorio.ad.base.AdRequest;
import com.zenvorio.qingcheng.TestBackend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import ad.nativead.model.template.TemplateAdContract;
import app.ad.manager.AdLoaderRegistry;

/**
 * The waterfall rules of a site's session, through the card/banner session (site 205's pool, 90) as
 * the screen asks it, with this test's own placements on the CSJ stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoBannerAdManagerTest {

    private FragmentActivity host;
    private Fragment screen;
    private JsonObject site;

    @Before
    public void setUp() throws Exception {
        TestBackend.start();
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        screen = new Fragment();
        host.getSupportFragmentManager().beginTransaction().add(screen, "screen").commitNow();
        ((com.evveza.ad.partner.SDKController) ad.sdk.AdSdk.getSdkController()).adapterCache.clear();
        // The untouched site config, put back in tearDown.
        site = backend.Data.AD_SITES.get(90);
    }

    @After
    public void tearDown() {
        // Takes the same lock as every write to AD_SITES in this test.
        synchronized (backend.Data.class) {
            backend.Data.AD_SITES.put(90, site);
        }
    }

    /** The session's placements (mode 2 by level, 3 all at once), each {placeId, priority, ecpm, adType}; its pool keeps up to 2 ads. */
    private void placements(int mode, Object[]... items) {
        // Copied so the saved original stays unchanged for tearDown.
        JsonObject conf = site.deepCopy();
        conf.addProperty("mode", mode);
        JsonObject pool = new JsonObject();
        pool.addProperty("cap", 2);
        pool.addProperty("lowerCap", 1);
        conf.add("poolConfig", pool);
        JsonArray list = new JsonArray();
        for (Object[] item : items) {
            JsonObject placement = conf.getAsJsonArray("adContentList").get(0).getAsJsonObject().deepCopy();
            placement.addProperty("placeId", (String) item[0]);
            placement.addProperty("priority", (Integer) item[1]);
            placement.addProperty("ecpmLevel", (Integer) item[2]);
            placement.addProperty("adType", (Integer) item[3]);
            list.add(placement);
        }
        conf.add("adContentList", list);
        synchronized (backend.Data.class) {
            backend.Data.AD_SITES.put(90, conf);
        }
        // the session starts from this config with no ad cached by an earlier test
        VideoBannerAdManager session = (VideoBannerAdManager) AdLoaderRegistry.getInstance()
                .getOrCreateLoader(90, VideoBannerAdManager.class);
        // Drops the session's configs, state and pooled ads so it starts from the new config.
        session.clearConfigs();
        session.reset();
        session.clearSharedPool();
        session.clearBiddingPool();
    }

    /** Asks for the card as the screen does; the container on the screen the ad is shown in. */
    private FrameLayout load(AdManager manager) {
        FrameLayout container = new FrameLayout(host);
        ((ViewGroup) host.findViewById(android.R.id.content)).addView(container);
        manager.load(container, new AdRequest(1, 1));
        return container;
    }

    private static boolean shown(FrameLayout container) {
        return container.getChildCount() > 0;
    }

    private static String shownPlaceId(AdManager manager) {
        // The placement whose ad is in the popup's view right now.
        return manager.popupAd.adView.renderResponse().commonParams().getConfigPlaceId();
    }

    @Test
    public void theHighestPricedAdIsShownAndTheOtherIsKeptAndReusedByTheNextRequest() throws Exception {
        // both placements asked at once (mode 3)
        placements(3, new Object[]{"90101", 10, 100, 15}, new Object[]{"90102", 10, 300, 15});
        AdManager manager = AdManager.create(screen, 205);
        FrameLayout first = load(manager);
        assertTrue(TestBackend.waitFor(() -> shown(first)));
        // Same priority, and 90102 has the higher ecpm (300 against 100).
        assertEquals("90102", shownPlaceId(manager));

        VideoBannerAdManager session = (VideoBannerAdManager) manager.popupAd.session;
        // With a pool cap of 2, the ad not shown (90101) should be the only pooled one once
        // loading stops.
        assertTrue(TestBackend.waitFor(() -> !session.loadingAd && session.sharedAds.size() == 1));
        TemplateAdContract cached = session.sharedAds.get(0);
        FrameLayout next = load(manager);
        assertTrue(TestBackend.waitFor(() -> shown(next)));
        // The second request shows the pooled object itself rather than loading a new ad.
        assertSame(cached, manager.popupAd.adView.renderResponse());
    }

    @Test
    public void aBidAboveTheFixedPriceIsShownAndToldItWon() throws Exception {
        // asked at once: CSJ's placement at its fixed price 50 and a GDT bidding one (mode 1, floor 90) that bids 100
        placements(3, new Object[]{"90401", 10, 50, 15});
        // Added after placements(), so the GDT entry copies 90401's other fields (priority 10,
        // adType 15).
        synchronized (backend.Data.class) {
            JsonArray list = backend.Data.AD_SITES.get(90).getAsJsonArray("adContentList");
            JsonObject gdt = list.get(0).getAsJsonObject().deepCopy();
            gdt.addProperty("cp", "guangdiantong");
            gdt.addProperty("placeId", "90402");
            gdt.addProperty("ecpmLevel", 90);
            gdt.addProperty("mode", 1);
            list.add(gdt);
        }
        AdManager manager = AdManager.create(screen, 205);
        FrameLayout container = load(manager);
        assertTrue(TestBackend.waitFor(() -> shown(container)));
        // The bid of 100 beats the fixed price of 50.
        assertEquals("90402", shownPlaceId(manager));
        java.util.Map<String, Object> told = ((app.ad.banner.BannerAd) manager.popupAd.adView.renderResponse()).nativeAd.getExtraInfo();
        // The win notice can arrive after the ad is shown, so it is polled for; the price is
        // reported as an Integer.
        assertTrue(TestBackend.waitFor(() -> Integer.valueOf(100).equals(told.get("win_price"))));
    }

    @Test
    public void failedNetworksArePassedOverForTheNextLevelWithoutWaitingForTheTimeout() throws Exception {
        // the first two levels' placements have no code id: the CSJ stand-in fails them
        placements(2, new Object[]{"", 10, 500, 15}, new Object[]{"", 20, 400, 15}, new Object[]{"90203", 30, 100, 15});
        AdManager manager = AdManager.create(screen, 205);
        FrameLayout container = load(manager);
        // well inside the session's 5 s timeout
        assertTrue(TestBackend.waitFor(() -> shown(container), 3000));
        assertEquals("90203", shownPlaceId(manager));
    }

    @Test
    public void levelsThatDoNotAnswerInTimeFallThroughToTheNextLevelAtTheTimeout() throws Exception {
        // the first two levels' placements ask for a type no loader serves, so nothing answers them
        placements(2, new Object[]{"90301", 10, 500, 17}, new Object[]{"90302", 20, 400, 17}, new Object[]{"90303", 30, 100, 15});
        AdManager manager = AdManager.create(screen, 205);
        FrameLayout container = load(manager);
        // the session waits for them until its timeout (5 s on the main looper's clock), then asks the next level
        assertFalse(TestBackend.waitFor(() -> shown(container), 3000));
        assertTrue(TestBackend.waitFor(() -> shown(container)));
        assertEquals("90303", shownPlaceId(manager));
    }
}
