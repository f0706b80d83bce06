/*
 * Gson-mapped tier pairing start and end bounds with a gift amount.
 */
package app.ad.video.config;

import com.google.gson.annotations.SerializedName;

public class GiftRangeCfg {
    @SerializedName("start")
    public int startCount;
    @SerializedName("end")
    public int endCount;
    @SerializedName("gift")
    public int giftCount;

}
