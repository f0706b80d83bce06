/*
 * Describes one ad creative with its text, resource address, size and type flags, mapped to JSON
 * by Gson. Being an AdBase subclass, it can be placed in DeviceInfo's event list beside the event
 * records.
 */
package app.ad.event;

import java.util.Map;
import com.google.gson.annotations.SerializedName;

public class AdMaterial extends AdBase {
    @SerializedName("id") public String materialId;    // 素材ID
    @SerializedName("cp") public String cpName;        // CP名称
    @SerializedName("title") public String title;    // 素材标题
    @SerializedName("desc") public String description; // 素材描述
    @SerializedName("appName") public String appName;   // 应用名称

    @SerializedName("style") public int style;        // 素材样式
    @SerializedName("url") public String url;        // 资源地址
    @SerializedName("size") public int size;         // 数据大小
    @SerializedName("vtype") public int videoType;     // 视频素材类型
    /**
     * Stored as int, not boolean, so the wire value is a number.
     */
    @SerializedName("isDownload") public int isDownload;  // 是否已下载
    @SerializedName("ts") public long timestamp;          // 时间戳
    @SerializedName("extra") public Map<String, String> extras;
}
