package ad.feed.model;

import ad.bridge.BaseData;
import java.util.List;
import app.json.core.annotation.JsonField;

/**
 * Response model for one ad request; each field maps to the JSON key named in its annotation, and
 * a missing key leaves the Java default (null, 0 or false).
 */
public class AdResponse2 extends BaseData {

    @JsonField("respId")
    public String respId;

    @JsonField("code")
    public int code;

    @JsonField("msg")
    public String msg;

    @JsonField("reqInterval")
    public int reqInterval;

    /**
     * May be null when the response carries no ads; callers should check before iterating.
     */
    @JsonField("adList")
    public List<AdItem> adList;

    /**
     * One ad; OppoNativeAd.bindData copies these fields into its own state.
     */
    public static final class AdItem {

        @JsonField("adId")
        public String adId;

        @JsonField("desc")
        public String desc;

        @JsonField("title")
        public String title;

        @JsonField("fileList")
        public List<FileInfo> fileList;

        /**
         * Decides both material kind and default size in OppoNativeAd.bindData; unknown values are
         * treated as images.
         */
        @JsonField("creativeType")
        public int creativeType;

        @JsonField("deepLink")
        public String deepLink;

        @JsonField("targetUrl")
        public String targetUrl;

        @JsonField("verticalFlag")
        public boolean verticalFlag;

        @JsonField("price")
        public long price;

        @JsonField("contentType")
        public int contentType;

        @JsonField("app")
        public AppInfo app;

        /**
         * The JSON key differs from the field name; renaming the field is safe, changing the
         * annotation is not.
         */
        @JsonField("ssCountdown")
        public long countdown;

        @JsonField("bannerAutoRF")
        public int bannerAutoRefresh;

        @JsonField("logoFile")
        public FileInfo logoFile;

        @JsonField("videoDuration")
        public long videoDuration;

        @JsonField("fullImageFlag")
        public boolean fullImageFlag;

        @JsonField("trackingList")
        public List<TrackingInfo> trackingList;
    }

    public static final class AppInfo {

        @JsonField("apkSize")
        public long apkSize;

        @JsonField("appName")
        public String appName;

        @JsonField("developerName")
        public String developerName;

        @JsonField("versionCode")
        public long versionCode;

        @JsonField("versionName")
        public String versionName;

        @JsonField("permissionUrl")
        public String permissionUrl;

        @JsonField("privacyUrl")
        public String privacyUrl;

        /**
         * The JSON key is appDescUrl even though the field is introduceUrl.
         */
        @JsonField("appDescUrl")
        public String introduceUrl;

        @JsonField("appPackage")
        public String appPackage;

        @JsonField("downloadUrl")
        public String downloadUrl;

        @JsonField("appIconUrl")
        public String appIconUrl;

        @JsonField("apkMd5")
        public String apkMd5;
    }

    /**
     * fileType 1 is read as an image and 2 as a video by OppoNativeAd.
     */
    public static final class FileInfo {
        @JsonField("fileType")
        public int fileType;

        @JsonField("url")
        public String url;

        @JsonField("md5")
        public String md5;
    }

    /**
     * trackingEvent is the key OppoNativeAd uses to pick which URLs to fire for an event.
     */
    public static final class TrackingInfo {

        @JsonField("trackingEvent")
        public int trackingEvent;

        @JsonField("trackUrls")
        public List<String> trackUrls;
    }
}
