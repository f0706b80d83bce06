/*
 * Gson model of a read-reward rule: id, starting chapter, times, interval, ad interval and three
 * cash amounts, all ints that default to 0 when absent.
 */
package app.model.ad;

import com.google.gson.annotations.SerializedName;

public class ReadRewardCfg {
    @SerializedName("id")
    public int id;
    @SerializedName("startChapter")
    public int startChapter;
    @SerializedName("times")
    public int times;
    @SerializedName("interval")
    public int interval;
    @SerializedName("adInterval")
    public int adInterval;
    @SerializedName("cash1")
    public int cash1;
    @SerializedName("cash2")
    public int cash2;
    @SerializedName("cash3")
    public int cash3;
}
