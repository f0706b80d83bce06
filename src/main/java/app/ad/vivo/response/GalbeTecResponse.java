/*
 * Gson model of the endpoint's JSON reply. At the top level it holds a status code and message, a
 * list of ad items, and an extension object carrying a landing URL. The nested static classes
 * describe each ad's parts: mini-program, image, video, app permissions and tracking entries.
 * @SerializedName pins every JSON key, so Java fields can be renamed freely, but the annotation
 * strings must match the wire format.
 */
package app.ad.vivo.response;

import java.util.List;

import ad.bridge.BaseData;
import com.google.gson.annotations.SerializedName;

/**
 * Gson fills the public fields reflectively, so a key missing from the JSON leaves int and long
 * fields at 0 and object or list fields at null.
 */
public class GalbeTecResponse extends BaseData {

    @SerializedName("code")
    public int code; // 响应码

    @SerializedName("msg")
    public String msg; // 状态描述

    /**
     * Null when the key is absent, so callers should check for null before iterating, and also
     * handle an empty list.
     */
    @SerializedName("data")
    public List<AdItem> data; // 广告数据列表

    @SerializedName("ext")
    public LandingInfo ext; // 扩展信息

    public static final class MiniProgramInfo {
        @SerializedName("path")
        public String path; // 页面路径

        @SerializedName("originId")
        public String originId; // 原始 ID
    }

    /**
     * Width and height stay 0 when absent; an aspect ratio such as height / width would then throw
     * ArithmeticException in integer division.
     */
    public static final class ImageInfo {
        @SerializedName("url")
        public String url; // 图片地址

        @SerializedName("width")
        public int width; // 素材宽

        @SerializedName("height")
        public int height; // 素材高
    }

    /**
     * Every numeric field here is an int and defaults to 0 when missing, which is
     * indistinguishable from a real zero.
     */
    public static final class VideoInfo {
        @SerializedName("videoUrl")
        public String videoUrl; // 视频素材 URL

        @SerializedName("previewImgUrl")
        public String previewImgUrl; // 预览图地址

        @SerializedName("size")
        public int size; // 素材大小

        @SerializedName("width")
        public int width; // 素材宽

        @SerializedName("height")
        public int height; // 素材高

        @SerializedName("duration")
        public int duration; // 播放时长
    }

    public static final class PermissionInfo {
        @SerializedName("permissionType")
        public String permissionType; // 权限类型

        @SerializedName("title")
        public String title; // 权限标题

        /**
         * The JSON key "describe" is mapped onto the Java field description, so the annotation,
         * not the field name, decides what is read.
         */
        @SerializedName("describe")
        public String description; // 权限说明
    }

    /**
     * A single event code paired with its URL list; an AdItem can carry several of these in
     * trackingList.
     */
    public static final class TrackingInfo {
        @SerializedName("trackingEvent")
        public int trackingEvent; // 监测事件

        @SerializedName("trackUrls")
        public List<String> trackUrls; // 监测地址
    }

    /**
     * One ad from the data list. It can carry a single image, an imageList, a video or several at
     * once, since each is an independent nullable field.
     */
    public static final class AdItem {
        @SerializedName("adId")
        public String adId; // 广告 ID

        @SerializedName("positionId")
        public String positionId; // 广告位 ID

        /**
         * A plain string carried per ad, with no nested structure.
         */
        @SerializedName("token")
        public String token;

        @SerializedName("miniProgram")
        public MiniProgramInfo miniProgram; // 小程序信息

        @SerializedName("materialType")
        public int materialType; // 素材类型

        @SerializedName("adType")
        public int adType; // 广告类型

        @SerializedName("targetUrl")
        public String targetUrl; // 跳转地址

        @SerializedName("dpType")
        public int dpType; // 跳转类型

        @SerializedName("deeplink")
        public String deeplink; // deeplink 地址

        @SerializedName("deeplinkButton")
        public String deeplinkButton; // deeplink 按钮文字

        @SerializedName("title")
        public String title; // 标题

        @SerializedName("description")
        public String description; // 描述

        @SerializedName("sourceAvatar")
        public String sourceAvatar; // 广告来源头像

        @SerializedName("image")
        public ImageInfo image; // 图片素材

        @SerializedName("imageList")
        public List<ImageInfo> imageList; // 图片素材列表

        @SerializedName("video")
        public VideoInfo video; // 视频素材

        @SerializedName("appPackage")
        public String appPackage; // 应用包名

        @SerializedName("appIconUrl")
        public String appIconUrl; // 应用 Icon

        @SerializedName("appName")
        public String appName; // 应用名称

        /**
         * Declared long rather than int, so values above 2147483647 parse without overflow.
         */
        @SerializedName("appSize")
        public long appSize; // 应用大小

        @SerializedName("appDeveloper")
        public String appDeveloper; // 应用开发者

        @SerializedName("appPermission")
        public List<PermissionInfo> appPermission; // 权限列表

        @SerializedName("appPrivacyPolicyUrl")
        public String appPrivacyPolicyUrl; // 隐私政策

        @SerializedName("appVersionName")
        public String appVersionName; // 应用版本号

        @SerializedName("appDescription")
        public String appDescription; // 应用描述

        @SerializedName("downloadUrl")
        public String downloadUrl; // 下载地址

        @SerializedName("trackingList")
        public List<TrackingInfo> trackingList; // 监测链接

        @SerializedName("adLogo")
        public String adLogo; // 广告 Logo

        @SerializedName("bidMode")
        public int bidMode; // 竞价模式

        /**
         * Also a long; an absent price reads as 0, the same as an explicit zero price.
         */
        @SerializedName("price")
        public long price; // 价格

        @SerializedName("noticeUrl")
        public String noticeUrl; // 通知地址

        @SerializedName("dealId")
        public String dealId; // 交易 ID
    }

    public static final class LandingInfo {
        /**
         * The short key "lurl" fills the field landingUrl.
         */
        @SerializedName("lurl")
        public String landingUrl; // 跳转地址
    }
}
