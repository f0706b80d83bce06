/*
 * Holds a JSON ad response as plain public fields that Gson fills by their @SerializedName keys,
 * so a Java field name such as message can differ from its wire key msg. The top level carries a
 * request id, a status code, a message and a list of AdItem entries. Each AdItem nests one
 * CreativeDetail under the adm key and one TrackingUrls under the tracking key. NativeMaterial is
 * a separate nested shape whose values are all typed as String. Nothing sets defaults, so a
 * missing key leaves an object field null and an int field zero.
 */
package app.nortavel.bid;

import java.util.List;

import ad.bridge.BaseData;
import com.google.gson.annotations.SerializedName;

/**
 * Response model for the Wave ad platform.
 */
public class WaveResponse extends BaseData {

    @SerializedName("requestId")
    public String requestId;

    /**
     * Read as an int. A fractional or non-numeric value makes Gson parsing fail instead of being
     * stored.
     */
    @SerializedName("code")
    public int code;

    /**
     * The wire key is msg but the Java field is message, so readers use message while the JSON
     * must carry msg.
     */
    @SerializedName("msg")
    public String message;

    /**
     * Null when the ads key is absent and empty for an empty JSON array, so callers iterating it
     * need a null check.
     */
    @SerializedName("ads")
    public List<AdItem> ads;

    /**
     * One entry of ads. price and noticeType are plain ints, while the creative and its tracking
     * URLs arrive as nested objects under adm and tracking.
     */
    public static class AdItem {
        /**
         * Ad unit id
         */
        @SerializedName("adunitId")
        public String adunitId;

        /**
         * Creative ID
         */
        @SerializedName("crid")
        public String crid;

        /**
         * Ad price
         */
        @SerializedName("price")
        public int price;

        /**
         * Notice type
         */
        @SerializedName("noticeType")
        public int noticeType;

        /**
         * Notice request URL
         */
        @SerializedName("noticeUrl")
        public String noticeUrl;

        /**
         * Material content
         */
        @SerializedName("adm")
        public CreativeDetail adm;

        /**
         * Tracking URL list
         */
        @SerializedName("tracking")
        public TrackingUrls tracking;
    }

    /**
     * Creative payload found under an ad's adm key. Only template and deliveryType are numeric;
     * everything else, including appUpdateTime, is kept as raw text and is never parsed into a
     * time or URL type.
     */
    public static class CreativeDetail {
        /**
         * Template type
         */
        @SerializedName("template")
        public int template;

        /**
         * Delivery type
         */
        @SerializedName("deliveryType")
        public int deliveryType;

        /**
         * Material content
         */
        @SerializedName("creativeContent")
        public String creativeContent;

        /**
         * Landing page address
         */
        @SerializedName("landingPage")
        public String landingPage;

        /**
         * DeepLink address
         */
        @SerializedName("deepLink")
        public String deepLink;

        /**
         * Universal link address
         */
        @SerializedName("ulk")
        public String ulk;

        /**
         * Download URL
         */
        @SerializedName("downloadUrl")
        public String downloadUrl;

        /**
         * WeChat mini program ID
         */
        @SerializedName("weChatMiniAppId")
        public String weChatMiniAppId;

        /**
         * WeChat mini program path
         */
        @SerializedName("weChatMiniAppPath")
        public String weChatMiniAppPath;


        /***************Application name***************/
        @SerializedName("appName")
        public String appName;

        /***************Application icon URL***************/
        @SerializedName("appIconUrl")
        public String appIconUrl;

        /***************Application package name***************/
        @SerializedName("packageName")
        public String packageName;

        /***************Application developer***************/
        @SerializedName("developer")
        public String developer;

        /***************Application permission description URL***************/
        @SerializedName("permissionDescUrl")
        public String permissionDescUrl;

        /***************Application privacy policy address URL***************/
        @SerializedName("privacyPolicyUrl")
        public String privacyPolicyUrl;

        /***************Application version***************/
        @SerializedName("appVersion")
        public String appVersion;

        /***************Last update time***************/
        @SerializedName("appUpdateTime")
        public String appUpdateTime;
    }

    /**
     * Groups tracking URL lists by event. Each list is filled on its own, so any one can be null
     * when its key is missing while the others are present.
     */
    public static class TrackingUrls {
        @SerializedName("impressUrls")
        public List<String> impressUrls;

        @SerializedName("clickUrls")
        public List<String> clickUrls;

        /***************Deep link success/failure tracking addresses***************/
        @SerializedName("deepLinkSuccessUrls")
        public List<String> deepLinkSuccessUrls;

        /**
         * Paired with deepLinkSuccessUrls above; the two lists are independent and may differ in
         * length.
         */
        @SerializedName("deepLinkFailureUrls")
        public List<String> deepLinkFailureUrls;

        /***************Video playback start/end tracking addresses***************/
        @SerializedName("playStartTrackUrls")
        public List<String> playStartTrackUrls;

        @SerializedName("playEndTrackUrls")
        public List<String> playEndTrackUrls;

        /***************Download start/end tracking addresses***************/
        @SerializedName("downloadStartTrackUrls")
        public List<String> downloadStartTrackUrls;

        /**
         * Paired with downloadStartTrackUrls; neither list depends on the other being present.
         */
        @SerializedName("downloadEndTrackUrls")
        public List<String> downloadEndTrackUrls;

        /***************Install/uninstall tracking addresses***************/
        @SerializedName("installUrls")
        public List<String> installUrls;

        @SerializedName("uninstallUrls")
        public List<String> uninstallUrls;
    }

    /**
     * Native creative fields, all typed as String. Numeric-looking values such as width, height
     * and duration are held as text, so callers must parse them before doing arithmetic.
     */
    public static class NativeMaterial {
        @SerializedName("title")
        public String title;

        @SerializedName("desc")
        public String desc;

        @SerializedName("btnLabel")
        public String btnLabel;

        @SerializedName("icon")
        public String icon;

        /**
         * Text, not a number: a value of "640" must be parsed to 640 before any size math, and a
         * non-numeric value fails only at that parse.
         */
        @SerializedName("width")
        public String width;

        @SerializedName("height")
        public String height;

        @SerializedName("url")
        public String url;

        @SerializedName("cover")
        public String cover;

        /**
         * Stored as text with no unit fixed by this class.
         */
        @SerializedName("duration")
        public String duration;
    }
}
