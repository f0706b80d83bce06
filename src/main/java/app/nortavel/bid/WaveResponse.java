package app.nortavel.bid;

import java.util.List;

import ad.bridge.BaseData;
import sdk.json.serial.annotation.JsonField;

/**
 * Response model for the Wave ad platform.
 */
public class WaveResponse extends BaseData {

    /**
     * The field names in these annotations must match the response JSON keys exactly, because the
     * Java names can differ from them, as message does from msg.
     */
    @JsonField("requestId")
    public String requestId;

    /**
     * This is a primitive int, so if the key is missing it stays 0 and cannot be told apart from a
     * real 0.
     */
    @JsonField("code")
    public int code;

    @JsonField("msg")
    public String message;

    /**
     * This may be null when the key is absent. Callers must handle both null and an empty list.
     */
    @JsonField("ads")
    public List<AdItem> ads;

    /**
     * This holds one returned ad. Its numeric fields are primitives and default to 0 when their
     * keys are missing.
     */
    public static class AdItem {
        /**
         * Ad unit id
         */
        @JsonField("adunitId")
        public String adunitId;

        /**
         * Creative ID
         */
        @JsonField("crid")
        public String crid;

        /**
         * Ad price
         */
        @JsonField("price")
        public int price;

        /**
         * Notice type
         */
        @JsonField("noticeType")
        public int noticeType;

        /**
         * Notice request URL
         */
        @JsonField("noticeUrl")
        public String noticeUrl;

        /**
         * Material content
         */
        @JsonField("adm")
        public CreativeDetail adm;

        /**
         * Tracking URL list
         */
        @JsonField("tracking")
        public TrackingUrls tracking;
    }

    /**
     * This is the creative body parsed from the adm key. The int fields template and deliveryType
     * are read as plain numbers with no mapping defined here.
     */
    public static class CreativeDetail {
        /**
         * Template type
         */
        @JsonField("template")
        public int template;

        /**
         * Delivery type
         */
        @JsonField("deliveryType")
        public int deliveryType;

        /**
         * Material content
         */
        @JsonField("creativeContent")
        public String creativeContent;

        /**
         * Landing page address
         */
        @JsonField("landingPage")
        public String landingPage;

        /**
         * DeepLink address
         */
        @JsonField("deepLink")
        public String deepLink;

        /**
         * Universal link address
         */
        @JsonField("ulk")
        public String ulk;

        /**
         * Download URL
         */
        @JsonField("downloadUrl")
        public String downloadUrl;

        /**
         * WeChat mini program ID
         */
        @JsonField("weChatMiniAppId")
        public String weChatMiniAppId;

        /**
         * WeChat mini program path
         */
        @JsonField("weChatMiniAppPath")
        public String weChatMiniAppPath;


        /***************Application name***************/
        @JsonField("appName")
        public String appName;

        /***************Application icon URL***************/
        @JsonField("appIconUrl")
        public String appIconUrl;

        /***************Application package name***************/
        @JsonField("packageName")
        public String packageName;

        /***************Application developer***************/
        @JsonField("developer")
        public String developer;

        /***************Application permission description URL***************/
        @JsonField("permissionDescUrl")
        public String permissionDescUrl;

        /***************Application privacy policy address URL***************/
        @JsonField("privacyPolicyUrl")
        public String privacyPolicyUrl;

        /***************Application version***************/
        @JsonField("appVersion")
        public String appVersion;

        /***************Last update time***************/
        @JsonField("appUpdateTime")
        public String appUpdateTime;
    }

    /**
     * Each list holds URLs for one tracking event. A list is null when its key is absent.
     */
    public static class TrackingUrls {
        /**
         * Both impression and click lists can contain several URLs per event.
         */
        @JsonField("impressUrls")
        public List<String> impressUrls;

        @JsonField("clickUrls")
        public List<String> clickUrls;

        /***************Deep link success/failure tracking addresses***************/
        @JsonField("deepLinkSuccessUrls")
        public List<String> deepLinkSuccessUrls;

        /**
         * This list is paired with deepLinkSuccessUrls above.
         */
        @JsonField("deepLinkFailureUrls")
        public List<String> deepLinkFailureUrls;

        /***************Video playback start/end tracking addresses***************/
        @JsonField("playStartTrackUrls")
        public List<String> playStartTrackUrls;

        /**
         * This list is paired with playStartTrackUrls above.
         */
        @JsonField("playEndTrackUrls")
        public List<String> playEndTrackUrls;

        /***************Download start/end tracking addresses***************/
        @JsonField("downloadStartTrackUrls")
        public List<String> downloadStartTrackUrls;

        /**
         * This list is paired with downloadStartTrackUrls above.
         */
        @JsonField("downloadEndTrackUrls")
        public List<String> downloadEndTrackUrls;
    }

    /**
     * No field in this file refers to this class.
     */
    public static class NativeMaterial {
        @JsonField("title")
        public String title;

        @JsonField("desc")
        public String desc;

        @JsonField("btnLabel")
        public String btnLabel;

        @JsonField("icon")
        public String icon;

        /**
         * The width, height and duration values are strings, so they need parsing before they can
         * be used as numbers.
         */
        @JsonField("width")
        public String width;

        @JsonField("height")
        public String height;

        @JsonField("url")
        public String url;

        @JsonField("cover")
        public String cover;

        @JsonField("duration")
        public String duration;
    }
}
