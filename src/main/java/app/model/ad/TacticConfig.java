package app.model.ad;

import com.google.gson.annotations.SerializedName;

/**
 * startTime and endTime are strings, while freeTime is an int.
 */
public class TacticConfig {

    @SerializedName("needShow")
    public boolean needShow;

    @SerializedName("date")
    public String date;

    @SerializedName("startTime")
    public String startTime;

    @SerializedName("endTime")
    public String endTime;

    @SerializedName("freeTime")
    public int freeTime;

    @SerializedName("totalCount")
    public int totalCount;

    @SerializedName("count")
    public int count;
}
