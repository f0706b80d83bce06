/*
 * Fill-result event mapped to JSON by Gson, holding placement and material fields plus the
 * outcome: status, result text, fail type and display duration. Unlike the sibling events, its two
 * extra maps are declared as HashMap, so Gson builds a HashMap when decoding and any map assigned
 * to them must be a HashMap or a subclass of it.
 */
package app.ad.event;

import java.util.HashMap;
import com.google.gson.annotations.SerializedName;

/**
 * 广告填充结果事件
 */
public class AdResultEvent extends AdBase{
    @SerializedName("sid") public String sessionId;
    @SerializedName("siteId") public int siteId;
    /**
     * 投放信息
     */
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
    @SerializedName("mid") public String mediaId;     // 媒体id
    @SerializedName("adType") public int adType;      // 广告类型
    @SerializedName("love") public int love;
    @SerializedName("trueLove") public int trueLove;

    /**
     * 行为数据
     */
    @SerializedName("ts") public long timestamp;    // 时间戳
    /**
     * status, result and failType are independent fields; nothing in this class ties a failType to
     * a given status.
     */
    @SerializedName("status") public int status;      // 广告状态
    @SerializedName("result") public String result;   // 结果
    @SerializedName("failType") public int failType;// 失败类型
    @SerializedName("duration") public long duration;   // 广告展示时长
    @SerializedName("extra") public HashMap<String, String> extras;    // 扩展参数
    @SerializedName("extra2") public HashMap<String, String> secondaryExtras;    // 二级扩展参数
}
