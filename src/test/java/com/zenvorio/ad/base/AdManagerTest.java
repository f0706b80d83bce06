package com.zenvorio.ad.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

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
 * Each ad site the screens ask for through AdManager, as the screen asks: the site's session in the
 * mediation takes its placements from the ad configuration (backend replacement), and the winner
 * shows through the network's stand-in (CSJ) in the screen's container or answers the caller.
 */
@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {

    private FragmentActivity host;
    private Fragment screen;

    @Before
    public void setUp() throws Exception {
        // The backend has to run before any ad configuration is read.
        TestBackend.start();
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        screen = new Fragment();
        // commitNow attaches the screen at once, before an AdManager is created on it.
        host.getSupportFragmentManager().beginTransaction().add(screen, "screen").commitNow();
        // each test starts its networks itself: a provider an earlier test made may never have run its posted init
        ((com.evveza.ad.partner.SDKController) ad.sdk.AdSdk.getSdkController()).adapterCache.clear();
        // each test sees its site's session load its placements itself, not kept from an earlier test
        for (int sessionSiteId : new int[]{1, 70, 89, 90, 91}) {
            // A session exists only once some test has reached its site, so null means there is
            // nothing to clear.
            BaseAdManager<?> session = AdLoaderRegistry.getInstance().getLoader(sessionSiteId);
            if (session != null) {
                session.clearConfigs();
                session.reset();
            }
        }
    }

    @Test
    public void site202UnlockInThePlayerPlaysTheRewardVideoAndAnswersWithTheReward() throws Exception {
        // as the player's unlock asks for it with no ad loaded yet (TTVideoPresenter.showUnlockAd)
        AdManager manager = AdManagerProxy.forFragment(screen, 202);
        // requestInto answers once, after the video is closed, with the reward code 5 as in
        // AdManagerRewardTest.
        List<AdResponse> results = new ArrayList<>();
        manager.requestInto(container(), new AdRequest(1, 3)).then(results::add);
        // the CSJ stand-in's reward video covers the screen; the user watches it to the end and closes it
        ViewGroup content = host.findViewById(android.R.id.content);
        assertTrue(TestBackend.waitFor(() -> closeOf(content) != null));
        closeOf(content).performClick();

        assertTrue(TestBackend.waitFor(() -> !results.isEmpty()));
        assertEquals(5, results.get(0).code);
    }

    /** A container on the screen, as the screens' ad containers are. */
    private FrameLayout container() {
        // Added to the activity's content so its ads are attached and laid out. closeOf also scans
        // these containers.
        FrameLayout container = new FrameLayout(host);
        ((ViewGroup) host.findViewById(android.R.id.content)).addView(container);
        return container;
    }

    /** The close button of the ad covering the screen, or null. */
    private static View closeOf(ViewGroup content) {
        for (int i = 0; i < content.getChildCount(); i++) {
            if (content.getChildAt(i) instanceof ViewGroup) {
                ViewGroup ad = (ViewGroup) content.getChildAt(i);
                for (int j = 0; j < ad.getChildCount(); j++) {
                    if (ad.getChildAt(j) instanceof TextView && "Close".contentEquals(((TextView) ad.getChildAt(j)).getText())) {
                        return ad.getChildAt(j);
                    }
                }
            }
        }
        return null;
    }

    @Test
    public void site201ColdSplashShowsInItsContainer() throws Exception {
        // A splash gives no answer to check, so a child in its container is the proof that it
        // showed.
        FrameLayout container = container();
        // as SplashActivity asks for it
        AdManager.forActivity(host, 201).requestAd(container, new AdRequest());

        assertTrue(TestBackend.waitFor(() -> container.getChildCount() > 0));
    }

    @Test
    public void site205CardShowsItsBannerInTheContainerAndAnswersTheScreen() throws Exception {
        FrameLayout container = container();
        // Code 2 comes with the banner shown in the container, and both are waited for.
        List<Integer> codes = new ArrayList<>();
        // as VideoFragment's banner/card asks for it
        AdManager.create(screen, 205).load(container, new AdRequest(1, 1)).subscribe(response -> codes.add(response.code));

        assertTrue(TestBackend.waitFor(() -> container.getChildCount() > 0 && codes.contains(2)));
    }

    @Test
    public void site204StreamAdLoadsThenShowsInItsFeedRow() throws Exception {
        // as VideoPresenter asks for the stream ad and AdVideoViewHolder shows it in its row
        AdRequester requester = AdManager.create(screen, 204).request(new AdRequest(1, 0));
        // A stream request answers 1 once loaded. Only then does the row ask for the ad, as the
        // feed does.
        assertTrue(TestBackend.waitFor(() -> requester.responseCode == 1));
        FrameLayout row = container();
        List<Integer> codes = new ArrayList<>();
        requester.requestAdWithRetry(row).observe(response -> codes.add(response.code));

        assertTrue(TestBackend.waitFor(() -> row.getChildCount() > 0 && codes.contains(2)));
    }

    @Test
    public void site207OverlayLoadsThenShowsInItsFeedRow() throws Exception {
        // as VideoPresenter asks for the pop ad and AdVideoViewHolder shows it in its row
        AdRequester requester = AdManager.create(screen, 207).request(new AdRequest(1, 0));
        assertTrue(TestBackend.waitFor(() -> requester.responseCode == 1));
        FrameLayout row = container();
        List<Integer> codes = new ArrayList<>();
        requester.requestAdWithRetry(row).observe(response -> codes.add(response.code));

        assertTrue(TestBackend.waitFor(() -> row.getChildCount() > 0 && codes.contains(2)));
    }
}
