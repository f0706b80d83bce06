/*
 * Writes history rows straight into the app database through WatchedFragmentTest's helpers, then
 * opens VideoHistoryActivity and reads its list through historyFragment.presenter. setUp starts
 * the backend and clears history before each test, so only the rows a test inserts exist. Edit
 * mode, selection and deletion are driven through the activity's buttons and the presenter, and
 * each deletion is checked both in the list and in the database.
 */
package com.zenvorio.qingcheng.history;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.zenvorio.data.database.AppDatabase;
import com.zenvorio.qingcheng.R;
import com.zenvorio.qingcheng.TestBackend;
import com.zenvorio.qingcheng.main.follow.RemoveConfirmDialog;
import com.zenvorio.qingcheng.watched.WatchedFragmentTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.core.GlobalState;
import com.zenvorio.data.database.model.HistoryBean;

/** The watch history lists the local entries once per drama, newest first, and edits and deletes them. */
@RunWith(RobolectricTestRunner.class)
public class VideoHistoryActivityTest {

    @Before
    public void setUp() throws Exception {
        TestBackend.start();
        GlobalState.isInForeground = false;
        WatchedFragmentTest.clearHistory();
    }

    /**
     * Collects movie ids in the order the presenter holds them, which is the order the list shows.
     */
    private static List<Integer> ids(VideoHistoryActivity activity) {
        List<Integer> ids = new ArrayList<>();
        for (HistoryBean b : activity.historyFragment.presenter.getHistoryList()) {
            ids.add(b.getMovieId());
        }
        return ids;
    }

    @Test
    public void listsOncePerDramaAndDeletesTheSelected() throws Exception {
        // Three rows: drama 1000 at episode 1002 with 100, drama 2000 at 2001 with 200, and drama
        // 1000 again at 1005 with 300. The expected order follows the third argument, so 1000's
        // row with 300 comes ahead of 2000's with 200.
        WatchedFragmentTest.onDbThread(() -> {
            AppDatabase.getInstance().getHistoryDao().insert(WatchedFragmentTest.history(1000, 1002, 100L));
            AppDatabase.getInstance().getHistoryDao().insert(WatchedFragmentTest.history(2000, 2001, 200L));
            AppDatabase.getInstance().getHistoryDao().insert(WatchedFragmentTest.history(1000, 1005, 300L));
            return null;
        });
        VideoHistoryActivity activity = Robolectric.buildActivity(VideoHistoryActivity.class).setup().get();
        // The presenter may still be null before the fragment is created, so the wait checks it
        // first.
        assertTrue(TestBackend.waitFor(() -> activity.historyFragment.presenter != null
                && activity.historyFragment.presenter.getHistoryList().size() == 2));
        // drama 1000 once, at its latest episode, ahead of the older 2000
        assertEquals(Arrays.asList(1000, 2000), ids(activity));
        assertEquals(1005, activity.historyFragment.presenter.getHistoryList().get(0).getCurrent());

        // edit mode with drama 2000 picked: the bottom bar counts one
        activity.editButton.performClick();
        assertTrue(activity.historyFragment.presenter.isEditMode());
        assertEquals(View.VISIBLE, activity.bottomBar.getVisibility());
        HistoryBean second = activity.historyFragment.presenter.getHistoryList().get(1);
        // In edit mode an item click selects the item, at adapter position 1, rather than opening
        // it.
        activity.historyFragment.presenter.onItemClick(activity.historyFragment.recyclerView, second, 1);
        assertEquals(1, activity.historyFragment.presenter.getSelectedCount());
        assertEquals("删除（1）", activity.deleteButton.getText().toString());

        activity.deleteButton.performClick();
        // Idling lets the confirm dialog fragment be added before it is searched for.
        shadowOf(Looper.getMainLooper()).idle();
        RemoveConfirmDialog confirm = null;
        // The dialog is found by type among the fragment's children; if several match, the last
        // one wins.
        for (Fragment f : activity.historyFragment.getChildFragmentManager().getFragments()) {
            if (f instanceof RemoveConfirmDialog) {
                confirm = (RemoveConfirmDialog) f;
            }
        }
        confirm.getView().findViewById(R.id.tv_confirm).performClick();
        assertTrue(TestBackend.waitFor(() -> ids(activity).equals(Arrays.asList(1000))));
        assertFalse(activity.historyFragment.presenter.isEditMode());
        // The deletion reaches the database off the main thread, so the row count is awaited too.
        // An exception from onDbThread counts as not yet done.
        assertTrue(TestBackend.waitFor(() -> {
            try {
                return WatchedFragmentTest.onDbThread(() -> AppDatabase.getInstance().getHistoryDao().queryPage(10, 0).size() == 1);
            } catch (Exception e) {
                return false;
            }
        }));
    }
}
