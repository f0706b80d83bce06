/*
 * One window entry with id, times and freeTime ints, each 0 when absent.
 */
package app.config.model.item;

import com.google.gson.annotations.SerializedName;

public class TimeWindow {
    @SerializedName(value = "id")
    public int id;

    /**
     * Start and end times stay raw strings; no format is parsed or checked here.
     */
    @SerializedName(value = "startTime")
    public String startTime;

    @SerializedName(value = "endTime")
    public String endTime;

    @SerializedName(value = "times")
    public int times;

    @SerializedName(value = "freeTime")
    public int freeTime;
}
