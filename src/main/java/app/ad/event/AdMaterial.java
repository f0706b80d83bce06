package app.ad.event;

import java.util.Map;
import lib.json.bind.annotation.JsonField;

/**
 * Material details sent as an event; timestamp is a primitive long, so an absent value shows as 0.
 */
public class AdMaterial extends AdBase {
    @JsonField("id") public String materialId;    // 素材ID
    @JsonField("cp") public String cpName;        // CP名称
    @JsonField("title") public String title;    // 素材标题
    @JsonField("desc") public String description; // 素材描述
    @JsonField("appName") public String appName;   // 应用名称

    @JsonField("style") public int style;        // 素材样式
    @JsonField("url") public String url;        // 资源地址
    @JsonField("size") public int size;         // 数据大小
    @JsonField("vtype") public int videoType;     // 视频素材类型
    @JsonField("isDownload") public int isDownload;  // 是否已下载
    @JsonField("ts") public long timestamp;          // 时间戳
    /**
     * May be null when the key is absent.
     */
    @JsonField("extra") public Map<String, String> extras;
}
