/*
 * Follows drama 6000 by playing it through VideoFragmentTest.openDrama, and waits until both the
 * local MovieItem and the backend's getInfo report it on the shelf. It then calls
 * VideoFollowActivity.start, takes the intent Robolectric recorded and builds that activity from
 * it by hand. The FollowFragment inside it is checked for the drama's row, for recommendation rows
 * below the followed ones with no movie id repeated, and for a tap on the row starting
 * MultiVideoActivity with that id.
 */
package com.zenvorio.qingcheng.main.follow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.zenvorio.qingcheng.TestBackend;
import com.zenvorio.qingcheng.main.multi.MultiVideoActivity;
import com.zenvorio.qingcheng.main.video.MovieItem;
import com.zenvorio.qingcheng.main.video.VideoFragment;
import com.zenvorio.qingcheng.main.video.VideoFragmentTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A drama followed by playing it shows in the followed list, over its recommendations, and tapping it opens the drama. */
@RunWith(RobolectricTestRunner.class)
public class VideoFollowActivityTest {

    /**
     * Linear search of the presenter's followed items by movie id; it returns -1 when the drama is
     * absent, so callers check >= 0 before using the result as an adapter position.
     */
    private static int indexOf(FollowFragment list, int movieId) {
        for (int i = 0; i < list.presenter.getMovieItems().size(); i++) {
            if (list.presenter.getMovieItems().get(i).getMovieId() == movieId) {
                return i;
            }
        }
        return -1;
    }

    @Test
    public void followedDramaIsListedAndOpensInThePlayer() throws Exception {
        // openDrama(6000, 10) returns only once the player page holds 10 episodes and a current
        // movie.
        VideoFragment page = VideoFragmentTest.playerPage(VideoFragmentTest.openDrama(6000, 10).get());
        // playing a drama on the multi page follows it
        MovieItem first = page.presenter.getCurrentMovie();
        // The method reference re-reads the same MovieItem on every poll, so it sees the flag
        // change once the follow completes.
        assertTrue(TestBackend.waitFor(first::isInShelf));
        // Also checks the server's copy, where isInShelf is 1 once followed; any exception from
        // the call or from reading the JSON counts as not yet, so polling continues.
        assertTrue(TestBackend.waitFor(() -> {
            try {
                return TestBackend.call("/app/movie/getInfo?movieId=6000").getAsJsonObject().get("isInShelf").getAsInt() == 1;
            } catch (Exception e) {
                return false;
            }
        }));

        Application app = RuntimeEnvironment.getApplication();
        // Empties the queue of started intents so the next read returns the one start() queues,
        // not an earlier one from opening the drama.
        shadowOf(app).clearNextStartedActivities();
        VideoFollowActivity.start(page.requireActivity());
        // Under Robolectric start() only records the intent; the next line builds the activity
        // from it.
        Intent follows = shadowOf(app).getNextStartedActivity();
        VideoFollowActivity activity = Robolectric.buildActivity(VideoFollowActivity.class, follows).setup().get();
        FollowFragment list = (FollowFragment) activity.getSupportFragmentManager().findFragmentById(com.zenvorio.qingcheng.R.id.fragment_container);
        assertNotNull(list);
        // Waits for the data and also for a bound view holder at that position, because the click
        // later needs row.itemView.
        assertTrue(TestBackend.waitFor(() -> indexOf(list, 6000) >= 0
                && list.recyclerView.findViewHolderForAdapterPosition(indexOf(list, 6000)) != null));

        // under the followed dramas the list shows the recommendations, each once
        assertTrue(TestBackend.waitFor(() -> list.adapter.getItemCount() > list.presenter.getMovieItems().size()));
        // A condition that never holds only lets time pass, up to the 1000 given, so late
        // recommendation pages can arrive before the duplicate check.
        TestBackend.waitFor(() -> false, 1000);
        java.util.Set<Integer> shown = new java.util.HashSet<>();
        for (MovieItem item : list.adapter.getItems()) {
            // Set.add returns false on a repeat, so any movie id shown twice across the followed
            // and recommended rows fails here.
            assertTrue(shown.add(item.getMovieId()));
        }

        RecyclerView.ViewHolder row = list.recyclerView.findViewHolderForAdapterPosition(indexOf(list, 6000));
        row.itemView.performClick();
        // The row's click started MultiVideoActivity on the application, and its intent is read
        // from the same shadow that was cleared above.
        Intent play = shadowOf(app).getNextStartedActivity();
        assertEquals(MultiVideoActivity.class.getName(), play.getComponent().getClassName());
        // The default of 0 makes a missing extra fail as well.
        assertEquals(6000, play.getIntExtra("movie_id", 0));
    }
}
