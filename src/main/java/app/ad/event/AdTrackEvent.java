/*
 * General tracking event that merges placement, material, display and outcome fields into one
 * Gson-mapped record, with an action code for what happened. Unset numbers go out as 0 and boolean
 * flags as false, while strings and maps stay null and are omitted under Gson's default settings.
 * As an AdBase subclass it can be sent in a DeviceInfo event list.
 */
package app.ad.event;

import java.util.Map;
import com.google.gson.annotations.SerializedName;

public class AdTrackEvent extends AdBase {

    // 事件动作
    @SerializedName("action") public int action;

    @SerializedName("ts") public long timestamp;    // 时间戳

    /**
     * 投放信息
     */
    @SerializedName("requestId") public String requestId;    // 请求id
    @SerializedName("cp") public String cpName;    // CP名称
    @SerializedName("status") public int status;      // 广告状态
    @SerializedName("siteId") public int siteId;//所属广告位
    @SerializedName("siteCfgId") public int siteCfgId;  // 广告位配置id
    @SerializedName("policyId") public int policyId;
    @SerializedName("placeId") public String placeId;   // CP广告位
    @SerializedName("ecpmLevel") public int ecpmLevel;//ecpm等级
    @SerializedName("priority") public int priority;//展示优先级

    /**
     * 素材信息
     */
    @SerializedName("resId") public String resId;     // 广告素材id
    @SerializedName("adType") public int adType;      // 广告类型
    @SerializedName("style") public int style;        // 素材样式
    @SerializedName("size") public int size;         // 数据大小
    @SerializedName("vtype") public int videoType;     // 视频类型
    @SerializedName("title") public String title;    // 素材标题
    @SerializedName("desc") public String description; // 素材描述
    @SerializedName("appName") public String appName;   // 应用名称
    /**
     * Material address under its own key "materialUrl", where AdMaterial uses "url".
     */
    @SerializedName("materialUrl") public String materialUrl;    // 素材地址
    @SerializedName("isDownload") public int isDownload;  // 是否已下载
    // 离开场景
    @SerializedName("sence") public int scene;
    @SerializedName("trueLove") public int trueLove;

    @SerializedName("duration") public long duration;   // 广告展示时长
    @SerializedName("layout") public int layout;    //广告位样式

    // 失败类型
    @SerializedName("failType") public int failType;

    // 结果
    @SerializedName("result") public String result;

    @SerializedName("clicked") public boolean clicked;//点击
    @SerializedName("displayEnd") public boolean displayEnd;//展示完了
    /**
     * An int flag rather than a boolean, unlike clicked and displayEnd.
     */
    @SerializedName("isWidget") public int isWidget; // 是否是桌面组件广告
    @SerializedName("extra") public Map<String, String> extras;
    @SerializedName("extra2") public Map<String, String> secondaryExtras;

}
