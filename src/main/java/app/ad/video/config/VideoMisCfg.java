/*
 * Plain Gson-mapped config with no behavior. Any key absent from the JSON leaves its field at the
 * Java default of 0 or null.
 */
package app.ad.video.config;

import com.google.gson.annotations.SerializedName;

public class VideoMisCfg {
    @SerializedName("ddcc")
    public int dailyCount;  // 完成次数
    @SerializedName("giftType")
    public int giftType;  // 赠送类型
    @SerializedName("nPrice")
    public int nPrice;
    @SerializedName("ecpm")
    public int ecpm;
    @SerializedName("giftDuration")
    public int giftDuration;  // 赠送时长
    @SerializedName("misCount")
    public int misCount;
    @SerializedName("firstMisReadTime")
    public int firstMisReadTime;
    @SerializedName("noFirstMisInterval")
    public int noFirstMisInterval;
    /**
     * The JSON key nei arrives as an int, not a boolean.
     */
    @SerializedName("nei")
    public int neiFlag;
    @SerializedName("todayRtl")
    public String todayRtl;
    @SerializedName("efert")
    public int firstExposeTime;  // 首次曝光时长
    @SerializedName("copyWriting")
    public String copyWriting;


}
