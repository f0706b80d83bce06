package app.ad.nativead3;

import ad.bridge.BaseData;

/**
 * Response envelope for one native ad request; "data" holds a single material object, not a list.
 */
public class NativeAdResponse extends BaseData {

    /**
     * Each annotation gives the JSON key the field is read from, so renaming a field keeps parsing
     * intact but changing the key string does not.
     */
    @ya.yj.ya.y0.y8_2("code")
    public int statusCode;

    @ya.yj.ya.y0.y8_2("msg")
    public String message;

    @ya.yj.ya.y0.y8_2("data")
    public NativeAdResponse.AdMaterial material;

    public static class AdMaterial {
        @ya.yj.ya.y0.y8_2("id")
        public int adId;

        @ya.yj.ya.y0.y8_2("code")
        public String materialCode;

        @ya.yj.ya.y0.y8_2("type")
        public int materialType;

        @ya.yj.ya.y0.y8_2("title")
        public String title;

        @ya.yj.ya.y0.y8_2("description")
        public String description;

        @ya.yj.ya.y0.y8_2("image")
        public String imageUrl;

        @ya.yj.ya.y0.y8_2("video")
        public String videoUrl;

        /**
         * The key is spelled "with", not "width"; it must match the payload key or width stays 0.
         */
        @ya.yj.ya.y0.y8_2("with")
        public int width;

        @ya.yj.ya.y0.y8_2("height")
        public int height;

        @ya.yj.ya.y0.y8_2("icon")
        public String iconUrl;

        @ya.yj.ya.y0.y8_2("gotoUrl")
        public String landingUrl;

        /**
         * Kept as an int flag rather than a boolean, so it parses numeric values as sent.
         */
        @ya.yj.ya.y0.y8_2("downloadable")
        public int downloadable;

        // 曝光地址
        @ya.yj.ya.y0.y8_2("showReport")
        public String showReportUrl;

        // 点击地址
        @ya.yj.ya.y0.y8_2("clickReport")
        public String clickReportUrl;

        // apk下载链接
        @ya.yj.ya.y0.y8_2("apkUrl")
        public String apkUrl;

        // 深度链接
        @ya.yj.ya.y0.y8_2("deepLinkUrl")
        public String deepLinkUrl;
    }
}
