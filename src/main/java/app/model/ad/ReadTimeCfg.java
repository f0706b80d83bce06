/*
 * Gson model of a read time, a minimum ecpm, an interval and hasTimes, all ints.
 */
package app.model.ad;

import com.google.gson.annotations.SerializedName;

public class ReadTimeCfg {
    @SerializedName("readTime")
    public int readTime;
    @SerializedName("ecpmMin")
    public int ecpmMin;
    @SerializedName("interval")
    public int interval;
    @SerializedName("hasTimes")
    public int hasTimes;
}
