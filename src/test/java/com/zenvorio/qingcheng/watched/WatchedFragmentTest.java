/*
 * Runs WatchedFragment, with its follow and history tabs, against TestBackend and the app's Room
 * database. Static helpers, also used by TheaterFragmentTest, run database work on a worker
 * thread, build HistoryBean rows and empty the history table. setUp caches a guest user and clears
 * the history, so each test starts empty. One test follows a drama on the backend, seeds two
 * history rows, and checks both tabs and a select-all delete through the confirm dialog. The other
 * checks that the history tab's edit button still works after the activity is recreated.
 */
package com.zenvorio.qingcheng.watched;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.zenvorio.data.database.AppDatabase;
import com.zenvorio.qingcheng.R;
import com.zenvorio.qingcheng.TestBackend;
import com.zenvorio.qingcheng.main.follow.RemoveConfirmDialog;
import com.zenvorio.qingcheng.main.video.MovieItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;

import app.core.GlobalState;
import app.data.UserInfo2;
import com.zenvorio.data.database.model.HistoryBean;
import app.history.dao.HistoryDao;
import app.lib.cache.CacheManager;

/** The watched tab shows the followed dramas and the watch history, and deletes from the history. */
@RunWith(RobolectricTestRunner.class)
public class WatchedFragmentTest {

    /**
     * Each call makes a new single-thread executor. get blocks until the call finishes and
     * rethrows its failure wrapped in an ExecutionException.
     */
    public static <T> T onDbThread(Callable<T> call) throws Exception {
        // Room refuses the main thread, as the app's own calls run in tasks.
        return Executors.newSingleThreadExecutor().submit(call).get();
    }

    /**
     * The tests expect the history tab to list the larger lastTime first: rows stamped 200 and 100
     * show as 5000, then 3000.
     */
    public static HistoryBean history(int movieId, int current, long lastTime) {
        HistoryBean bean = new HistoryBean();
        bean.movieId = movieId;
        bean.current = current;
        bean.lastTime = lastTime;
        bean.movieName = "movie " + movieId;
        // Every row gets cpId 1 and a name built from its movie id, for example "movie 3000".
        bean.cpId = 1;
        return bean;
    }

    public static void clearHistory() throws Exception {
        onDbThread(() -> {
            HistoryDao dao = AppDatabase.getInstance().getHistoryDao();
            ArrayList<Integer> ids = new ArrayList<>();
            // Reads at most 1000 rows from offset 0 and deletes them by movie id, so one call
            // clears at most 1000 rows.
            for (HistoryBean b : dao.queryPage(1000, 0)) {
                ids.add(b.getMovieId());
            }
            dao.deleteByIds(ids);
            return null;
        });
    }

    @Before
    public void setUp() throws Exception {
        TestBackend.start();
        GlobalState.isInForeground = false;
        UserInfo2 user = new UserInfo2();
        user.setUserId("guest");
        // Replaces any user a previous test cached with a guest before any fragment is built.
        CacheManager.INSTANCE.put(UserInfo2.class, user);
        clearHistory();
    }

    private static boolean follows(WatchedFragment watched, int movieId) {
        // Either reference may still be null while the tab is being built. Returning false lets
        // waitFor keep polling.
        if (watched.followFragment == null || watched.followFragment.presenter == null) {
            return false;
        }
        for (MovieItem item : watched.followFragment.presenter.getMovieItems()) {
            if (item.getMovieId() == movieId) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void showsFollowedAndWatchedDramasAndDeletesTheHistory() throws Exception {
        // Follows movie 4000 on the backend, the drama the follow tab must list and must still
        // list after the history is deleted.
        TestBackend.call("/app/shelf/save?movieId=4000");
        onDbThread(() -> {
            AppDatabase.getInstance().getHistoryDao().insert(history(3000, 3003, 100L));
            AppDatabase.getInstance().getHistoryDao().insert(history(5000, 5002, 200L));
            return null;
        });
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        WatchedFragment watched = new WatchedFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, watched).commitNow();

        // the followed tab first
        assertTrue(TestBackend.waitFor(() -> follows(watched, 4000)));

        // the history tab: newest first
        watched.viewPager.setCurrentItem(1);
        // Idles the main looper so the page switch and the history tab's setup run before polling
        // starts.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(TestBackend.waitFor(() -> watched.historyFragment != null && watched.historyFragment.presenter != null
                && watched.historyFragment.presenter.getHistoryList().size() == 2));
        List<Integer> ids = new ArrayList<>();
        for (HistoryBean b : watched.historyFragment.presenter.getHistoryList()) {
            ids.add(b.getMovieId());
        }
        assertEquals(java.util.Arrays.asList(5000, 3000), ids);

        // edit, select all, delete and confirm
        watched.historyFragment.exitSelection();
        watched.historyFragment.selectAll();
        // Both seeded rows are selected.
        assertEquals(2, watched.historyFragment.presenter.getSelectedCount());
        watched.historyFragment.delete();
        // Lets the delete show its RemoveConfirmDialog, which is added as a child of the history
        // fragment.
        shadowOf(Looper.getMainLooper()).idle();
        RemoveConfirmDialog confirm = null;
        for (Fragment f : watched.historyFragment.getChildFragmentManager().getFragments()) {
            if (f instanceof RemoveConfirmDialog) {
                confirm = (RemoveConfirmDialog) f;
            }
        }
        confirm.getView().findViewById(R.id.tv_confirm).performClick();
        assertTrue(TestBackend.waitFor(() -> watched.historyFragment.presenter.getHistoryList().isEmpty()));
        // Each poll queries the database on the worker thread. An exception counts as not yet
        // empty, so polling continues.
        assertTrue(TestBackend.waitFor(() -> {
            try {
                return onDbThread(() -> AppDatabase.getInstance().getHistoryDao().queryPage(10, 0).isEmpty());
            } catch (Exception e) {
                return false;
            }
        }));
        // the followed drama stays followed
        assertTrue(follows(watched, 4000));
    }

    @Test
    public void afterTheScreenIsRecreatedEditStillActsOnTheHistory() throws Exception {
        onDbThread(() -> {
            AppDatabase.getInstance().getHistoryDao().insert(history(3000, 3003, 100L));
            return null;
        });
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class).setup();
        controller.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, new WatchedFragment()).commitNow();
        ((WatchedFragment) controller.get().getSupportFragmentManager().getFragments().get(0)).viewPager.setCurrentItem(1);
        // Lets the switch to the history tab finish before recreate saves the state.
        shadowOf(Looper.getMainLooper()).idle();

        // the system rebuilds the page and its restored tabs; edit on the history tab enters edit mode
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        // After recreate the fragment is a new instance restored by the fragment manager, so it is
        // looked up again rather than reusing an old reference.
        WatchedFragment watched = (WatchedFragment) controller.get().getSupportFragmentManager().getFragments().get(0);
        // currentPage being 1 shows that the restored tab index came back.
        assertEquals(1, watched.currentPage);
        assertTrue(TestBackend.waitFor(() -> watched.historyFragment != null
                && watched.historyFragment.presenter.getHistoryList().size() == 1));
        watched.editView.performClick();
        // The label changing to "完成" is how the test sees that edit mode began.
        assertTrue(TestBackend.waitFor(() -> "完成".contentEquals(watched.editView.getText())));
    }
}
