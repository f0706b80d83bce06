/*
 * Likes the first episode of drama 5000 through the player page's presenter and waits until the
 * backend reports it liked. It then opens the liked list from the intent that
 * VideoLikeActivity.start records, and taps that episode's row. The test expects a
 * MultiVideoActivity intent for that drama and episode.
 */
package com.zenvorio.qingcheng.like;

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

/** An episode liked in the player shows in the liked list, and tapping it plays that episode. */
@RunWith(RobolectricTestRunner.class)
public class VideoLikeActivityTest {

    /**
     * Scans the presenter's list for the episode and returns its position, or -1 if it is absent.
     */
    private static int indexOf(LikeFragment list, int episodeId) {
        for (int i = 0; i < list.presenter.getLikeList().size(); i++) {
            if (list.presenter.getLikeList().get(i).getEpisodeId() == episodeId) {
                return i;
            }
        }
        return -1;
    }

    @Test
    public void likedEpisodeIsListedAndOpensInThePlayer() throws Exception {
        VideoFragment page = VideoFragmentTest.playerPage(VideoFragmentTest.openDrama(5000, 9).get());
        MovieItem first = page.presenter.getCurrentMovie();
        assertEquals(5001, first.getEpisodeId());
        // The item holds 2 before the toggle and 1 right after, so the local change happens before
        // any server answer.
        assertEquals(2, first.getIsLike());
        page.presenter.toggleLike(0, first);
        assertEquals(1, first.getIsLike());
        // The backend's copy is polled through getInfo. A failed call counts as not yet, so the
        // wait simply carries on.
        assertTrue(TestBackend.waitFor(() -> {
            try {
                return TestBackend.call("/app/movie/getInfo?movieId=5000").getAsJsonObject().getAsJsonArray("list")
                        .get(0).getAsJsonObject().get("isLike").getAsInt() == 1;
            } catch (Exception e) {
                return false;
            }
        }));

        Application app = RuntimeEnvironment.getApplication();
        // Cleared so that the next started activity read below is the one VideoLikeActivity.start
        // records.
        shadowOf(app).clearNextStartedActivities();
        VideoLikeActivity.start(page.requireActivity());
        Intent likes = shadowOf(app).getNextStartedActivity();
        // Robolectric does not launch the activity itself, so it is built from the captured
        // intent.
        VideoLikeActivity activity = Robolectric.buildActivity(VideoLikeActivity.class, likes).setup().get();
        LikeFragment list = (LikeFragment) activity.getSupportFragmentManager().findFragmentById(com.zenvorio.qingcheng.R.id.fragment_container);
        assertNotNull(list);
        // The row must be both in the list and bound to a view holder before it can be clicked.
        assertTrue(TestBackend.waitFor(() -> indexOf(list, 5001) >= 0
                && list.recyclerView.findViewHolderForAdapterPosition(indexOf(list, 5001)) != null));

        RecyclerView.ViewHolder row = list.recyclerView.findViewHolderForAdapterPosition(indexOf(list, 5001));
        row.itemView.performClick();
        // The click's started activity is read without waiting, so the row starts the player at
        // once.
        Intent play = shadowOf(app).getNextStartedActivity();
        assertEquals(MultiVideoActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(5000, play.getIntExtra("movie_id", 0));
        assertEquals(5001, play.getIntExtra("playId", 0));
    }
}
