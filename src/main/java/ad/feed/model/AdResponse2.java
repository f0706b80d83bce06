/*
 * Holds the Gson-mapped response to an ad request: a result code and message, a response id, a
 * request interval and a list of ads. Each ad carries its creative files, texts, links, price,
 * optional app download details, a logo file and tracking URL lists grouped by event number.
 * AdResponseAdapter reads the top-level fields, and OppoNativeAd.setup reads one AdItem at a time.
 */
package ad.feed.model;

import ad.bridge.BaseData;
import java.util.List;
import com.google.gson.annotations.SerializedName;

public class AdResponse2 extends BaseData {

    /**
     * OppoNativeAd.setup uses this as the ad id for every item, so all ads from one response share
     * the same id.
     */
    @SerializedName("respId")
    public String respId;

    /**
     * Only 0 makes AdResponseAdapter.hasMore return true.
     */
    @SerializedName("code")
    public int code;

    @SerializedName("msg")
    public String msg;

    @SerializedName("reqInterval")
    public int reqInterval;

    /**
     * Gson leaves this null when the key is absent, and the adapter passes it on as it is.
     */
    @SerializedName("adList")
    public List<AdItem> adList;

    /**
     * One ad; OppoNativeAd.setup copies these fields into its own state.
     */
    public static final class AdItem {

        @SerializedName("adId")
        public String adId;

        @SerializedName("desc")
        public String desc;

        @SerializedName("title")
        public String title;

        /**
         * OppoNativeAd.setup takes fileType 2 entries as video and fileType 1 entries as images,
         * and treats a null list as empty.
         */
        @SerializedName("fileList")
        public List<FileInfo> fileList;

        /**
         * Decides both material kind and default size in OppoNativeAd.setup; unknown values are
         * treated as images.
         */
        @SerializedName("creativeType")
        public int creativeType;

        @SerializedName("deepLink")
        public String deepLink;

        @SerializedName("targetUrl")
        public String targetUrl;

        @SerializedName("verticalFlag")
        public boolean verticalFlag;

        /**
         * OppoNativeAd.setup narrows this to int to get its ecpm.
         */
        @SerializedName("price")
        public long price;

        @SerializedName("contentType")
        public int contentType;

        @SerializedName("app")
        public AppInfo app;

        @SerializedName("ssCountdown")
        public long countdown;

        @SerializedName("bannerAutoRF")
        public int bannerAutoRefresh;

        /**
         * Used as the logo only when its fileType is 1.
         */
        @SerializedName("logoFile")
        public FileInfo logoFile;

        @SerializedName("videoDuration")
        public long videoDuration;

        @SerializedName("fullImageFlag")
        public boolean fullImageFlag;

        /**
         * Indexed by trackingEvent into OppoNativeAd.eventMap.
         */
        @SerializedName("trackingList")
        public List<TrackingInfo> trackingList;
    }

    public static final class AppInfo {

        @SerializedName("apkSize")
        public long apkSize;

        @SerializedName("appName")
        public String appName;

        @SerializedName("developerName")
        public String developerName;

        @SerializedName("versionCode")
        public long versionCode;

        @SerializedName("versionName")
        public String versionName;

        @SerializedName("permissionUrl")
        public String permissionUrl;

        @SerializedName("privacyUrl")
        public String privacyUrl;

        /**
         * Mapped from the JSON key appDescUrl, not from a key matching the field name.
         */
        @SerializedName("appDescUrl")
        public String introduceUrl;

        @SerializedName("appPackage")
        public String appPackage;

        @SerializedName("downloadUrl")
        public String downloadUrl;

        @SerializedName("appIconUrl")
        public String appIconUrl;

        @SerializedName("apkMd5")
        public String apkMd5;
    }

    public static final class FileInfo {
        @SerializedName("fileType")
        public int fileType;

        @SerializedName("url")
        public String url;

        @SerializedName("md5")
        public String md5;
    }

    public static final class TrackingInfo {

        /**
         * OppoNativeAd reads 1 on click, 2 on bindView, 3 on close, 5 on bidding, and 10010 to
         * 10014 on download state.
         */
        @SerializedName("trackingEvent")
        public int trackingEvent;

        @SerializedName("trackUrls")
        public List<String> trackUrls;
    }
}
