package app.ad.event;

import java.util.Map;
import lib.json.bind.annotation.JsonField;

/**
 * 广告显示事件
 */
public class AdShowEvent extends AdBase{
    /**
     * Boxed types let a field stay null, so absent values can be told apart from zero, unlike the
     * primitive fields in the other event classes.
     */
    @JsonField("sid") public String sessionId;
    @JsonField("requestId") public String requestId;   // 请求id
    @JsonField("mid") public String mediaId;       // 媒体id
    @JsonField("siteId") public Integer siteId;//所属广告位

    /**
     * 投放信息
     */
    @JsonField("cp") public String cpName;    // CP名称
    @JsonField("policyId") public Integer policyId;
    @JsonField("siteCfgId") public Integer siteCfgId;  // 广告位配置id
    @JsonField("placeId") public String placeId;   // CP广告位
    @JsonField("ecpmLevel") public Integer ecpmLevel;//ecpm等级

    /**
     * 素材信息
     */
    @JsonField("resId") public String resId;     // 广告素材id
    @JsonField("adType") public Integer adType;      // 广告类型
    @JsonField("love") public Integer love;
    @JsonField("trueLove") public Integer trueLove;
    /**
     * A primitive int, unlike its neighbours, so it always has a value and defaults to 0.
     */
    @JsonField("priority") public int priority;//展示优先级

    /**
     * 行为数据
     */
    @JsonField("ts") public Long timestamp;    // 时间戳
    @JsonField("duration") public Long duration;     // 广告展示时长
    /**
     * Boxed; null means unknown, not false.
     */
    @JsonField("displayEnd") public Boolean displayEnd;    // 是否是展示到最后
    @JsonField("extra") public Map<String, String> extras;    // 扩展参数
    @JsonField("extra2") public Map<String, String> secondaryExtras;    // 二级扩展参数
}
