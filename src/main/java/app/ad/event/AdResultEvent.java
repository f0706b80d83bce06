package app.ad.event;

import java.util.HashMap;
import lib.json.bind.annotation.JsonField;

/**
 * 广告填充结果事件
 */
public class AdResultEvent extends AdBase{
    /**
     * Primitive fields default to 0 when not set, so an unset id cannot be told apart from 0.
     */
    @JsonField("sid") public String sessionId;
    @JsonField("siteId") public int siteId;
    /**
     * 投放信息
     */
    @JsonField("requestId") public String requestId;    // 请求id
    @JsonField("cp") public String cpName;    // CP名称
    @JsonField("siteCfgId") public int siteCfgId;  // 广告位配置id
    @JsonField("placeId") public String placeId;   // CP广告位
    @JsonField("policyId") public int policyId;
    @JsonField("ecpmLevel") public int ecpmLevel;//ecpm等级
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
    /**
     * status, result and failType together describe the fill outcome; result is free text.
     */
    @JsonField("status") public int status;      // 广告状态
    @JsonField("result") public String result;   // 结果
    @JsonField("failType") public int failType;// 失败类型
    @JsonField("duration") public long duration;   // 广告展示时长
    /**
     * Declared as HashMap rather than Map, unlike the other events, so a caller has to supply a
     * HashMap.
     */
    @JsonField("extra") public HashMap<String, String> extras;    // 扩展参数
    @JsonField("extra2") public HashMap<String, String> secondaryExtras;    // 二级扩展参数
}
