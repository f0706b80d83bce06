package com.zenvorio.qingcheng.main.video;

import android.os.SystemClock;

import java.util.HashMap;

import app.bi.BiReporter;

/**
 * What the player remembers of the user's behaviour on the page: the non-Wi-Fi warning is shown
 * once per app run, and the last drama followed from the player (movie, episode, follow type).
 * Reports of the item selected run while the tracker is active, i.e. until the page is left.
 * It also records the play progress of each episode on the page (offset and duration, and the
 * play time handed to BiReporter's play-time report) and whether the exit follow dialog may show:
 * once an episode has played, and only once per page.
 */
public class PlayBehaviorTracker {

    /**
     * Static, so one tip covers every tracker for the life of the process; the method is
     * synchronized for callers on different threads.
     */
    private static boolean netTipShown;

    public int followedMovieId;
    public int followedEpisodeId;
    public int followType;
    private boolean active = true;

    /** True the first time a non-Wi-Fi network is seen. */
    public static synchronized boolean shouldShowNetTip(boolean isWifi) {
        if (isWifi || netTipShown) {
            return false;
        }
        netTipShown = true;
        return true;
    }

    public void recordFollow(int movieId, int episodeId, int type) {
        followedMovieId = movieId;
        followedEpisodeId = episodeId;
        followType = type;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    private final HashMap<Long, long[]> progress = new HashMap<>();
    private int episodeId;
    private long lastTick;
    private int playCount;
    private boolean followOffered;

    private static long key(int movieId, int episodeId) {
        // The movie id fills the high 32 bits and the episode id the low 32; the mask stops a
        // negative episode id from filling the high bits. Example: movie 3, episode 7 gives
        // 12884901895.
        return ((long) movieId << 32) | (episodeId & 0xffffffffL);
    }

    public void setEpisodeId(int episodeId) {
        this.episodeId = episodeId;
        // Clearing the tick makes the first update of the new episode only start timing.
        lastTick = 0L;
    }

    /** Starts a new timing window, so time before it is not counted. */
    public void refresh() {
        lastTick = 0L;
    }

    public void recordPlay(int movieId, int episodeId) {
        playCount++;
        setEpisodeId(episodeId);
    }

    public void updateProgress(int movieId, int episodeId, long current, long total) {
        // Only the latest offset and duration per movie and episode are kept.
        progress.put(key(movieId, episodeId), new long[]{current, total});
        long now = SystemClock.uptimeMillis();
        // Time is reported only between two updates of the same episode. Example: ticks at 10000
        // and 11000 report 1000 ms.
        if (lastTick > 0L && episodeId == this.episodeId) {
            BiReporter.recordPlayProgress(movieId, null, episodeId, now - lastTick, current, total);
        }
        this.episodeId = episodeId;
        lastTick = now;
    }

    public long getPlayOffset(int movieId, int episodeId) {
        long[] p = progress.get(key(movieId, episodeId));
        return p == null ? 0L : p[0];
    }

    public long getTotalDuration(int movieId, int episodeId) {
        long[] p = progress.get(key(movieId, episodeId));
        return p == null ? 0L : p[1];
    }

    public boolean shouldShowFollow() {
        return playCount > 0 && !followOffered;
    }

    public void reportFollowShow(MovieItem item) {
        // After this, shouldShowFollow stays false for the rest of the page.
        followOffered = true;
    }

    /** Code 1: the user followed from the dialog. */
    public void reportFollowResult(MovieItem item, Integer code) {
        // Any other code, or a null item or code, records nothing.
        if (item != null && code != null && code == 1) {
            recordFollow(item.getMovieId(), item.getEpisodeId(), 1);
        }
    }
}
