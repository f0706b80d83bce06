/*
 * Gson-mapped tactic config made of a type code and a list of levels. Each level holds a number
 * plus start and end bounds.
 */
package app.ad.video.config;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class VideoTacticCfg {
    @SerializedName("tacticType")
    public int tacticType;
    @SerializedName("rtlList")
    public List<TacticLevel> rtlList;

    /**
     * Declared static so Gson can create instances without an enclosing VideoTacticCfg.
     */
    public static class TacticLevel {
        @SerializedName("level")
        public int level;//  层级
        @SerializedName("start")
        public int startTime;
        @SerializedName("end")
        public int endTime;
    }
}
