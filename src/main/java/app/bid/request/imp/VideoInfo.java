package app.bid.request.imp;

import app.json.JsonField;

/**
 * Both durations stay 0 unless set.
 */
public class VideoInfo {
    /**
     * Maximum video length
     */
    @JsonField("maxduration")
    public int maxDuration;
    /**
     * Minimum video length
     */
    @JsonField("minduration")
    public int minDuration;
}
