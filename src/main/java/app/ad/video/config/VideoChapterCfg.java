/*
 * Gson-mapped config for chapter-entry exposure, with counts, a first-exposure time, interstitial
 * gaps and a gift. Its toString prints every field except todayRtl.
 */
package app.ad.video.config;

import com.google.gson.annotations.SerializedName;

public class VideoChapterCfg {

    @SerializedName("ddec")
    public int dailyExposeCount;// 每日设备曝光次数
    /**
     * The same JSON key ddcc is named dailyExposeCount in VideoBannerCfg and dailyCount in
     * VideoMisCfg. Here it is dailyPopCount, and ddec maps to dailyExposeCount.
     */
    @SerializedName("ddcc")
    public int dailyPopCount;//  每日设备可完成次数
    @SerializedName("efert")
    public int firstExposeTime;// 入口首次曝光阅读时长
    @SerializedName("efei")
    public int efei;//  首次曝光间隔插页广告数
    @SerializedName("nfei")
    public int nfei;//  非首次曝光间隔插页广告数
    @SerializedName("giftType")
    public int giftType;// 赠送类型
    @SerializedName("giftAmount")
    public int giftAmount;// 赠送数量

    @SerializedName("todayRtl")
    public String todayRtl;

    @Override
    public String toString() {
        return "VideoChapterCfg{" +
                "每日设备曝光次数=" + dailyExposeCount +
                ", 每日设备可完成次数=" + dailyPopCount +
                ", 入口首次曝光阅读时长=" + firstExposeTime +
                ", 首次曝光间隔插页广告数=" + efei +
                ", 非首次曝光间隔插页广告数=" + nfei +
                ", 赠送类型=" + giftType +
                ", 赠送数量=" + giftAmount +
                '}';
    }
}
