package app.ad.event;

import java.util.Map;
import lib.json.bind.annotation.JsonField;

/**
 * 广告点击事件
 */
public class AdClickEvent extends AdBase{
    /**
     * Click event; it carries no mediaId, duration or extra2, unlike the show and complete events.
     */
    @JsonField("sid") public String sessionId;

    /**
     * 投放信息
     */
    @JsonField("siteId") public int siteId;//所属广告位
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
    @JsonField("adType") public int adType;      // 广告类型
    @JsonField("love") public int love;
    @JsonField("trueLove") public int trueLove;

    /**
     * 行为数据
     */
    @JsonField("ts") public long timestamp;    // 时间戳
    /**
     * May be null when no extras are set.
     */
    @JsonField("extra") public Map<String, String> extras;    // 扩展参数

}
