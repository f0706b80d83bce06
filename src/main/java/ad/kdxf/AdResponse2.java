package ad.kdxf;

import ad.bridge.BaseData;
import java.util.List;
import ya.yj.ya.y0.y8_2;

/**
 * Reply information
 */
public class AdResponse2 extends BaseData {

    /**
     * Reply ID
     * string
     */
    @y8_2("id")
    public String responseId;

    /**
     * ADX bid id
     * string
     */
    @y8_2("bid_id")
    public String bidId;

    /**
     * Returned status code
     * int
     */
    @y8_2("rc")
    public int code;

    /**
     * Details of the status code
     * string
     */
    @y8_2("info")
    public String message;

    /**
     * Advertising material list
     * List<Ad>
     */
    @y8_2("ads")
    public List<Ad> ads;


    /**
     * Advertising materials
     */
    public static class Ad {

        /**
         * ADX creative ID
         * string
         */
        @y8_2("mp_id")
        public String mpId;

        /**
         * Creative template ID
         * int
         */
        @y8_2("template_id")
        public int templateId;

        /**
         * Creative template path
         * string
         */
        @y8_2("mp_path")
        public String mpPath;

        /**
         * Video information
         * Video
         */
        @y8_2("video")
        public Video video;

        /**
         * Large picture of the creative material
         * Image2
         */
        @y8_2("img")
        public Image2 image;

        /**
         * Creative price
         * double
         */
        @y8_2("price")
        public double price;

        /**
         * Ad title
         * string
         */
        @y8_2("title")
        public String title;

        /**
         * Ad description
         * string
         */
        @y8_2("desc")
        public String description;

        /**
         * Ad landing page URL
         * string
         */
        @y8_2("landing")
        public String landingUrl;

        /**
         * Application name
         * string
         */
        @y8_2("app_name")
        public String appName;

        /**
         * Application version
         * string
         */
        @y8_2("app_ver")
        public String appVersion;

        /**
         * Download link to the app
         * string
         */
        @y8_2("app_download_url")
        public String appDownloadUrl;

        /**
         * App size
         * double
         */
        @y8_2("app_size")
        public double appSize;

        /**
         * App package name
         * string
         */
        @y8_2("package_name")
        public String packageName;

        /**
         * Developer name
         * string
         */
        @y8_2("developer_name")
        public String developerName;

        /**
         * App Privacy Policy page link
         * string
         */
        @y8_2("app_privacy_url")
        public String appPrivacyUrl;

        /**
         * App permission information
         * string
         */
        @y8_2("app_permission")
        public String appPermission;

        /**
         * App function introduction page URL
         * string
         */
        @y8_2("app_intro_url")
        public String appIntroUrl;

        /**
         * Deeplink address
         * string
         */
        @y8_2("deeplink")
        public String deeplink;

        /**
         * How long the ad material may be cached
         * int
         */
        @y8_2("cache_duration")
        public int cacheDuration;

        /**
         * Creative interaction type
         * int
         */
        @y8_2("action_type")
        public int actionType;

        /**
         * Additional creative data
         * String
         */
        @y8_2("mp_ext_data")
        public String mpExtData;

        /**
         * App icon
         * Image2
         */
        @y8_2("icon")
        public Image2 icon;

        /**
         * Creative material monitoring
         * Monitor
         */
        @y8_2("monitor")
        public Monitor monitor;

        /**
         * Advertising source mark
         * string
         */
        @y8_2("ad_source_mark")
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
            @y8_2("mp_urls")
            public List<String> mpUrls;

            /**
             * Click monitor
             * List<string>
             */
            @y8_2("click_urls")
            public List<String> clickUrls;

            /**
             * Impression reporting URLs.
             * List<string>
             */
            @y8_2("impress_urls")
            public List<String> impressUrls;

            /**
             * Win notice URL
             * string
             */
            @y8_2("win_notice_url")
            public String winNoticeUrl;

            /**
             * Reporting URLs for the start of the apk download.
             * List<string>
             */
            @y8_2("download_start_urls")
            public List<String> downloadStartUrls;

            /**
             * Reporting URLs for the completed apk download.
             * List<string>
             */
            @y8_2("download_complete_urls")
            public List<String> downloadCompleteUrls;

            /**
             * Reporting URLs for the start of the installation.
             * List<string>
             */
            @y8_2("install_start_urls")
            public List<String> installStartUrls;

            /**
             * Reporting URLs for the completed installation.
             * List<string>
             */
            @y8_2("install_complete_urls")
            public List<String> installCompleteUrls;

            /**
             * Reporting URLs for an installed app.
             * List<string>
             */
            @y8_2("app_installed_urls")
            public List<String> appInstalledUrls;

            /**
             * Reporting URLs for an uninstalled app.
             * List<string>
             */
            @y8_2("app_uninstalled_urls")
            public List<String> appUninstalledUrls;

            /**
             * Reporting URLs for a successful app invocation.
             * List<string>
             */
            @y8_2("app_invoke_success_urls")
            public List<String> appInvokeSuccessUrls;

            /**
             * Reporting URLs for a failed app invocation.
             * List<string>
             */
            @y8_2("app_invoke_failed_urls")
            public List<String> appInvokeFailedUrls;

            //All event rePorts

            /**
             * Reporting URLs for the start of video playback.
             * List<string>
             */
            @y8_2("start_urls")
            public List<String> startUrls;

            /**
             * Reporting URLs when the video reaches its first quartile.
             * List<string>
             */
            @y8_2("first_quartile_urls")
            public List<String> firstQuartileUrls;

            /**
             * Reporting URLs when the video reaches its midpoint.
             * List<string>
             */
            @y8_2("mid_point_urls")
            public List<String> midPointUrls;

            /**
             * Reporting URLs when the video reaches its third quartile.
             * List<string>
             */
            @y8_2("third_quartile_urls")
            public List<String> thirdQuartileUrls;

            /**
             * Reporting URLs when the video playback completes.
             * List<string>
             */
            @y8_2("complete_urls")
            public List<String> completeUrls;

            /**
             * Reporting URLs when the video is paused.
             * List<string>
             */
            @y8_2("pause_urls")
            public List<String> pauseUrls;

            /**
             * Reporting URLs when the video is resumed.
             * List<string>
             */
            @y8_2("resume_urls")
            public List<String> resumeUrls;


            /**
             * Reporting URLs when the video is skipped.
             * List<string>
             */
            @y8_2("skip_urls")
            public List<String> skipUrls;

            /**
             * Urls that will be reported when videos are muted.
             * List<string>
             */
            @y8_2("mute_urls")
            public List<String> muteUrls;

            /**
             * Urls that will be reported when videos are unmuted.
             * List<string>
             */
            @y8_2("unmute_urls")
            public List<String> unmuteUrls;

            /**
             * Urls that will be reported when the video is replayed.
             * List<string>
             */
            @y8_2("replay_urls")
            public List<String> replayUrls;

            /**
             * Urls that will be reported when the linear video is closed.
             * List<string>
             */
            @y8_2("close_linear_urls")
            public List<String> closeLinearUrls;

            /**
             * Urls that will be reported when entering full-screen mode.
             * List<string>
             */
            @y8_2("fullscreen_urls")
            public List<String> fullscreenUrls;

            /**
             * Urls that will be reported when exiting full-screen mode.
             * List<string>
             */
            @y8_2("exit_fullscreen_urls")
            public List<String> exitFullscreenUrls;

            /**
             * Urls that will be reported on scrolling up.
             * List<string>
             */
            @y8_2("up_scroll_urls")
            public List<String> upScrollUrls;

            /**
             * Urls that will be reported on scrolling down.
             * List<string>
             */
            @y8_2("down_scroll_urls")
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
            @y8_2("url")
            public String url;

            /**
             * Picture height
             * int
             */
            @y8_2("height")
            public int height;

            /**
             * Picture width
             * int
             */
            @y8_2("width")
            public int width;

            /**
             * Picture MIME type
             * string
             */
            @y8_2("mime")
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
            @y8_2("url")
            public String url;

            /**
             * Video width
             * int
             */
            @y8_2("width")
            public int width;

            /**
             * Video height
             * int
             */
            @y8_2("height")
            public int height;

            /**
             * Bitrate
             * int
             */
            @y8_2("bitrate")
            public int bitrate;

            /**
             * Video format
             * int
             */
            @y8_2("format")
            public int format;

            /**
             * Video file MIME type
             * string
             */
            @y8_2("mime")
            public String mime;

            /**
             * Video duration
             * int
             */
            @y8_2("duration")
            public int duration;
        }
    }
}
