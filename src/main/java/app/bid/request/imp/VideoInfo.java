package app.bid.request.imp;

import com.google.gson.annotations.SerializedName;

/**
 * Both durations stay 0 unless set.
 */
public class VideoInfo {
    /**
     * Maximum video length
     */
    @SerializedName("maxduration")
    public int maxDuration;
    /**
     * Minimum video length
     */
    @SerializedName("minduration")
    public int minDuration;
}
