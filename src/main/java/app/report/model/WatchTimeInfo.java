package app.report.model;

import java.util.List;

/**
 * Watch and online seconds of one flush window, with the seconds per episode.
 */
public class WatchTimeInfo extends BaseInfo {
    public long watchSeconds;
    public long onlineSeconds;
    /**
     * Has no setter; null until the public field is assigned.
     */
    public List<DurationItem> items;

    public void setWatchSeconds(long watchSeconds) {
        this.watchSeconds = watchSeconds;
    }

    public void setOnlineSeconds(long onlineSeconds) {
        this.onlineSeconds = onlineSeconds;
    }

    /**
     * Plain public fields, all 0 until set.
     */
    public static class DurationItem {
        public int movieId;
        public int episodeId;
        public int durations;
        public int total;
        public int offset;
    }
}
