/*
 * Drives MainActivity under Robolectric against the backend that TestBackend.start() brings up.
 * Each test first seeds what the screen reads while it is created, which is either a history row
 * and the first-start flag, or the app config taken from the backend's own answer. It then builds
 * the activity with setup(), acts on it, and polls for the result with TestBackend.waitFor. Every
 * test tears its activity down through the controller at the end.
 */
package com.zenvorio.qingcheng;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.zenvorio.data.database.AppDatabase;
import com.zenvorio.qingcheng.zenrinex.ZenriNexFragment;
import com.zenvorio.qingcheng.main.multi.MultiVideoActivity;
import com.zenvorio.qingcheng.watched.WatchedFragmentTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import org.greenrobot.eventbus.EventBus;

import app.config.bean.AppConfData;
import app.core.GlobalState;
import app.page.event.IndexEvent;
import app.data.AppInfoConfig;
import app.lib.cache.CacheManager;

/** On a later start the main screen offers the latest watched drama on its continue-watching card. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void continueCardShowsTheLatestWatchedDramaAndPlaysItOn() throws Exception {
        // The backend must be running before setup(), because the activity's requests go to the
        // address start() writes into the "qingcheng.server" property.
        TestBackend.start();
        GlobalState.isInForeground = false;
        // History is cleared first, so the row inserted below, drama 3000 at episode 3003, is the
        // only and therefore the latest entry. The insert runs through onDbThread rather than on
        // the main thread.
        WatchedFragmentTest.clearHistory();
        WatchedFragmentTest.onDbThread(() -> {
            AppDatabase.getInstance().getHistoryDao().insert(WatchedFragmentTest.history(3000, 3003, 100L));
            return null;
        });
        // The card belongs to a later start, so the cached AppInfoConfig is marked as not the
        // first start before the activity exists.
        CacheManager.INSTANCE.get(AppInfoConfig.class).setFirstStart(false);

        org.robolectric.android.controller.ActivityController<MainActivity> controller =
                Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        // The card is filled in asynchronously, so the test waits for it, up to waitFor's default
        // of 10 s.
        assertTrue(TestBackend.waitFor(() -> main.acrossRoot.getVisibility() == View.VISIBLE));
        assertEquals("神医归来", main.acrossNameText.getText().toString());
        assertEquals("上次看到第3集", main.acrossNumberText.getText().toString());

        main.acrossRoot.performClick();
        // The player may start after a posted step, so its start is awaited.
        // peekNextStartedActivity leaves the intent queued for the getNextStartedActivity call
        // just below.
        assertTrue(TestBackend.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null));
        Intent play = shadowOf(main).getNextStartedActivity();
        assertEquals(MultiVideoActivity.class.getName(), play.getComponent().getClassName());
        // The intent carries the stored row's drama under "movie_id" and its episode under
        // "playId", with 0 as the fallback if either extra is missing.
        assertEquals(3000, play.getIntExtra("movie_id", 0));
        assertEquals(3003, play.getIntExtra("playId", 0));
        // Once playback carries on, the card leaves the layout entirely (GONE, not just
        // INVISIBLE).
        assertTrue(TestBackend.waitFor(() -> main.acrossRoot.getVisibility() == View.GONE));
        controller.pause().stop().destroy();
    }

    @Test
    public void pageEventsSelectTheTabOfTheirPageCode() throws Exception {
        TestBackend.start();
        CacheManager.INSTANCE.put(AppConfData.class,
                new Gson().fromJson(TestBackend.call("/app/config/getAppConf"), AppConfData.class));
        org.robolectric.android.controller.ActivityController<MainActivity> controller =
                Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        TabLayout tabs = main.findViewById(R.id.main_tab);
        // The five tabs come from the config cached before setup(), so the put above must come
        // before the activity is built.
        assertEquals(5, tabs.getTabCount());

        // index 1 is page code 2, the theater, second in the menu [1, 2, 3, 5, 4]
        EventBus.getDefault().post(new IndexEvent(1));
        // Idling the main looper runs the queued main-thread delivery of the posted event before
        // the selected tab is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(1, tabs.getSelectedTabPosition());
        assertEquals("剧场", main.currentPage);

        // index 4 is page code 5, the cash tasks, fourth in the menu
        EventBus.getDefault().post(new IndexEvent(4));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Index 4 lands on tab position 3, so an event's index and the tab's position are
        // different numbers; only index 1 happens to match its position.
        assertEquals(3, tabs.getSelectedTabPosition());
        assertEquals("福利", main.currentPage);
        // The page's fragment must also be added under its simple class name as tag; if it was
        // never added, findFragmentByTag returns null and this line throws.
        assertTrue(main.getSupportFragmentManager().findFragmentByTag(ZenriNexFragment.class.getSimpleName()).isAdded());
        controller.pause().stop().destroy();
    }

    /** A swipe along the bottom tabs that a parent cancels leaves the tabs answering the next tap. */
    @Test
    public void aTabTapAfterACancelledSwipeOpensItsPage() throws Exception {
        TestBackend.start();
        CacheManager.INSTANCE.put(AppConfData.class,
                new Gson().fromJson(TestBackend.call("/app/config/getAppConf"), AppConfData.class));
        org.robolectric.android.controller.ActivityController<MainActivity> controller =
                Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        TabLayout tabs = main.findViewById(R.id.main_tab);
        // Touches go to the tabs' parent, so they pass through the parent's own interception
        // before reaching the tabs.
        ViewGroup bar = (ViewGroup) tabs.getParent();
        // The theater tab's view is child 1 of the TabLayout's first child, the strip that holds
        // the tab views; its centre becomes the tap point.
        View theater = ((ViewGroup) tabs.getChildAt(0)).getChildAt(1);
        float y = tabs.getTop() + tabs.getHeight() / 2f;
        float x = theater.getLeft() + theater.getWidth() / 2f;
        long now = SystemClock.uptimeMillis();
        // Each row pairs an action with an x coordinate, all at the tabs' vertical middle: a press
        // at x 20 moves to 80 and is cancelled, then a separate press and release land on the
        // theater tab.
        for (float[] e : new float[][]{{MotionEvent.ACTION_DOWN, 20}, {MotionEvent.ACTION_MOVE, 80},
                {MotionEvent.ACTION_CANCEL, 80}, {MotionEvent.ACTION_DOWN, x}, {MotionEvent.ACTION_UP, x}}) {
            // Every event uses the same down and event time, and the action is cast back from
            // float to int.
            bar.dispatchTouchEvent(MotionEvent.obtain(now, now, (int) e[0], e[1], y, 0));
        }
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Position 1 is selected only if the tap after the cancel got through to the tabs.
        assertEquals(1, tabs.getSelectedTabPosition());
        assertEquals("剧场", main.currentPage);
        controller.pause().stop().destroy();
    }
}
