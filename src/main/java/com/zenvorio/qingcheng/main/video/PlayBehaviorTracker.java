package com.zenvorio.qingcheng.main.video;

/**
 * What the player remembers of the user's behaviour on the page: the non-Wi-Fi warning is shown
 * once per app run, and the last drama followed from the player (movie, episode, follow type).
 * Reports of the item selected run while the tracker is active, i.e. until the page is left.
 */
public class PlayBehaviorTracker {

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
}
