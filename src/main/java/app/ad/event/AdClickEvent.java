/*
 * Click event record written with Gson; extending the empty AdBase lets it travel in the same
 * event list as the other event types. Primitive int fields read as 0 when their keys are missing,
 * so a real 0 cannot be told apart from an absent value.
 */
package app.ad.event;

import java.util.Map;
import com.google.gson.annotations.SerializedName;

/**
 * 广告点击事件
 */
public class AdClickEvent extends AdBase{
    @SerializedName("sid") public String sessionId;

    /**
     * 投放信息
     */
    @SerializedName("siteId") public int siteId;//所属广告位
    @SerializedName("requestId") public String requestId;    // 请求id
    @SerializedName("cp") public String cpName;    // CP名称
    @SerializedName("siteCfgId") public int siteCfgId;  // 广告位配置id
    @SerializedName("placeId") public String placeId;   // CP广告位
    @SerializedName("policyId") public int policyId;
    @SerializedName("ecpmLevel") public int ecpmLevel;//ecpm等级
    @SerializedName("priority") public int priority;//展示优先级

    /**
     * 素材信息
     */
    @SerializedName("resId") public String resId;     // 广告素材id
    @SerializedName("adType") public int adType;      // 广告类型
    @SerializedName("love") public int love;
    @SerializedName("trueLove") public int trueLove;

    /**
     * 行为数据
     */
    @SerializedName("ts") public long timestamp;    // 时间戳
    /**
     * Free-form string pairs sent under "extra"; null until a map is assigned.
     */
    @SerializedName("extra") public Map<String, String> extras;    // 扩展参数

}
