package app.ad.event;

import java.util.Map;
import lib.json.bind.annotation.JsonField;

/**
 * 广告播放完成事件
 */
public class AdCompleteEvent extends AdBase{
    /**
     * Playback-complete event; duration here is the play time of the ad.
     */
    @JsonField("sid") public String sessionId;

    /**
     * 投放信息
     */
    @JsonField("siteId") public int siteId;//所属广告位
    @JsonField("requestId") public String requestId;    // 请求id
    @JsonField("cp") public String cpName;    // CP名称
    @JsonField("policyId") public int policyId;
    @JsonField("siteCfgId") public int siteCfgId;  // 广告位配置id
    /**
     * Primitive ints mean an unset level, policy or priority goes out as 0 rather than being left
     * out.
     */
    @JsonField("ecpmLevel") public int ecpmLevel;
    @JsonField("placeId") public String placeId;   // CP广告位
    @JsonField("priority") public int priority;//展示优先级

    /**
     * 素材信息
     */
    @JsonField("resId") public String resId;     // 广告素材id
    @JsonField("mid") public String mediaId;     // 媒体id
    @JsonField("adType") public int adType;      // 广告类型
    @JsonField("love") public int love;
    @JsonField("trueLove") public int trueLove;

    /**
     * 行为数据
     */
    @JsonField("ts") public long timestamp;    // 时间戳
    @JsonField("duration") public long duration;   // 广告播放时长
    @JsonField("extra") public Map<String, String> extras;    // 扩展参数
    /**
     * Secondary map, kept apart from extras; either may be null.
     */
    @JsonField("extra2") public Map<String, String> secondaryExtras;    // 二级扩展参数

}
