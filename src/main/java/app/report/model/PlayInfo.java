package app.report.model;

/**
 * A play state report of one episode.
 */
public class PlayInfo extends BaseInfo {
    /**
     * Not app.core.player.data.PlayInfo; imports must pick the right package. An unset int reads
     * the same as a set 0.
     */
    public int movieId;
    public String movieName;
    public int episodeId;
    public boolean lastEpisode;
    public int page;
    public int state;
    public String channel;
    public int source;
    public int watchType;
    public int loopNum;
    public String trace;

    public void setMovieId(int movieId) {
        this.movieId = movieId;
    }

    public void setMovieName(String movieName) {
        this.movieName = movieName;
    }

    public void setEpisodeId(int episodeId) {
        this.episodeId = episodeId;
    }

    public void setLastEpisode(boolean lastEpisode) {
        this.lastEpisode = lastEpisode;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public void setWatchType(int watchType) {
        this.watchType = watchType;
    }

    public void setLoopNum(int loopNum) {
        this.loopNum = loopNum;
    }

    public void setTrace(String trace) {
        this.trace = trace;
    }
}
