package app.ad.vivo.response;

import java.util.List;

import ad.bridge.BaseData;
import app.json.annotation.mapping.JsonField;

/**
 * Top-level response; code and msg carry the status, data holds zero or more ads.
 */
public class GalbeTecResponse extends BaseData {

    @JsonField("code")
    public int code; // 响应码

    @JsonField("msg")
    public String msg; // 状态描述

    @JsonField("data")
    public List<AdItem> data; // 广告数据列表

    @JsonField("ext")
    public LandingInfo ext; // 扩展信息

    /**
     * Mini-program target for an ad item.
     */
    public static final class MiniProgramInfo {
        @JsonField("path")
        public String path; // 页面路径

        @JsonField("originId")
        public String originId; // 原始 ID
    }

    /**
     * Image material with its pixel size.
     */
    public static final class ImageInfo {
        @JsonField("url")
        public String url; // 图片地址

        @JsonField("width")
        public int width; // 素材宽

        @JsonField("height")
        public int height; // 素材高
    }

    /**
     * Video material; size and duration are stored as int.
     */
    public static final class VideoInfo {
        @JsonField("videoUrl")
        public String videoUrl; // 视频素材 URL

        @JsonField("previewImgUrl")
        public String previewImgUrl; // 预览图地址

        @JsonField("size")
        public int size; // 素材大小

        @JsonField("width")
        public int width; // 素材宽

        @JsonField("height")
        public int height; // 素材高

        @JsonField("duration")
        public int duration; // 播放时长
    }

    /**
     * One app permission entry; the JSON key "describe" maps to description.
     */
    public static final class PermissionInfo {
        @JsonField("permissionType")
        public String permissionType; // 权限类型

        @JsonField("title")
        public String title; // 权限标题

        @JsonField("describe")
        public String description; // 权限说明
    }

    /**
     * Tracking URLs grouped by event code; one event can have several URLs.
     */
    public static final class TrackingInfo {
        @JsonField("trackingEvent")
        public int trackingEvent; // 监测事件

        @JsonField("trackUrls")
        public List<String> trackUrls; // 监测地址
    }

    /**
     * One ad. Missing numeric fields stay 0 and missing objects stay null, so the caller must
     * check each material it uses.
     */
    public static final class AdItem {
        @JsonField("adId")
        public String adId; // 广告 ID

        @JsonField("positionId")
        public String positionId; // 广告位 ID

        /**
         * No description is given for token.
         */
        @JsonField("token")
        public String token;

        @JsonField("miniProgram")
        public MiniProgramInfo miniProgram; // 小程序信息

        @JsonField("materialType")
        public int materialType; // 素材类型

        @JsonField("adType")
        public int adType; // 广告类型

        @JsonField("targetUrl")
        public String targetUrl; // 跳转地址

        @JsonField("dpType")
        public int dpType; // 跳转类型

        @JsonField("deeplink")
        public String deeplink; // deeplink 地址

        @JsonField("deeplinkButton")
        public String deeplinkButton; // deeplink 按钮文字

        @JsonField("title")
        public String title; // 标题

        @JsonField("description")
        public String description; // 描述

        @JsonField("sourceAvatar")
        public String sourceAvatar; // 广告来源头像

        @JsonField("image")
        public ImageInfo image; // 图片素材

        @JsonField("imageList")
        public List<ImageInfo> imageList; // 图片素材列表

        @JsonField("video")
        public VideoInfo video; // 视频素材

        @JsonField("appPackage")
        public String appPackage; // 应用包名

        @JsonField("appIconUrl")
        public String appIconUrl; // 应用 Icon

        @JsonField("appName")
        public String appName; // 应用名称

        /**
         * long, since app sizes in bytes can exceed the int range.
         */
        @JsonField("appSize")
        public long appSize; // 应用大小

        @JsonField("appDeveloper")
        public String appDeveloper; // 应用开发者

        @JsonField("appPermission")
        public List<PermissionInfo> appPermission; // 权限列表

        @JsonField("appPrivacyPolicyUrl")
        public String appPrivacyPolicyUrl; // 隐私政策

        @JsonField("appVersionName")
        public String appVersionName; // 应用版本号

        @JsonField("appDescription")
        public String appDescription; // 应用描述

        @JsonField("downloadUrl")
        public String downloadUrl; // 下载地址

        @JsonField("trackingList")
        public List<TrackingInfo> trackingList; // 监测链接

        @JsonField("adLogo")
        public String adLogo; // 广告 Logo

        @JsonField("bidMode")
        public int bidMode; // 竞价模式

        /**
         * long, so a large bid price does not overflow.
         */
        @JsonField("price")
        public long price; // 价格

        @JsonField("noticeUrl")
        public String noticeUrl; // 通知地址

        @JsonField("dealId")
        public String dealId; // 交易 ID
    }

    /**
     * The JSON key "lurl" maps to landingUrl.
     */
    public static final class LandingInfo {
        @JsonField("lurl")
        public String landingUrl; // 跳转地址
    }
}
