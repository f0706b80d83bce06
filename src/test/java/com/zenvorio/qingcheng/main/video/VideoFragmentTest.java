package com.zenvorio.qingcheng.main.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewParent;

import androidx.fragment.app.Fragment;

import com.zenvorio.ad.base.AdManager;
import com.zenvorio.data.database.AppDatabase;
import com.zenvorio.data.database.model.HistoryBean;
import com.zenvorio.player.ylplayer.PlayerState;
import com.zenvorio.qingcheng.R;
import com.zenvorio.qingcheng.TestAds;
import com.zenvorio.qingcheng.TestBackend;
import com.zenvorio.qingcheng.main.multi.MultiVideoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.Executors;
import java.util.function.Function;

import ad.core2.AdController;

/**
 * A drama opens in the player with its episodes, the episode list switches episodes (but not
 * past the first locked one), the speed changes, and leaving the page writes the watch history.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoFragmentTest {

    public static VideoFragment playerPage(MultiVideoActivity activity) {
        if (activity.fragment == null) {
            return null;
        }
        for (Fragment f : activity.fragment.getChildFragmentManager().getFragments()) {
            if (f instanceof VideoFragment) {
                return (VideoFragment) f;
            }
        }
        return null;
    }

    /** Opens drama movieId at its first episode the way the lists do, and waits for its episodes. */
    public static ActivityController<MultiVideoActivity> openDrama(int movieId, int episodes) throws Exception {
        TestBackend.start();
        Application app = RuntimeEnvironment.getApplication();
        MultiVideoActivity.startMovieById(app, movieId, movieId + 1, "");
        Intent started = shadowOf(app).getNextStartedActivity();
        ActivityController<MultiVideoActivity> controller = Robolectric.buildActivity(MultiVideoActivity.class, started).setup();
        MultiVideoActivity activity = controller.get();
        assertTrue(TestBackend.waitFor(() -> playerPage(activity) != null
                && playerPage(activity).presenter.getMovieListCopy().size() == episodes
                && playerPage(activity).presenter.getCurrentMovie() != null));
        return controller;
    }

    private static HistoryBean lastHistory() throws Exception {
        return Executors.newSingleThreadExecutor().submit(() -> AppDatabase.getInstance().getHistoryDao().getLastHistory()).get();
    }

    @Test
    public void dramaPlaysItsEpisodesTheListSwitchesThemAndHistoryIsWritten() throws Exception {
        ActivityController<MultiVideoActivity> controller = openDrama(1000, 12);
        VideoFragment page = playerPage(controller.get());
        assertEquals(1001, page.presenter.getCurrentMovie().getEpisodeId());
        // episodes 1-3 are free, 4 on are locked
        assertTrue(page.presenter.isPlayable(2));
        assertTrue(!page.presenter.isPlayable(3));

        // the episode list (1-based) switches to episode 2
        VideoFragment.onEpisodeSelected(page, 2);
        assertTrue(TestBackend.waitFor(() -> page.presenter.getCurrentMovie() != null
                && page.presenter.getCurrentMovie().getEpisodeId() == 1002));
        assertEquals(1, page.presenter.getCurrentPosition());

        // no jumping past the first locked episode
        VideoFragment.onEpisodeSelected(page, 6);
        assertEquals("前面的故事也很有趣，不要错过", TestBackend.lastToast());
        assertEquals(1002, page.presenter.getCurrentMovie().getEpisodeId());

        // the bottom bar's speed label opens the speed choice; the chosen speed is applied and shown
        MultiVideoActivity activity = controller.get();
        activity.fragment.speedText.performClick();
        assertTrue(TestBackend.waitFor(() -> page.getChildFragmentManager()
                .findFragmentByTag(SpeedSelectDialog.class.getName()) != null));
        SpeedSelectDialog speeds = (SpeedSelectDialog) page.getChildFragmentManager()
                .findFragmentByTag(SpeedSelectDialog.class.getName());
        assertTrue(TestBackend.waitFor(() -> speeds.getView() != null));
        speeds.getView().findViewById(R.id.speed_150).performClick();
        assertTrue(TestBackend.waitFor(() -> page.presenter.getPlaySpeed() == 1.5f));
        assertEquals("1.5X", activity.fragment.speedText.getText().toString());

        // leaving the page saves where the user is
        controller.pause().stop();
        assertTrue(TestBackend.waitFor(() -> {
            try {
                HistoryBean h = lastHistory();
                return h != null && h.getMovieId() == 1000 && h.getCurrent() == 1002;
            } catch (Exception e) {
                return false;
            }
        }));
        assertNotNull(lastHistory());
    }

    @Test
    public void theFreeEpisodesPlayOneAfterAnother() throws Exception {
        TestBackend.start();
        TestBackend.playClips();
        VideoFragment page = playerPage(openDrama(1000, 12).get());
        // each free episode plays its clip to the end, then the player moves on to the next one
        for (int episode = 1001; episode <= 1003; episode++) {
            int id = episode;
            assertTrue("episode " + id, TestBackend.waitFor(() -> page.presenter.getCurrentMovie().getEpisodeId() == id
                    && page.player.getPlayerState() == PlayerState.START));
        }
        // and goes on past the third
        assertTrue(TestBackend.waitFor(() -> page.presenter.getCurrentPosition() == 3));
    }

    /** A row's description, rebound from a text that fits its two lines to a longer one, still expands on a tap. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aLongerDescriptionAfterAShortOneStillExpands() throws Exception {
        VideoFragment page = playerPage(openDrama(1000, 12).get());
        VideoViewHolder row = (VideoViewHolder) page.recyclerView.findViewHolderForAdapterPosition(0);
        View expandTip = row.expandableText.findViewById(R.id.tv_expand_tips);
        assertTrue(TestBackend.waitFor(() -> expandTip.getVisibility() == View.GONE));
        row.expandableText.setText("三年隐忍，一朝逆袭。".repeat(20));
        assertTrue(TestBackend.waitFor(() -> expandTip.getVisibility() == View.VISIBLE));
        expandTip.performClick();
        assertTrue(row.expandableText.isExpanded());
    }

    /** The ad row at the feed position, with the ad its site's controller shows inside it; null otherwise. */
    private static AdVideoViewHolder adRow(VideoFragment page, int position, Function<AdManager, AdController<?, ?>> site) {
        Object row = page.recyclerView.findViewHolderForAdapterPosition(position);
        AdController<?, ?> controller = row instanceof AdVideoViewHolder ? site.apply(((AdVideoViewHolder) row).getData().adManager) : null;
        ViewParent parent = controller == null || controller.adView == null ? null : controller.adView.adView().getParent();
        for (; parent != null; parent = parent.getParent()) {
            if (parent == ((AdVideoViewHolder) row).adContainer) {
                return (AdVideoViewHolder) row;
            }
        }
        return null;
    }

    @Test
    public void whileEpisodesPlayThePopAndTheStreamAdJoinTheFeed() throws Exception {
        TestBackend.start();
        TestBackend.playClips();
        VideoFragment page = playerPage(openDrama(1000, 12).get());
        // ads start at the third episode: while it plays the pop (site 207, a native insert) joins the feed
        // after it, and when the episode ends the player moves on to it, the pop covering the screen
        assertTrue(TestBackend.waitFor(() -> page.presenter.getCurrentPosition() == 3
                && adRow(page, 3, m -> m.bannerAd) != null, 15000));

        // swiping on: the locked fourth episode, and after it the stream ad row (site 204)
        page.recyclerView.smoothScrollToPosition(4);
        assertTrue(TestBackend.waitFor(() -> page.presenter.getCurrentMovie() != null
                && page.presenter.getCurrentMovie().getEpisodeId() == 1004));
        int next = page.presenter.getCurrentPosition() + 1;
        page.recyclerView.smoothScrollToPosition(next);
        assertTrue(TestBackend.waitFor(() -> page.presenter.getCurrentPosition() == next
                && adRow(page, next, m -> m.fullScreenAd) != null));
        assertNotNull(TestAds.withText(adRow(page, next, m -> m.fullScreenAd).adContainer, "Open"));
    }

    /** A stall the user leaves alone plays on when it ends; one the user pauses in stays paused. */
    @Test
    public void aPauseDuringAStallStaysPaused() throws Exception {
        TestBackend.start();
        TestBackend.playClips();
        // the network stalls for 2 s at 1 s of each episode
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo(TestBackend.CLIP_MS, 0);
            info.scheduleBufferUnderrunAtOffset(1000, 2000);
            return info;
        });
        VideoFragment page = playerPage(openDrama(1000, 12).get());
        assertTrue(TestBackend.waitFor(() -> page.player.getCurrentPlayerView() != null
                && ReflectionHelpers.<Boolean>getField(page.player.getCurrentPlayerView(), "buffering")));
        // the first episode's stall ends and it plays on to the second
        assertTrue(TestBackend.waitFor(() -> page.presenter.getCurrentMovie().getEpisodeId() == 1002
                && page.player.getPlayerState() == PlayerState.START));

        assertTrue(TestBackend.waitFor(() -> ReflectionHelpers.<Boolean>getField(page.player.getCurrentPlayerView(), "buffering")));
        page.player.pause();
        TestBackend.waitFor(() -> false, 3000);
        assertEquals(PlayerState.PAUSE, page.player.getPlayerState());
        assertEquals(1002, page.presenter.getCurrentMovie().getEpisodeId());
    }
}
