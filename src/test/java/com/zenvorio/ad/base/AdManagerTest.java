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

import java.util.ArrayList;
import java.util.List;

import ad.core.render.AdRequester;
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
        // each test starts its networks itself: a provider an earlier test made may never have run its posted init
        ((com.evveza.ad.partner.SDKController) ad.sdk.AdSdk.getSdkController()).adapterCache.clear();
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
    public void site205CardShowsItsBannerInTheContainerAndAnswersTheScreen() throws Exception {
        FrameLayout container = new FrameLayout(host);
        List<Integer> codes = new ArrayList<>();
        // as VideoFragment's banner/card asks for it
        AdManager.create(screen, 205).load(container, new AdRequest(1, 1)).subscribe(response -> codes.add(response.code));

        assertTrue(TestBackend.waitFor(() -> container.getChildCount() > 0 && codes.contains(2)));
    }

    @Test
    public void site204StreamAdLoadsThenShowsInItsFeedRow() throws Exception {
        // as VideoPresenter asks for the stream ad and AdVideoViewHolder shows it in its row
        AdRequester requester = AdManager.create(screen, 204).request(new AdRequest(1, 0));
        assertTrue(TestBackend.waitFor(() -> requester.responseCode == 1));
        FrameLayout row = new FrameLayout(host);
        List<Integer> codes = new ArrayList<>();
        requester.requestAdWithRetry(row).observe(response -> codes.add(response.code));

        assertTrue(TestBackend.waitFor(() -> row.getChildCount() > 0 && codes.contains(2)));
    }

    @Test
    public void site207OverlayLoadsItsScreenPopPool() throws Exception {
        AdManager manager = AdManager.create(screen, 207);
        manager.requestAd(null, new AdRequest(1, 1));

        assertTrue(TestBackend.waitFor(() -> configured(91)));
    }
}
