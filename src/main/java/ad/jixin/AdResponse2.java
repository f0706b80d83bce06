package ad.jixin;

import java.util.ArrayList;

import ad.lib.json.annotation.JsonField;
import ad.bridge.BaseData;

/**
 * Response body for one ad request. Each field is filled from the JSON key named in its
 * annotation, so renaming a Java field is safe but changing the key string changes what is read.
 */
public class AdResponse2 extends BaseData {
    @JsonField("code")
    public int code;

    /**
     * Can be absent in the JSON. Readers must null-check it before reaching groups, as the
     * adapter's getList does.
     */
    @JsonField("data")
    public Data data;

    @JsonField("msg")
    public String msg;

    public static class Data {
        @JsonField("requestId")
        public String requestId;
        @JsonField("ts")
        public long ts;
        /**
         * One entry per impression. The adapter reads only the first group, so any later groups
         * are ignored.
         */
        @JsonField("groups")
        public ArrayList<Group2> groups;

        public static class Group2 {
            @JsonField("impId")
            public int impId;
            /**
             * Can be null or empty. In both cases the adapter returns no ad list at all.
             */
            @JsonField("ads")
            public ArrayList<Ad> ads;

            /**
             * A single creative. Which optional parts are filled (images, video, app info, HTML)
             * depends on the ad, so every reference field may be null.
             */
            public static class Ad {

                /**
                 * Pairs an event type code with the URLs tied to it. This file does not define
                 * what the type codes mean.
                 */
                public static class EventTrack {
                    @JsonField("eventType")
                    public int eventType;

                    @JsonField("eventTrackUrls")
                    public ArrayList<String> eventTrackUrls;
                }

                public static class Permission2 {
                    @JsonField("title")
                    public String title;

                    @JsonField("desc")
                    public String desc;
                }

                public static class Image2 {
                    @JsonField("url")
                    public String url;
                    /**
                     * Held as double, unlike the int sizes in Video and Ad, so JSON values with a
                     * fraction are kept.
                     */
                    @JsonField("height")
                    public double height;
                    @JsonField("width")
                    public double width;
                    @JsonField("desc")
                    public String desc;
                }

                /**
                 * Details for download ads. The JSON key differs from the field name for several
                 * fields, such as appDescUrl and descUrl.
                 */
                public static class AppInfo {
                    @JsonField("pkgName")
                    public String pkgName;

                    @JsonField("appDescUrl")
                    public String descUrl;

                    @JsonField("appPrivacyUrl")
                    public String privacyUrl;

                    @JsonField("dsUrls")
                    public ArrayList<String> dsUrls;
                    @JsonField("dfUrls")
                    public ArrayList<String> dfUrls;

                    @JsonField("ssUrls")
                    public ArrayList<String> ssUrls;
                    @JsonField("sfUrls")
                    public ArrayList<String> sfUrls;

                    @JsonField("deepLink")
                    public String deepLink;

                    @JsonField("eventTracks")
                    public ArrayList<EventTrack> eventTracks;

                    @JsonField("appPermContent")
                    public ArrayList<String> permContents;
                    @JsonField("permissions")
                    public ArrayList<Permission2> permissions;
                    @JsonField("size")
                    public long size;
                    @JsonField("version")
                    public String version;
                    /**
                     * Keyed "downLoadUrl" with a capital L. The annotation string must match the
                     * JSON exactly.
                     */
                    @JsonField("downLoadUrl")
                    public String downloadUrl;
                    @JsonField("appDeveloper")
                    public String developer;
                    @JsonField("appFromstore")
                    public String appFromStore;//应用来源
                }

                public static class Video {
                    @JsonField("videoUrl")
                    public String videoUrl;
                    @JsonField("length")
                    public int length;
                    @JsonField("coverUrl")
                    public String coverUrl;

                    @JsonField("mimeType")
                    public int mimeType;
                    @JsonField("duration")
                    public int duration;
                    @JsonField("height")
                    public int height;
                    @JsonField("width")
                    public int width;

                    @JsonField("videoDesc")
                    public String videoDesc; // 视频描述
                    @JsonField("backgroundUrl")
                    public String backgroundUrl; // 背景底图
                    @JsonField("validTime")
                    public int validTime; // 有效时长
                    @JsonField("preloadTtl")
                    public long preloadTtl; // 预加载物料可播放时间
                    @JsonField("skipMinTime")
                    public long skipMinTime;  // 广告展示多久后可跳过
                    @JsonField("endcardUrl")
                    public String endcardUrl;    // 尾帧图片

                    /**
                     * Keyed "c_url" in snake case, unlike the camelCase keys around it.
                     */
                    @JsonField("c_url")
                    public String cUrl;
                    @JsonField("skip")
                    public int skip;  // 是否跳过
                    @JsonField("iconUrl")
                    public String iconUrl;  // logo
                    @JsonField("iconDesc")
                    public String iconDesc;  // logo内的描述
                    @JsonField("lastFrameIconUrl")
                    public String lastFrameIconUrl;  // 尾帧icon
                    @JsonField("lastFrameText")
                    public String lastFrameText;  // 尾帧文字

                    @JsonField("videoType")
                    public int videoType;  // 视频类型
                    @JsonField("eventTracks")
                    public ArrayList<EventTrack> eventTracks;
                }

                @JsonField("id")
                public String id;
                @JsonField("creativeId")  // 素材id
                public String creativeId;
                /**
                 * Parsed as double, so a fractional price is not rounded on read.
                 */
                @JsonField("price")
                public double price;
                @JsonField("title")
                public String title;
                @JsonField("desc")
                public String desc;
                @JsonField("link")
                public String link;
                @JsonField("adWidth")
                public int adWidth;
                @JsonField("adHeight")
                public int adHeight;
                @JsonField("adType")
                public int adType;
                @JsonField("downloadAd")
                public int downloadAd;
                @JsonField("nativeAdType")
                public int nativeAdType;
                /**
                 * Keyed "lurl". Its meaning is not set here.
                 */
                @JsonField("lurl")
                public String lurl;

                @JsonField("impTrackUrls")
                public ArrayList<String> impTrackUrls;
                @JsonField("clickTrackUrls")
                public ArrayList<String> clickTrackUrls;

                @JsonField("imgs")
                public ArrayList<Image2> imgs;
                @JsonField("appInfo")
                public AppInfo appInfo;
                @JsonField("video")
                public Video video;

                @JsonField("adIcon")
                public String adIcon;
                @JsonField("matterIcon")
                public String matterIcon;

                /**
                 * Keys here are "actionurl", "phone_no", "htmltype" and "admhtml", in mixed case
                 * styles. Keep them byte-for-byte when editing.
                 */
                @JsonField("actionurl")
                public String actionUrl;
                @JsonField("phone_no")
                public String phoneNo;

                @JsonField("htmltype")
                public int htmlType;
                @JsonField("admhtml")
                public String admHtml;
            }
        }
    }
}
