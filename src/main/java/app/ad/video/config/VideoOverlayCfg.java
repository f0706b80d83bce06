/*
 * Gson-mapped overlay config whose list fields are indexed by attempt number. Each getter clamps
 * the index to the list bounds, so the last entry repeats for later attempts. Example: pwrti [3,5]
 * with tryCount 7 resolves to 5 minutes, returned as 300 seconds.
 */
package app.ad.video.config;

import java.util.Arrays;
import java.util.List;

import com.google.gson.annotations.SerializedName;

public class VideoOverlayCfg {
    @SerializedName("todayRtl")
    public String todayRtl;
    @SerializedName("pwrti")
    public List<Integer> pwrti;  // 时长间隔，单位：分钟
    @SerializedName("popCount")
    public int popCount;  // 弹窗次数
    @SerializedName("giftType")
    public int giftType;  // 赠送类型
    @SerializedName("giftDuration")
    public List<Integer> giftDuration;  // 赠送时长，-1：不限
    @SerializedName("ecpmGiftList")
    public List<GiftRangeCfg> ecpmGiftList;  // ecpm赠送时长档

    @SerializedName("popTime")
    public int popTime;


    /**
     * Returns 0 when pwrti is null or empty, because there is no value to fall back on.
     */
    public int getPopTimeSeconds(int tryCount) {
        if (pwrti == null || pwrti.isEmpty()) {
            return 0;
        }
        // A negative attempt is treated as the first one.
        if (tryCount < 0) {
            tryCount = 0;
        }
        // 次数超出配置个数时取最后一个值
        if (tryCount >= pwrti.size()) {
            tryCount= pwrti.size() - 1;
        }
        Integer time = pwrti.get(tryCount);

        int duration = 0;
        // A null list element counts as 0 rather than failing.
        if (time != null) {
            duration = time;
        }
        return duration * 60;// 分钟转秒
    }


    /**
     * Uses the same clamping as getPopTimeSeconds but returns the raw value with no unit
     * conversion, so a -1 unlimited marker passes through unchanged.
     */
    public int getGiftDuration(int tryCount) {
        if (giftDuration == null || giftDuration.isEmpty()) {
            return 0;
        }
        if (tryCount < 0) {
            tryCount = 0;
        }
        if (tryCount >= giftDuration.size()) {
            tryCount= giftDuration.size() - 1;
        }
        Integer dur = giftDuration.get(tryCount);

        int duration = 0;
        if (dur != null) {
            duration = dur;
        }
        return duration;
    }

    /**
     * Resolves the same index as getGiftDuration, so the two agree for a given attempt. Example:
     * giftDuration [30,-1] with tryCount 5 gives index 1, so this returns true. A null or empty
     * list returns false.
     */
    public boolean isGiftInfinite(int tryCount) {
        if (giftDuration == null || giftDuration.isEmpty()) {
            return false;
        }
        if (tryCount < 0) {
            tryCount = 0;
        }
        if (tryCount >= giftDuration.size()) {
            tryCount= giftDuration.size() - 1;
        }
        Integer dur = giftDuration.get(tryCount);

        return dur == -1;
    }


    public boolean isGiftTypeTwo() {
        return giftType == 2;
    }

    @Override
    public String toString() {
        // Prints pwrti and giftDuration as "[]" when they are null. popTime and ecpmGiftList are
        // left out.
        return "VideoOverlayCfg{" +
                ", 时长间隔=" + (pwrti == null ? "[]" : Arrays.toString(pwrti.toArray())) +
                ", 弹窗次数=" + popCount +
                ", 赠送类型=" + giftType +
                ", 赠送时长=" + (giftDuration == null ? "[]" : Arrays.toString(giftDuration.toArray())) +
                ", todayRtl='" + todayRtl + '\'' +
                '}';
    }
}
