/*
 * Drives TheaterFragment inside a bare Robolectric activity against TestBackend and checks what
 * its presenters load. The first test reads the channel tabs from the fragment's presenter, finds
 * channel 1's page among the child fragments, reads its section title rows and first drama,
 * reloads the page, then opens the drama and checks the started intent. The second saves the
 * activity's state and posts a SyncEvent to see the cached page dropped. Loading runs off the test
 * thread, so every check polls with TestBackend.waitFor, and GlobalState.isInForeground is reset
 * before any fragment is built.
 */
package com.zenvorio.qingcheng.theater;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.zenvorio.qingcheng.TestBackend;
import com.zenvorio.qingcheng.main.multi.MultiVideoActivity;
import com.zenvorio.qingcheng.theater.bean.TheaterBaseItemBean;
import com.zenvorio.qingcheng.theater.bean.TheaterTabInfoBean;
import com.zenvorio.qingcheng.watched.WatchedFragmentTest;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.core.GlobalState;
import app.core.base.storage.PageCache;
import app.page.event.SyncEvent;
import app.feed.model.TheaterModule;

/** The theater tab lists the channels, a channel's sections with their dramas, refreshes, and opens a drama. */
@RunWith(RobolectricTestRunner.class)
public class TheaterFragmentTest {

    /** The page of the first channel (id 1). */
    private static TheaterItemPageFragment page(TheaterFragment theater) {
        // Only child pages that have a view and whose presenter reports channel "1" count. A page
        // without a view is not laid out yet, and null tells the polling callers that no page is
        // ready.
        for (Fragment f : theater.getChildFragmentManager().getFragments()) {
            if (f instanceof TheaterItemPageFragment && f.getView() != null
                    && "1".equals(((TheaterItemPageFragment) f).presenter.getChannelId())) {
                return (TheaterItemPageFragment) f;
            }
        }
        return null;
    }

    private static List<String> sectionTitles(TheaterItemPageFragment page) {
        List<String> titles = new ArrayList<>();
        for (TheaterModule m : page.presenter.getItems()) {
            // Render type 101 marks a section's title row and all other modules hold items, so
            // collecting the 101 rows yields one title per section.
            if (m.getRenderType() == 101) {
                titles.add(m.getDisplayName());
            }
        }
        return titles;
    }

    @Test
    public void listsChannelsAndTheFirstChannelsSectionsThenOpensADrama() throws Exception {
        TestBackend.start();
        // This is shared static state, so every test sets it to false itself before creating
        // fragments.
        GlobalState.isInForeground = false;
        // Empties the Room history so the drama has no watch record, which the episode check at
        // the end relies on.
        WatchedFragmentTest.clearHistory();
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        TheaterFragment theater = new TheaterFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, theater).commitNow();

        // waitFor returns false on timeout, so assertTrue fails here instead of reading a
        // half-loaded list.
        assertTrue(TestBackend.waitFor(() -> theater.presenter.getTabList().size() == 3));
        List<String> channels = new ArrayList<>();
        for (TheaterTabInfoBean tab : theater.presenter.getTabList()) {
            channels.add(tab.getDisplayName());
        }
        assertEquals(Arrays.asList("推荐", "逆袭", "虐恋"), channels);

        // the first channel's two sections, each under its title row
        assertTrue(TestBackend.waitFor(() -> page(theater) != null && sectionTitles(page(theater)).size() == 2));
        TheaterItemPageFragment first = page(theater);
        assertEquals(Arrays.asList("热播推荐", "新剧上线"), sectionTitles(first));
        TheaterBaseItemBean drama = null;
        for (TheaterModule m : first.presenter.getItems()) {
            // The first non-title module with items belongs to the first section, and its first
            // item is the drama with id 2000.
            if (m.getRenderType() != 101 && m.getTheaterItems() != null && !m.getTheaterItems().isEmpty()) {
                drama = m.getTheaterItems().get(0);
                break;
            }
        }
        assertEquals(2000, drama.getMovieId());

        // a refresh (pull down) shows the same sections again, once each
        int rows = first.presenter.getItems().size();
        // With the row count taken before the reload, a refresh that appended rows instead of
        // replacing them would fail the size check below.
        first.presenter.loadData(false);
        // the refreshed channel arrives no sooner than a second later
        TestBackend.waitFor(() -> false, 2500);
        assertEquals(rows, first.presenter.getItems().size());
        assertEquals(Arrays.asList("热播推荐", "新剧上线"), sectionTitles(first));

        // tapping a drama opens the player on it
        first.presenter.playOrOpenMovie(first.recyclerView, drama, 1);
        // The start happens asynchronously. Peek leaves the intent queued so the next line can
        // take it.
        assertTrue(TestBackend.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null));
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(MultiVideoActivity.class.getName(), play.getComponent().getClassName());
        // With history cleared, the expected episode is 2001, the movie id 2000 plus one.
        assertEquals(2000, play.getIntExtra("movie_id", 0));
        // no history: the first episode (episode ids follow the movie id)
        assertEquals(2001, play.getIntExtra("playId", 0));
    }

    @Test
    public void loginDropsTheChannelPageSavedBeforeIt() throws Exception {
        TestBackend.start();
        GlobalState.isInForeground = false;
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class).setup();
        TheaterFragment theater = new TheaterFragment();
        controller.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, theater).commitNow();
        assertTrue(TestBackend.waitFor(() -> page(theater) != null && sectionTitles(page(theater)).size() == 2));

        // the app saves its state (page type 2, channel 1), then the user logs in
        controller.saveInstanceState(new Bundle());
        // The save must have filled this entry, or the null check after the event would pass
        // without proving anything.
        assertNotNull(PageCache.get("21"));
        // No wait follows the post, so the entry is expected to be gone as soon as post returns.
        EventBus.getDefault().post(new SyncEvent());
        // the page saved before login is not shown again when the page is recreated
        assertNull(PageCache.get("21"));
    }
}
