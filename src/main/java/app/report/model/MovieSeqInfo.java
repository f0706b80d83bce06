package app.report.model;

/**
 * An unlocked episode of a movie.
 */
public class MovieSeqInfo extends BaseInfo {
    /**
     * Fields stay 0 until set.
     */
    public int movieId;
    public int seq;
    public int cp;

    public void setMovieId(int movieId) {
        this.movieId = movieId;
    }

    public void setSeq(int seq) {
        this.seq = seq;
    }

    public void setCp(int cp) {
        this.cp = cp;
    }
}
