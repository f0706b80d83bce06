/*
 * Playback-complete event mapped to JSON by Gson, carrying the same placement and material fields
 * as the click event plus a media id and the play duration. As an AdBase subclass it can sit in a
 * DeviceInfo event list.
 */
package app.ad.event;

import java.util.Map;
import com.google.gson.annotations.SerializedName;

/**
 * 广告播放完成事件
 */
public class AdCompleteEvent extends AdBase{
    @SerializedName("sid") public String sessionId;

    /**
     * 投放信息
     */
    @SerializedName("siteId") public int siteId;//所属广告位
    @SerializedName("requestId") public String requestId;    // 请求id
    @SerializedName("cp") public String cpName;    // CP名称
    @SerializedName("policyId") public int policyId;
    @SerializedName("siteCfgId") public int siteCfgId;  // 广告位配置id
    @SerializedName("ecpmLevel") public int ecpmLevel;
    @SerializedName("placeId") public String placeId;   // CP广告位
    @SerializedName("priority") public int priority;//展示优先级

    /**
     * 素材信息
     */
    @SerializedName("resId") public String resId;     // 广告素材id
    @SerializedName("mid") public String mediaId;     // 媒体id
    @SerializedName("adType") public int adType;      // 广告类型
    @SerializedName("love") public int love;
    @SerializedName("trueLove") public int trueLove;

    /**
     * 行为数据
     */
    @SerializedName("ts") public long timestamp;    // 时间戳
    @SerializedName("duration") public long duration;   // 广告播放时长
    @SerializedName("extra") public Map<String, String> extras;    // 扩展参数
    /**
     * A second, separate map under "extra2"; entries put in extras do not appear here, and readers
     * must look in both.
     */
    @SerializedName("extra2") public Map<String, String> secondaryExtras;    // 二级扩展参数

}
