/*
 * Display event mapped to JSON by Gson. Most numeric and flag fields are boxed (Integer, Long,
 * Boolean), so they start as null and, under Gson's default settings, are left out of the output
 * until set; callers that unbox them must check for null first.
 */
package app.ad.event;

import java.util.Map;
import com.google.gson.annotations.SerializedName;

/**
 * 广告显示事件
 */
public class AdShowEvent extends AdBase{
    @SerializedName("sid") public String sessionId;
    @SerializedName("requestId") public String requestId;   // 请求id
    @SerializedName("mid") public String mediaId;       // 媒体id
    @SerializedName("siteId") public Integer siteId;//所属广告位

    /**
     * 投放信息
     */
    @SerializedName("cp") public String cpName;    // CP名称
    @SerializedName("policyId") public Integer policyId;
    @SerializedName("siteCfgId") public Integer siteCfgId;  // 广告位配置id
    @SerializedName("placeId") public String placeId;   // CP广告位
    @SerializedName("ecpmLevel") public Integer ecpmLevel;//ecpm等级

    /**
     * 素材信息
     */
    @SerializedName("resId") public String resId;     // 广告素材id
    @SerializedName("adType") public Integer adType;      // 广告类型
    @SerializedName("love") public Integer love;
    @SerializedName("trueLove") public Integer trueLove;
    /**
     * Primitive, unlike its neighbours, so it is always written and defaults to 0.
     */
    @SerializedName("priority") public int priority;//展示优先级

    /**
     * 行为数据
     */
    @SerializedName("ts") public Long timestamp;    // 时间戳
    @SerializedName("duration") public Long duration;     // 广告展示时长
    /**
     * Boolean: true, false, or null when not reported.
     */
    @SerializedName("displayEnd") public Boolean displayEnd;    // 是否是展示到最后
    @SerializedName("extra") public Map<String, String> extras;    // 扩展参数
    @SerializedName("extra2") public Map<String, String> secondaryExtras;    // 二级扩展参数
}
