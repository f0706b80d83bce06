/*
 * Holds per-page playback progress: play time, the current episode position, two boolean flags and
 * a count of episodes started. Only setPlayPosition has logic; every other member is a plain
 * getter or setter.
 */
package app.movie.play.progress;

/**
 * 作用：播放进度记录类
 */
public class PlayProgress {

    private int playTime = 0;

    /**
     * Starts at -1, so the first setPlayPosition call with any real index counts as a new episode.
     */
    private int playPosition = -1;

    private boolean hasTen = false;

    private boolean hasSeven = false;


    private int playTimeForPage = 0;

    /** Episodes started on this page: each change of playPosition counts one. */
    private int watchedEpisodes = 0;

    public int getWatchedEpisodes() {
        return watchedEpisodes;
    }

    public int getPlayPosition() {
        return playPosition;
    }

    public int getPlayTimeForPage() {
        return playTimeForPage;
    }

    public void setPlayTimeForPage(int playTimeForPage) {
        this.playTimeForPage = playTimeForPage;
    }

    public int getPlayTime() {
        return playTime;
    }

    public boolean hasSeven() {
        return hasSeven;
    }

    public boolean hasTen() {
        return hasTen;
    }

    public void setHasSeven(boolean hasSeven) {
        this.hasSeven = hasSeven;
    }

    public void setHasTen(boolean hasTen) {
        this.hasTen = hasTen;
    }


    /**
     * Counts changes, not unique positions: the calls 0, 0, 1, 0 raise watchedEpisodes to 3,
     * because returning to 0 counts again.
     */
    public void setPlayPosition(int position) {
        if (position != playPosition) {
            watchedEpisodes++;
        }
        this.playPosition = position;
    }


    public void setPlayTime(int playTime) {
        this.playTime = playTime;
    }

}
