/*
 * Runs the site 202 reward flow end to end under Robolectric. The test backend serves site 70 with
 * the bx network, a Fragment on a plain FragmentActivity asks AdManager for the ad, and the
 * ApiRewardActivity intent that the application records as started is built into the page under
 * test. Results reach the shared AtomicReference through onSuccess, and its code tells a full
 * watch from a skip or a failed load. Countdown and end states are driven by idling the main
 * looper for set durations. Teardown clears the OAID and turns the browser switch back on.
 */
package com.evveza.thirdparty.api.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.zenvorio.ad.base.AdManager;
import com.zenvorio.ad.base.AdResponse;
import com.zenvorio.qingcheng.TestAds;
import com.zenvorio.qingcheng.TestBackend;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;

import ad.store.AdLocalStore;
import app.ad.popup.AdPopupDialogs;
import ad.mediation.core.AdRuntime;

/**
 * The unlock reward site (202) served by an API network (BX): a screen shows the reward ad, the
 * mediation loads the partner's ad from the exchange and the API reward page opens with it. The
 * page counts down from its default 30 s; watched to the end the caller gets the reward, skipped
 * at once it gets none. A swipe-up placement shows its hint and a swipe clicks the ad.
 */
@RunWith(RobolectricTestRunner.class)
public class ApiRewardActivityTest {

    /**
     * Set from the showAd callback, which can arrive after the page has finished, so tests poll it
     * with TestBackend.waitFor instead of reading it at once.
     */
    private final AtomicReference<AdResponse> result = new AtomicReference<>();
    /**
     * Kept so that tests can pause, resume or recreate the page built in open.
     */
    private ActivityController<ApiRewardActivity> controller;
    private ApiRewardActivity page;

    /** A screen shows the reward ad of site 202, whose placements are BX's with the given trigger mode and promote no app. */
    private void open(int triggerMode) throws Exception {
        TestBackend.start();
        TestBackend.useNetwork(70, "bx");
        // Every placement of site 70 gets the given trigger mode and loses its app section, so the
        // page shows no app strip; the edit is made while holding the lock on backend.Data's
        // class.
        synchronized (backend.Data.class) {
            for (com.google.gson.JsonElement item : backend.Data.AD_SITES.get(70).getAsJsonArray("adContentList")) {
                item.getAsJsonObject().addProperty("triggerMode", triggerMode);
                item.getAsJsonObject().remove("app");
            }
        }
        // started from the launcher: the API partners ask with the device's OAID
        TestAds.launch();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Fragment screen = new Fragment();
        // commitNow attaches the fragment at once, so AdManager.create receives a fragment that is
        // already added.
        host.getSupportFragmentManager().beginTransaction().add(screen, "screen").commitNow();

        // The container is a bare FrameLayout that is never attached to a window; the reward ad
        // itself opens as a separate page, checked below.
        AdManager.create(screen, 202).showAd(new FrameLayout(host)).onSuccess(result::set);

        Application app = RuntimeEnvironment.getApplication();
        // peek leaves the intent in the queue for the next line, whose get removes it.
        assertTrue(TestBackend.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null));
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(ApiRewardActivity.class.getName(), started.getComponent().getClassName());
        // setup takes the page through create, start and resume, and the countdown tests below
        // start counting from this point.
        controller = Robolectric.buildActivity(ApiRewardActivity.class, started).setup();
        page = controller.get();
    }

    @After
    public void tearDown() {
        AdRuntime.oaid = "";
        // Puts back the browser switch that the swipe test turns off, so later tests do not
        // inherit it.
        AdLocalStore.saveAdPddSwitch(true);
    }

    /**
     * From the launcher to the cash tab: a task's button asks site 202, served by BX, and the partner's page opens with
     * the download ad's app strip (developer, version, 权限 | 隐私 | 介绍, each opening its sheet), kept on the end page; a tap on the ad
     * reaches the exchange's click tracker.
     */
    @Test
    public void theCashTabsTaskOpensThePartnersRewardPage() throws Exception {
        TestBackend.start();
        TestBackend.useNetwork(70, "bx");
        // launch returns the main activity's controller, and get gives the started activity whose
        // tab bar is used below.
        com.zenvorio.qingcheng.MainActivity main = TestAds.launch().get();
        com.google.android.material.tabs.TabLayout tabs = main.findViewById(com.zenvorio.qingcheng.R.id.main_tab);
        // the fourth tab: the cash tasks
        ((View) tabs.getTabAt(3).view).performClick();
        java.util.function.Supplier<com.zenvorio.qingcheng.zenrinex.ZenriNexFragment> tab = () -> (com.zenvorio.qingcheng.zenrinex.ZenriNexFragment)
                main.getSupportFragmentManager().findFragmentByTag("ZenriNexFragment");
        // The fragment and its list load asynchronously, so the wait checks each step in order:
        // the fragment is added, its list exists, and at least one task row is bound.
        assertTrue(TestBackend.waitFor(() -> tab.get() != null && tab.get().recyclerView != null && tab.get().recyclerView.getChildCount() > 0));

        // The first task row's button is what asks for the site 202 reward.
        tab.get().recyclerView.getChildAt(0).findViewById(com.zenvorio.qingcheng.R.id.tv_cash_item_btn).performClick();
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(TestBackend.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null));
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(ApiRewardActivity.class.getName(), started.getComponent().getClassName());
        page = Robolectric.buildActivity(ApiRewardActivity.class, started).setup().get();
        // Unlike open, this path keeps the placements' app section, so the strip shows the
        // developer, version and three links.
        assertEquals(View.VISIBLE, page.appInfoGroup.getVisibility());
        assertEquals("示例科技有限公司", page.appAuthor.getText().toString());
        assertEquals("V3.2.1", page.appVersion.getText().toString());
        assertEquals("权限", page.appPermission.getText().toString());
        assertEquals("隐私", page.appPrivacy.getText().toString());
        assertEquals("介绍", page.appIntro.getText().toString());
        // 权限 and 隐私 open the app's pages in a sheet, 介绍 its text; × closes each
        String[][] sheets = {
                {"权限列表", AdPopupDialogs.PERMISSION_TAG, "http://app.example/reader/permissions"},
                {"隐私协议", AdPopupDialogs.PRIVACY_TAG, "http://app.example/reader/privacy"},
                {"功能介绍", AdPopupDialogs.APP_INTRO_TAG, null}};
        // Each row of sheets gives the expected title, the tag the dialog is found by, and the URL
        // its web view loads, or null where the text is shown and the web view hidden; taps
        // follows the same order.
        View[] taps = {page.appPermission, page.appPrivacy, page.appIntro};
        for (int i = 0; i < taps.length; i++) {
            taps[i].performClick();
            // The click only posts the dialog's commit; idling the looper runs it before the tag
            // lookup.
            shadowOf(Looper.getMainLooper()).idle();
            DialogFragment sheet = (DialogFragment) page.getSupportFragmentManager().findFragmentByTag(sheets[i][1]);
            assertTrue(sheet.getDialog().isShowing());
            View root = sheet.getView();
            assertEquals(sheets[i][0], ((TextView) root.findViewById(com.evveza.ad.R.id.privacy_title)).getText().toString());
            View web = root.findViewById(com.evveza.ad.R.id.privacy_webview);
            if (sheets[i][2] != null) {
                assertEquals(sheets[i][2], shadowOf((android.webkit.WebView) web).getLastLoadedUrl());
            } else {
                assertEquals("海量小说免费读，每日更新。", ((TextView) root.findViewById(com.evveza.ad.R.id.ad_introduce)).getText().toString());
                assertEquals(View.GONE, web.getVisibility());
            }
            root.findViewById(com.evveza.ad.R.id.privacy_close).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // After the close and an idle, the tag finds nothing, so the sheet was dismissed and
            // removed rather than just hidden.
            assertNull(page.getSupportFragmentManager().findFragmentByTag(sheets[i][1]));
        }

        // Cleared so that the check below sees only the tracking request from this tap.
        backend.ExchangeHandlers.TRACKED.clear();
        page.bottomButton.performClick();
        assertTrue(TestBackend.waitFor(() -> backend.ExchangeHandlers.TRACKED.contains("click?slot=70001")));

        // 31 s of looper time passes the 30 s countdown, reaching the end page, where the app
        // strip moves from appInfoGroup to appEndGroup.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertEquals(View.GONE, page.appInfoGroup.getVisibility());
        assertEquals(View.VISIBLE, page.appEndGroup.getVisibility());
        assertEquals("示例科技有限公司", page.appEndAuthor.getText().toString());
    }

    @Test
    public void watchedToTheEndTheRewardReachesTheScreen() throws Exception {
        open(0);
        // The ad is titled after slot 70001, and the page starts at its full 30 s, shown as 30S.
        assertEquals("Ad 70001", page.bottomTitle.getText().toString());
        assertEquals("30S", page.countDownTime.getText().toString());
        // an ad without app shows no app strip
        assertEquals(View.GONE, page.appInfoGroup.getVisibility());

        // Once the countdown ends, the end group replaces the countdown layout; with no app
        // section the end page's app strip stays hidden as well.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertEquals(View.VISIBLE, page.endGroup.getVisibility());
        assertEquals(View.GONE, page.countDownLayout.getVisibility());
        assertEquals(View.GONE, page.appEndGroup.getVisibility());

        // Closing from the end page finishes the page and hands the screen code 5, the code of a
        // full watch.
        page.endCloseButton.performClick();
        assertTrue(page.isFinishing());
        assertTrue(TestBackend.waitFor(() -> result.get() != null));
        assertEquals(5, result.get().code);
    }

    /** Turned while it shows, the page is made anew without its ad (destroy cleared it) and closes. */
    @Test
    public void theRecreatedPageWithoutItsAdCloses() throws Exception {
        open(0);
        controller.recreate();
        // The controller now holds the new instance, so finishing is checked on controller.get()
        // and not on page.
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void thePausedPageHoldsItsCountdown() throws Exception {
        open(0);
        // Five seconds of looper time bring 30S down to 25S, one step per second.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals("25S", page.countDownTime.getText().toString());

        controller.pause();
        // 40 s pass while paused, more than the 25 left, yet neither the text nor the end group
        // changes, so the countdown itself stops, not just its display.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(40));
        assertEquals("25S", page.countDownTime.getText().toString());
        assertEquals(View.GONE, page.endGroup.getVisibility());

        controller.resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // Resuming continues from 25 rather than restarting or catching up: 3 s give 22S.
        assertEquals("22S", page.countDownTime.getText().toString());
    }

    @Test
    public void skippedAtOnceTheScreenGetsNoReward() throws Exception {
        open(0);
        // no jump delay given: the skip shows with the first second
        assertEquals(View.VISIBLE, page.jumpText.getVisibility());

        // A skip before the countdown ends finishes the page and gives the screen code 7 instead
        // of the reward's 5.
        page.jumpText.performClick();
        assertTrue(page.isFinishing());
        assertTrue(TestBackend.waitFor(() -> result.get() != null));
        assertEquals(7, result.get().code);
    }

    @Test
    public void withoutDeviceIdThePartnerRefusesAndTheScreenGetsNoAd() throws Exception {
        // No launch happens here, so no launch sets AdRuntime.oaid; the request goes out without a
        // device id and the screen gets code 6.
        TestBackend.start();
        TestBackend.useNetwork(70, "bx");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Fragment screen = new Fragment();
        host.getSupportFragmentManager().beginTransaction().add(screen, "screen").commitNow();

        AdManager.create(screen, 202).showAd(new FrameLayout(host)).onSuccess(result::set);
        assertTrue(TestBackend.waitFor(() -> result.get() != null));
        assertEquals(6, result.get().code);
        // Every started intent is drained to prove that no reward page was opened on the way to
        // the failure.
        for (Intent opened; (opened = shadowOf(host).getNextStartedActivity()) != null; ) {
            assertNotEquals(ApiRewardActivity.class.getName(), opened.getComponent().getClassName());
        }
    }

    @Test
    public void swipeUpPlacementShowsTheHintAndASwipeOpensTheAdsLandingPage() throws Exception {
        // the config's browser switch is off: API ads open in the app's own landing page
        AdLocalStore.saveAdPddSwitch(false);
        // Trigger mode 2 gives the swipe-up placement, whose hint and upward view must both show.
        open(2);
        assertEquals(View.VISIBLE, page.shakeText.getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(com.evveza.ad.R.id.ad_reward_upward_view).getVisibility());

        // an upward swipe of more than a tenth of the screen clicks the ad
        long t = android.os.SystemClock.uptimeMillis();
        // The finger rises from y 1500 to y 100, 1400 pixels within 100 ms, enough to count as an
        // upward swipe.
        page.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, 1500, 0));
        page.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 300, 100, 0));
        // The page's own shadow records the landing page that the swipe's click started.
        Intent opened = shadowOf(page).getNextStartedActivity();
        assertNotNull(opened);
        assertEquals(ApiWebActivity.class.getName(), opened.getComponent().getClassName());
        ApiWebActivity landing = Robolectric.buildActivity(ApiWebActivity.class, opened).setup().get();
        // With the browser switch off, the landing URL loads in ApiWebActivity's own web view and
        // carries the same slot, 70001.
        assertEquals("http://track.exchange.example/exchange/track/landing?slot=70001", shadowOf(landing.webView).getLastLoadedUrl());
    }
}
