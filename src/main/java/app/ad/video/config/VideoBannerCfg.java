/*
 * Gson-mapped banner config read from short JSON keys. getExposeDuration converts the stored
 * minute values to seconds, and the two boolean helpers test giftType and giftDuration against
 * fixed markers.
 */
package app.ad.video.config;

import com.google.gson.annotations.SerializedName;

public class VideoBannerCfg {
    @SerializedName("ddcc")
    public int dailyExposeCount;// 完成次数
    @SerializedName("efert")
    public int firstExposeDuration;// 首次曝光时长
    @SerializedName("giftType")
    public int giftType;// 赠送类型
    @SerializedName("giftDuration")
    public int giftDuration;// 赠送时长
    @SerializedName("sai")
    public int exposeInterval;// 曝光间隔
    @SerializedName("refreshTime")
    public int refreshTime;// 刷新时间
    @SerializedName("banner1")
    public String banner1;
    @SerializedName("banner2")
    public String banner2;
    @SerializedName("todayRtl")
    public String todayRtl;

    /**
     * Labels each field with the same Chinese names used in the field comments, and includes all
     * nine fields.
     */
    @Override
    public String toString() {
        return "VideoBannerCfg{" +
                "完成次数=" + dailyExposeCount +
                ", 首次曝光时长=" + firstExposeDuration +
                ", 赠送类型=" + giftType +
                ", 赠送时长=" + giftDuration +
                ", 曝光间隔=" + exposeInterval +
                ", 刷新时间=" + refreshTime +
                ", banner1='" + banner1 + '\'' +
                ", banner2='" + banner2 + '\'' +
                ", todayRtl='" + todayRtl + '\'' +
                '}';
    }

    /**
     * 获取曝光时长（秒）
     *
     * @param index 曝光次数
     */
    public int getExposeDuration(int index) {
        int duration = 0;
        // Only index 0 takes the first-exposure value. Every other index, including a negative
        // one, takes the interval.
        if (index == 0) {
            duration = firstExposeDuration;// 首次曝光时长
        } else {
            duration = exposeInterval;// 曝光间隔
        }
        // Example: with firstExposeDuration 5 and exposeInterval 10, index 0 gives 300 and index 3
        // gives 600.
        return duration * 60;// 分钟转秒
    }

    public boolean isGiftTypeTwo() {
        return giftType == 2;
    }

    public boolean isGiftDurationUnlimited() {
        // Only exactly -1 counts as unlimited. Other negative values do not.
        return giftDuration == -1;
    }
}
