package com.zenvorio.ad.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.zenvorio.qingcheng.TestBackend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.ad.manager.AdLoaderRegistry;
import app.ad.manager.BaseAdManager;

/**
 * Each ad site the screens ask for through AdManager: the request reaches the site's session in
 * the mediation, which takes its placements from the ad configuration (backend replacement).
 */
@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {

    private FragmentActivity host;
    private Fragment screen;

    @Before
    public void setUp() throws Exception {
        TestBackend.start();
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        screen = new Fragment();
        host.getSupportFragmentManager().beginTransaction().add(screen, "screen").commitNow();
        // each test sees its site's session load its placements itself, not kept from an earlier test
        for (int sessionSiteId : new int[]{1, 70, 89, 90, 91}) {
            BaseAdManager<?> session = AdLoaderRegistry.getInstance().getLoader(sessionSiteId);
            if (session != null) {
                session.clearConfigs();
                session.reset();
            }
        }
    }

    private static boolean configured(int sessionSiteId) {
        BaseAdManager<?> session = AdLoaderRegistry.getInstance().getLoader(sessionSiteId);
        return session != null && session.hasValidConfig();
    }

    @Test
    public void site202UnlockRewardLoadsThePlacementsOfItsSessionAndPicksTheConfiguredNetwork() throws Exception {
        AdManager manager = AdManager.create(screen, 202);
        manager.requestAd(null, new AdRequest(1, 1));

        BaseAdManager<?> session = manager.rewardAd.session;
        assertTrue(TestBackend.waitFor(session::hasValidConfig));
        assertEquals("toutiao", session.getCurrentConfig().getAdConfigs().get(0).cp);
    }

    @Test
    public void site201ColdSplashLoadsItsSplashPool() throws Exception {
        AdManager.forActivity(host, 201).requestAd(new FrameLayout(host), new AdRequest());

        assertTrue(TestBackend.waitFor(() -> configured(1)));
    }

    @Test
    public void site205CardLoadsItsBannerPool() throws Exception {
        AdManager.create(screen, 205).load(new FrameLayout(host), new AdRequest(1, 1));

        assertTrue(TestBackend.waitFor(() -> configured(90)));
    }

    @Test
    public void site204FullScreenLoadsItsScreenVideoPool() throws Exception {
        AdManager manager = AdManager.create(screen, 204);
        manager.requestAd(null, new AdRequest(1, 1));

        assertTrue(TestBackend.waitFor(() -> configured(89)));
    }

    @Test
    public void site207OverlayLoadsItsScreenPopPool() throws Exception {
        AdManager manager = AdManager.create(screen, 207);
        manager.requestAd(null, new AdRequest(1, 1));

        assertTrue(TestBackend.waitFor(() -> configured(91)));
    }
}
