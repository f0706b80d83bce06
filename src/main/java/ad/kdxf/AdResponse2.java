package ad.kdxf;

import ad.bridge.BaseData;
import java.util.List;
import com.google.gson.annotations.SerializedName;

/**
 * Reply information
 */
public class AdResponse2 extends BaseData {

    /**
     * Reply ID
     * string
     */
    @SerializedName("id")
    public String responseId;

    /**
     * ADX bid id
     * string
     */
    @SerializedName("bid_id")
    public String bidId;

    /**
     * Returned status code
     * int
     */
    @SerializedName("rc")
    public int code;

    /**
     * Details of the status code
     * string
     */
    @SerializedName("info")
    public String message;

    /**
     * Advertising material list
     * List<Ad>
     */
    @SerializedName("ads")
    public List<Ad> ads;


    /**
     * Advertising materials
     */
    public static class Ad {

        /**
         * ADX creative ID
         * string
         */
        @SerializedName("mp_id")
        public String mpId;

        /**
         * Creative template ID
         * int
         */
        @SerializedName("template_id")
        public int templateId;

        /**
         * Creative template path
         * string
         */
        @SerializedName("mp_path")
        public String mpPath;

        /**
         * Video information
         * Video
         */
        @SerializedName("video")
        public Video video;

        /**
         * Large picture of the creative material
         * Image2
         */
        @SerializedName("img")
        public Image2 image;

        /**
         * Creative price
         * double
         */
        @SerializedName("price")
        public double price;

        /**
         * Ad title
         * string
         */
        @SerializedName("title")
        public String title;

        /**
         * Ad description
         * string
         */
        @SerializedName("desc")
        public String description;

        /**
         * Ad landing page URL
         * string
         */
        @SerializedName("landing")
        public String landingUrl;

        /**
         * Application name
         * string
         */
        @SerializedName("app_name")
        public String appName;

        /**
         * Application version
         * string
         */
        @SerializedName("app_ver")
        public String appVersion;

        /**
         * Download link to the app
         * string
         */
        @SerializedName("app_download_url")
        public String appDownloadUrl;

        /**
         * App size
         * double
         */
        @SerializedName("app_size")
        public double appSize;

        /**
         * App package name
         * string
         */
        @SerializedName("package_name")
        public String packageName;

        /**
         * Developer name
         * string
         */
        @SerializedName("developer_name")
        public String developerName;

        /**
         * App Privacy Policy page link
         * string
         */
        @SerializedName("app_privacy_url")
        public String appPrivacyUrl;

        /**
         * App permission information
         * string
         */
        @SerializedName("app_permission")
        public String appPermission;

        /**
         * App function introduction page URL
         * string
         */
        @SerializedName("app_intro_url")
        public String appIntroUrl;

        /**
         * Deeplink address
         * string
         */
        @SerializedName("deeplink")
        public String deeplink;

        /**
         * How long the ad material may be cached
         * int
         */
        @SerializedName("cache_duration")
        public int cacheDuration;

        /**
         * Creative interaction type
         * int
         */
        @SerializedName("action_type")
        public int actionType;

        /**
         * Additional creative data
         * String
         */
        @SerializedName("mp_ext_data")
        public String mpExtData;

        /**
         * App icon
         * Image2
         */
        @SerializedName("icon")
        public Image2 icon;

        /**
         * Creative material monitoring
         * Monitor
         */
        @SerializedName("monitor")
        public Monitor monitor;

        /**
         * Advertising source mark
         * string
         */
        @SerializedName("ad_source_mark")
        public String adSourceMark;

        /**
         * Holds the tracking URLs for one ad, grouped by event. Each list field stays null when
         * its key is absent from the reply, so callers should check for null before iterating. An
         * empty list means there is nothing to report for that event. The win notice is a single
         * string rather than a list, so it needs its own handling instead of being looped over
         * like the other events. The video events from start_urls through replay_urls follow
         * playback order only by convention. Nothing in this class keeps them in sequence, and
         * nothing stops the same URL from appearing under several events.
         */
        public static class Monitor {
            /**
             * Monitoring URLs
             * List<string>
             */
            @SerializedName("mp_urls")
            public List<String> mpUrls;

            /**
             * Click monitor
             * List<string>
             */
            @SerializedName("click_urls")
            public List<String> clickUrls;

            /**
             * Impression reporting URLs.
             * List<string>
             */
            @SerializedName("impress_urls")
            public List<String> impressUrls;

            /**
             * Win notice URL
             * string
             */
            @SerializedName("win_notice_url")
            public String winNoticeUrl;

            /**
             * Reporting URLs for the start of the apk download.
             * List<string>
             */
            @SerializedName("download_start_urls")
            public List<String> downloadStartUrls;

            /**
             * Reporting URLs for the completed apk download.
             * List<string>
             */
            @SerializedName("download_complete_urls")
            public List<String> downloadCompleteUrls;

            /**
             * Reporting URLs for the start of the installation.
             * List<string>
             */
            @SerializedName("install_start_urls")
            public List<String> installStartUrls;

            /**
             * Reporting URLs for the completed installation.
             * List<string>
             */
            @SerializedName("install_complete_urls")
            public List<String> installCompleteUrls;

            /**
             * Reporting URLs for an installed app.
             * List<string>
             */
            @SerializedName("app_installed_urls")
            public List<String> appInstalledUrls;

            /**
             * Reporting URLs for an uninstalled app.
             * List<string>
             */
            @SerializedName("app_uninstalled_urls")
            public List<String> appUninstalledUrls;

            /**
             * Reporting URLs for a successful app invocation.
             * List<string>
             */
            @SerializedName("app_invoke_success_urls")
            public List<String> appInvokeSuccessUrls;

            /**
             * Reporting URLs for a failed app invocation.
             * List<string>
             */
            @SerializedName("app_invoke_failed_urls")
            public List<String> appInvokeFailedUrls;

            //All event rePorts

            /**
             * Reporting URLs for the start of video playback.
             * List<string>
             */
            @SerializedName("start_urls")
            public List<String> startUrls;

            /**
             * Reporting URLs when the video reaches its first quartile.
             * List<string>
             */
            @SerializedName("first_quartile_urls")
            public List<String> firstQuartileUrls;

            /**
             * Reporting URLs when the video reaches its midpoint.
             * List<string>
             */
            @SerializedName("mid_point_urls")
            public List<String> midPointUrls;

            /**
             * Reporting URLs when the video reaches its third quartile.
             * List<string>
             */
            @SerializedName("third_quartile_urls")
            public List<String> thirdQuartileUrls;

            /**
             * Reporting URLs when the video playback completes.
             * List<string>
             */
            @SerializedName("complete_urls")
            public List<String> completeUrls;

            /**
             * Reporting URLs when the video is paused.
             * List<string>
             */
            @SerializedName("pause_urls")
            public List<String> pauseUrls;

            /**
             * Reporting URLs when the video is resumed.
             * List<string>
             */
            @SerializedName("resume_urls")
            public List<String> resumeUrls;


            /**
             * Reporting URLs when the video is skipped.
             * List<string>
             */
            @SerializedName("skip_urls")
            public List<String> skipUrls;

            /**
             * Urls that will be reported when videos are muted.
             * List<string>
             */
            @SerializedName("mute_urls")
            public List<String> muteUrls;

            /**
             * Urls that will be reported when videos are unmuted.
             * List<string>
             */
            @SerializedName("unmute_urls")
            public List<String> unmuteUrls;

            /**
             * Urls that will be reported when the video is replayed.
             * List<string>
             */
            @SerializedName("replay_urls")
            public List<String> replayUrls;

            /**
             * Urls that will be reported when the linear video is closed.
             * List<string>
             */
            @SerializedName("close_linear_urls")
            public List<String> closeLinearUrls;

            /**
             * Urls that will be reported when entering full-screen mode.
             * List<string>
             */
            @SerializedName("fullscreen_urls")
            public List<String> fullscreenUrls;

            /**
             * Urls that will be reported when exiting full-screen mode.
             * List<string>
             */
            @SerializedName("exit_fullscreen_urls")
            public List<String> exitFullscreenUrls;

            /**
             * Urls that will be reported on scrolling up.
             * List<string>
             */
            @SerializedName("up_scroll_urls")
            public List<String> upScrollUrls;

            /**
             * Urls that will be reported on scrolling down.
             * List<string>
             */
            @SerializedName("down_scroll_urls")
            public List<String> downScrollUrls;
        }


        /**
         * Describes one picture. The same type is used for the large creative image and for the
         * app icon, so a change here affects both fields of Ad. When height or width is missing
         * from the reply it stays at the Java default of 0, which cannot be told apart from a real
         * zero size. Treat 0 as "unknown" before using it to compute an aspect ratio or scale the
         * picture, since dividing by it would fail. The mime string can be null and is never
         * checked against url.
         */
        public static class Image2 {
            /**
             * Picture URL
             * string
             */
            @SerializedName("url")
            public String url;

            /**
             * Picture height
             * int
             */
            @SerializedName("height")
            public int height;

            /**
             * Picture width
             * int
             */
            @SerializedName("width")
            public int width;

            /**
             * Picture MIME type
             * string
             */
            @SerializedName("mime")
            public String mime;
        }

        /**
         * Describes the video creative. Width, height, bitrate, format and duration are plain
         * ints, so any of them missing from the reply reads as 0 rather than null. Code that
         * derives a value, such as a quartile time of duration / 4, gets 0 from a missing
         * duration, and 0 / 4 is 0. Its quartile reports would then all fall at the start of
         * playback. format is an int code and mime is a separate string. This class does not keep
         * the two consistent, so both may be set, and they may disagree.
         */
        public static class Video {
            /**
             * The video address of the advertising material
             * string
             */
            @SerializedName("url")
            public String url;

            /**
             * Video width
             * int
             */
            @SerializedName("width")
            public int width;

            /**
             * Video height
             * int
             */
            @SerializedName("height")
            public int height;

            /**
             * Bitrate
             * int
             */
            @SerializedName("bitrate")
            public int bitrate;

            /**
             * Video format
             * int
             */
            @SerializedName("format")
            public int format;

            /**
             * Video file MIME type
             * string
             */
            @SerializedName("mime")
            public String mime;

            /**
             * Video duration
             * int
             */
            @SerializedName("duration")
            public int duration;
        }
    }
}
