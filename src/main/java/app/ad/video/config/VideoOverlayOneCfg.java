/*
 * Gson-mapped single-popup config with three int fields. Its toString prints readTimeToday and
 * giftDuration but not popTime.
 */
package app.ad.video.config;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

public class VideoOverlayOneCfg {

    @SerializedName("readTimeToday")
    public int readTimeToday; // 当天弹窗阅读时长
    @SerializedName("popTime")
    public int popTime;  // 弹窗阅读时长
    @SerializedName("giftDuration")
    public int giftDuration;  // 赠送时长

    @NonNull
    @Override
    public String toString() {
        return "VideoOverlayOneCfg{" +
                ", 当天弹弹窗阅读时长: " + readTimeToday +
                ", 赠送时长: " + giftDuration +
                '}';
    }
}
