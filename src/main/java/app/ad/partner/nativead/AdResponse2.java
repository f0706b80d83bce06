/*
 * Describes the JSON ad response as plain classes that Gson fills in, with each @SerializedName
 * mapping a JSON key to a differently named Java field. The tree runs from the result code and
 * message, through data, to impression groups, then to ad items, and each item can carry app
 * details, a video, images and event tracks. Every field is public and mutable, and nothing is
 * checked after parsing, so absent keys leave 0, false or null. Callers must null-check nested
 * objects and lists before walking them.
 */
package app.ad.partner.nativead;

import java.util.List;

import ad.bridge.BaseData;
import com.google.gson.annotations.SerializedName;

public class AdResponse2 extends BaseData {
    @SerializedName("code")
    public int resultCode;

    @SerializedName("message")
    public String message;

    @SerializedName("data")
    public ResponseData data;

    public static class ResponseData {
        @SerializedName("ts")
        public long timestamp;

        @SerializedName("requestId")
        public String requestId;

        @SerializedName("groups")
        public List<ImpressionGroup> groups;
    }

    public static class ImpressionGroup {
        /**
         * Groups the ads that the response returns for one impression slot id.
         */
        @SerializedName("impId")
        public int impId;

        @SerializedName("ads")
        public List<AdItem> ads;
    }

    //广告的内容
    public static class AdItem {
        /**
         * The JSON key is "id", but the field is adId, so renaming the key means changing the
         * annotation, not the field name.
         */
        @SerializedName("id")
        public int adId;

        @SerializedName("creativeId")
        public String creativeId;

        //出价
        @SerializedName("price")
        public double price;

        @SerializedName("title")
        public String title;

        @SerializedName("desc")
        public String description;

        @SerializedName("link")
        public String link;

        @SerializedName("quicklink")
        public String quickLink;

        @SerializedName("cat")
        public String category;

        @SerializedName("clickTrackUrls")
        public List<String> clickTrackUrls;

        @SerializedName("impTrackUrls")
        public List<String> impTrackUrls;

        @SerializedName("adWidth")
        public int adWidth;

        @SerializedName("adHeight")
        public int adHeight;

        @SerializedName("adType")
        public int adType;

        @SerializedName("interactionType")
        public int interactionType;

        // 1: 下载广告
        @SerializedName("downloadAd")
        public int downloadAd;

        @SerializedName("source")
        public String source;

        @SerializedName("nativeAdType")
        public int nativeAdType;

        @SerializedName("imgs")
        public List<ImageMaterial> images;

        @SerializedName("appInfo")
        public AppInfo appInfo;

        @SerializedName("video")
        public VideoInfo video;

        @SerializedName("adIcon")
        public String adIcon;

        @SerializedName("matterIcon")
        public String matterIcon;

        /**
         * JSON keys here mix styles ("actionurl", "phone_no", "c_url"), and Gson matches them
         * case-sensitively, so each annotation must copy the server key exactly.
         */
        @SerializedName("actionurl")
        public String actionUrl;

        //电话号码
        @SerializedName("phone_no")
        public String phoneNo;

        @SerializedName("htmltype")
        public int htmlType;

        @SerializedName("admhtml")
        public int admHtml;

        @SerializedName("templateId")
        public int templateId;

        /**
         * Only an exact value of 1 counts: a missing key (0) or a value of 2 both give false.
         */
        public boolean isDownloadAd() {
            return downloadAd == 1;
        }
    }

    // 应用信息
    public static class AppInfo {
        @SerializedName("appId")
        public String appId;

        @SerializedName("name")
        public String appName;

        @SerializedName("pkgName")
        public String packageName;

        /**
         * Uses a long, so sizes above 2^31 − 1 still parse, which an int field would not.
         */
        @SerializedName("size")
        public long size;

        @SerializedName("md5")
        public String md5;

        @SerializedName("version")
        public String version;

        @SerializedName("logoUrl")
        public String logoUrl;

        @SerializedName("downUrl")
        public String downloadUrl;

        @SerializedName("softCorpName")
        public String softCorpName;

        @SerializedName("sensitiveUrl")
        public String sensitiveUrl;

        @SerializedName("usesPermission")
        public String usesPermission;

        // 深度链接【应用唤起地址】
        @SerializedName("deepLink")
        public String deepLink;

        // 下载开始的上报链接
        @SerializedName("dsUrls")
        public List<String> downloadStartUrls;

        // 下载完成事件的上报链接
        @SerializedName("dfUrls")
        public List<String> downloadFinishUrls;

        /**
         * Parsed the same way as the download lists above and left null when the key is absent.
         */
        @SerializedName("ssUrls")
        public List<String> showStartUrls;

        @SerializedName("sfUrls")
        public List<String> showFinishUrls;

        // 应用事件追踪
        @SerializedName("eventTracks")
        public List<EventTrack> eventTracks;
    }

    public static class VideoInfo {
        @SerializedName("videoType")
        public int videoType;

        @SerializedName("videoDesc")
        public String videoDesc;

        @SerializedName("videoUrl")
        public String videoUrl;

        @SerializedName("iconUrl")
        public String iconUrl;

        @SerializedName("skip")
        public int skip;

        @SerializedName("skipMinTime")
        public int skipMinTime;

        @SerializedName("duration")
        public int duration;

        @SerializedName("length")
        public int length;

        @SerializedName("endcardUrl")
        public String endcardUrl;

        /**
         * A video keeps its own event track list, separate from the one in AppInfo, though both
         * use EventTrack.
         */
        @SerializedName("eventTracks")
        public List<EventTrack> eventTracks;

        @SerializedName("width")
        public int width;

        @SerializedName("height")
        public int height;

        @SerializedName("mimeType")
        public int mimeType;

        @SerializedName("coverUrl")
        public String coverUrl;

        @SerializedName("backgroundUrl")
        public String backgroundUrl;

        @SerializedName("preloadTtl")
        public int preloadTtl;

        @SerializedName("c_url")
        public String clickUrl;

        /**
         * Gson calls the implicit no-arg constructor, so -1 stays when "validTime" is missing. A
         * value present in the JSON, even 0, replaces it, which lets callers tell "not sent" from
         * a real value.
         */
        @SerializedName("validTime")
        public int validTime = -1;

        @SerializedName("lastFrameText")
        public String lastFrameText;

        @SerializedName("lastFrameIconUrl")
        public String lastFrameIconUrl;

        @SerializedName("adTag")
        public String adTag;
    }

    public static class ImageMaterial {
        @SerializedName("url")
        public String imageUrl;

        /**
         * Image sizes are doubles, so a fractional value such as 320.5 parses. The int width and
         * height fields in AdItem and VideoInfo make Gson throw a JsonSyntaxException on such a
         * value.
         */
        @SerializedName("width")
        public double width;

        @SerializedName("height")
        public double height;

        @SerializedName("desc")
        public String description;
    }

    /**
     * Pairs one event type code with all the URLs reported for that event. Any meaning of the code
     * is left to the caller.
     */
    public static class EventTrack {
        @SerializedName("eventType")
        public int eventType;

        @SerializedName("eventTrackUrls")
        public List<String> trackUrls;
    }
}
