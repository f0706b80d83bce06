package app.ad.event;

import java.util.Map;
import lib.json.bind.annotation.JsonField;

/**
 * Catch-all event whose meaning depends on action; fields that do not apply stay at 0, false or
 * null.
 */
public class AdTrackEvent extends AdBase {

    // 事件动作
    @JsonField("action") public int action;

    @JsonField("ts") public long timestamp;    // 时间戳

    /**
     * 投放信息
     */
    @JsonField("requestId") public String requestId;    // 请求id
    @JsonField("cp") public String cpName;    // CP名称
    @JsonField("status") public int status;      // 广告状态
    @JsonField("siteId") public int siteId;//所属广告位
    @JsonField("siteCfgId") public int siteCfgId;  // 广告位配置id
    @JsonField("policyId") public int policyId;
    @JsonField("placeId") public String placeId;   // CP广告位
    @JsonField("ecpmLevel") public int ecpmLevel;//ecpm等级
    @JsonField("priority") public int priority;//展示优先级

    /**
     * 素材信息
     */
    @JsonField("resId") public String resId;     // 广告素材id
    @JsonField("adType") public int adType;      // 广告类型
    @JsonField("style") public int style;        // 素材样式
    @JsonField("size") public int size;         // 数据大小
    @JsonField("vtype") public int videoType;     // 视频类型
    @JsonField("title") public String title;    // 素材标题
    @JsonField("desc") public String description; // 素材描述
    @JsonField("appName") public String appName;   // 应用名称
    @JsonField("materialUrl") public String materialUrl;    // 素材地址
    @JsonField("isDownload") public int isDownload;  // 是否已下载
    // 离开场景
    @JsonField("sence") public int scene;
    @JsonField("trueLove") public int trueLove;

    @JsonField("duration") public long duration;   // 广告展示时长
    @JsonField("layout") public int layout;    //广告位样式

    // 失败类型
    @JsonField("failType") public int failType;

    // 结果
    @JsonField("result") public String result;

    /**
     * Primitive booleans default to false, so false also covers "not reported".
     */
    @JsonField("clicked") public boolean clicked;//点击
    @JsonField("displayEnd") public boolean displayEnd;//展示完了
    /**
     * An int flag, not a boolean, unlike clicked and displayEnd.
     */
    @JsonField("isWidget") public int isWidget; // 是否是桌面组件广告
    @JsonField("extra") public Map<String, String> extras;
    @JsonField("extra2") public Map<String, String> secondaryExtras;

}
