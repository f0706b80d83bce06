package app.ad.partner.nativead;

import java.util.List;

import ad.bridge.BaseData;
import json.annotation.JsonField;

public class AdResponse2 extends BaseData {
    @JsonField("code")
    public int resultCode;

    @JsonField("message")
    public String message;

    @JsonField("data")
    public ResponseData data;

    /**
     * All members may be absent from the JSON; object and list fields then stay null, numbers stay
     * 0, so readers must check groups, ads and nested objects before iterating.
     */
    public static class ResponseData {
        @JsonField("ts")
        public long timestamp;

        @JsonField("requestId")
        public String requestId;

        @JsonField("groups")
        public List<ImpressionGroup> groups;
    }

    /**
     * One group holds the ads returned for a single impId; the list can be null or empty.
     */
    public static class ImpressionGroup {
        @JsonField("impId")
        public int impId;

        @JsonField("ads")
        public List<AdItem> ads;
    }

    //广告的内容
    public static class AdItem {
        @JsonField("id")
        public int adId;

        @JsonField("creativeId")
        public String creativeId;

        //出价
        @JsonField("price")
        public double price;

        @JsonField("title")
        public String title;

        @JsonField("desc")
        public String description;

        @JsonField("link")
        public String link;

        @JsonField("quicklink")
        public String quickLink;

        @JsonField("cat")
        public String category;

        @JsonField("clickTrackUrls")
        public List<String> clickTrackUrls;

        @JsonField("impTrackUrls")
        public List<String> impTrackUrls;

        @JsonField("adWidth")
        public int adWidth;

        @JsonField("adHeight")
        public int adHeight;

        @JsonField("adType")
        public int adType;

        @JsonField("interactionType")
        public int interactionType;

        // 1: 下载广告
        @JsonField("downloadAd")
        public int downloadAd;

        @JsonField("source")
        public String source;

        @JsonField("nativeAdType")
        public int nativeAdType;

        @JsonField("imgs")
        public List<ImageMaterial> images;

        @JsonField("appInfo")
        public AppInfo appInfo;

        @JsonField("video")
        public VideoInfo video;

        @JsonField("adIcon")
        public String adIcon;

        @JsonField("matterIcon")
        public String matterIcon;

        @JsonField("actionurl")
        public String actionUrl;

        //电话号码
        @JsonField("phone_no")
        public String phoneNo;

        @JsonField("htmltype")
        public int htmlType;

        @JsonField("admhtml")
        public int admHtml;

        @JsonField("templateId")
        public int templateId;

        /**
         * Only the exact value 1 marks a download ad; 0, 2 or any other number reads as not a
         * download ad.
         */
        public boolean isDownloadAd() {
            return downloadAd == 1;
        }
    }

    // 应用信息
    public static class AppInfo {
        @JsonField("appId")
        public String appId;

        @JsonField("name")
        public String appName;

        @JsonField("pkgName")
        public String packageName;

        @JsonField("size")
        public long size;

        @JsonField("md5")
        public String md5;

        @JsonField("version")
        public String version;

        @JsonField("logoUrl")
        public String logoUrl;

        @JsonField("downUrl")
        public String downloadUrl;

        @JsonField("softCorpName")
        public String softCorpName;

        @JsonField("sensitiveUrl")
        public String sensitiveUrl;

        @JsonField("usesPermission")
        public String usesPermission;

        // 深度链接【应用唤起地址】
        @JsonField("deepLink")
        public String deepLink;

        // 下载开始的上报链接
        @JsonField("dsUrls")
        public List<String> downloadStartUrls;

        // 下载完成事件的上报链接
        @JsonField("dfUrls")
        public List<String> downloadFinishUrls;

        /**
         * Keyed as ssUrls, a sibling of dsUrls and dfUrls, so the three lists are read
         * independently and any of them may be null.
         */
        @JsonField("ssUrls")
        public List<String> showStartUrls;

        @JsonField("sfUrls")
        public List<String> showFinishUrls;

        // 应用事件追踪
        @JsonField("eventTracks")
        public List<EventTrack> eventTracks;
    }

    public static class VideoInfo {
        @JsonField("videoType")
        public int videoType;

        @JsonField("videoDesc")
        public String videoDesc;

        @JsonField("videoUrl")
        public String videoUrl;

        @JsonField("iconUrl")
        public String iconUrl;

        @JsonField("skip")
        public int skip;

        @JsonField("skipMinTime")
        public int skipMinTime;

        @JsonField("duration")
        public int duration;

        @JsonField("length")
        public int length;

        @JsonField("endcardUrl")
        public String endcardUrl;

        /**
         * Uses the same EventTrack shape as the app-level eventTracks, so one reader can fire both
         * sets of track URLs.
         */
        @JsonField("eventTracks")
        public List<EventTrack> eventTracks;

        @JsonField("width")
        public int width;

        @JsonField("height")
        public int height;

        @JsonField("mimeType")
        public int mimeType;

        @JsonField("coverUrl")
        public String coverUrl;

        @JsonField("backgroundUrl")
        public String backgroundUrl;

        @JsonField("preloadTtl")
        public int preloadTtl;

        /**
         * Read from the c_url key; the underscore must be kept in the annotation.
         */
        @JsonField("c_url")
        public String clickUrl;

        /**
         * Starts at -1 rather than the int default of 0, so when the key is absent the value stays
         * -1 and can be told apart from an explicit 0.
         */
        @JsonField("validTime")
        public int validTime = -1;

        @JsonField("lastFrameText")
        public String lastFrameText;

        @JsonField("lastFrameIconUrl")
        public String lastFrameIconUrl;
    }

    public static class ImageMaterial {
        @JsonField("url")
        public String imageUrl;

        /**
         * Image sizes are doubles while video and ad sizes are ints, so callers need a conversion
         * before using them as pixel counts.
         */
        @JsonField("width")
        public double width;

        @JsonField("height")
        public double height;

        @JsonField("desc")
        public String description;
    }

    public static class EventTrack {
        @JsonField("eventType")
        public int eventType;

        @JsonField("eventTrackUrls")
        public List<String> trackUrls;
    }
}
