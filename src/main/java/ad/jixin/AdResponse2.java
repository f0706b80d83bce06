/*
 * Gson model of the ad server's JSON reply. Every field carries @SerializedName, so the annotation
 * string, not the Java name, decides which key it binds to. The top level holds a numeric code, a
 * message and a data block. The data block holds a request id, a timestamp and a list of groups,
 * and each group holds an impression id and a list of ads. Each ad bundles its text, size, type
 * numbers and tracking URL lists with optional images, app download details, video and HTML
 * markup. KdxfResponseAdapter reads code, msg and the first ad of the first group.
 */
package ad.jixin;

import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;
import ad.bridge.BaseData;

public class AdResponse2 extends BaseData {
    /**
     * Gson leaves this at 0 when the key is absent, and KdxfResponseAdapter.hasMore treats 0 as
     * true, so a reply with no code reads the same as code 0.
     */
    @SerializedName("code")
    public int code;

    /**
     * Null when the reply has no data key, as with every absent object here; the adapter checks it
     * before reaching groups.
     */
    @SerializedName("data")
    public Data data;

    @SerializedName("msg")
    public String msg;

    public static class Data {
        @SerializedName("requestId")
        public String requestId;
        @SerializedName("ts")
        public long ts;
        /**
         * The adapter reads only index 0; any later groups are ignored.
         */
        @SerializedName("groups")
        public ArrayList<Group2> groups;

        public static class Group2 {
            @SerializedName("impId")
            public int impId;
            /**
             * Only the first ad here is passed on, so a group with three ads yields a one-element
             * list from the adapter.
             */
            @SerializedName("ads")
            public ArrayList<Ad> ads;

            public static class Ad {

                /**
                 * Pairs one event type number with its list of URLs; both AppInfo and Video hold
                 * lists of these.
                 */
                public static class EventTrack {
                    @SerializedName("eventType")
                    public int eventType;

                    @SerializedName("eventTrackUrls")
                    public ArrayList<String> eventTrackUrls;
                }

                public static class Permission2 {
                    @SerializedName("title")
                    public String title;

                    @SerializedName("desc")
                    public String desc;
                }

                public static class Image2 {
                    @SerializedName("url")
                    public String url;
                    /**
                     * Image sizes are doubles, unlike the int sizes on Video and on the ad itself.
                     */
                    @SerializedName("height")
                    public double height;
                    @SerializedName("width")
                    public double width;
                    @SerializedName("desc")
                    public String desc;
                }

                public static class AppInfo {
                    @SerializedName("pkgName")
                    public String pkgName;

                    /**
                     * The Java name drops the app prefix of the JSON key appDescUrl; privacyUrl,
                     * permContents and developer do the same.
                     */
                    @SerializedName("appDescUrl")
                    public String descUrl;

                    @SerializedName("appPrivacyUrl")
                    public String privacyUrl;

                    @SerializedName("dsUrls")
                    public ArrayList<String> dsUrls;
                    @SerializedName("dfUrls")
                    public ArrayList<String> dfUrls;

                    @SerializedName("ssUrls")
                    public ArrayList<String> ssUrls;
                    @SerializedName("sfUrls")
                    public ArrayList<String> sfUrls;

                    @SerializedName("deepLink")
                    public String deepLink;

                    @SerializedName("eventTracks")
                    public ArrayList<EventTrack> eventTracks;

                    /**
                     * Permission text as plain strings, kept beside the title and description
                     * pairs in permissions below.
                     */
                    @SerializedName("appPermContent")
                    public ArrayList<String> permContents;
                    @SerializedName("permissions")
                    public ArrayList<Permission2> permissions;
                    @SerializedName("size")
                    public long size;
                    @SerializedName("version")
                    public String version;
                    /**
                     * The key is spelled downLoadUrl with a capital L; Gson matches keys
                     * case-sensitively, so the annotation must keep that spelling.
                     */
                    @SerializedName("downLoadUrl")
                    public String downloadUrl;
                    @SerializedName("appDeveloper")
                    public String developer;
                    /**
                     * The key ends in a lowercase store while the field name uses FromStore; only
                     * the annotation decides the match.
                     */
                    @SerializedName("appFromstore")
                    public String appFromStore;//应用来源
                }

                public static class Video {
                    @SerializedName("videoUrl")
                    public String videoUrl;
                    @SerializedName("length")
                    public int length;
                    @SerializedName("coverUrl")
                    public String coverUrl;

                    @SerializedName("mimeType")
                    public int mimeType;
                    @SerializedName("duration")
                    public int duration;
                    @SerializedName("height")
                    public int height;
                    @SerializedName("width")
                    public int width;

                    @SerializedName("videoDesc")
                    public String videoDesc; // 视频描述
                    @SerializedName("backgroundUrl")
                    public String backgroundUrl; // 背景底图
                    @SerializedName("validTime")
                    public int validTime; // 有效时长
                    @SerializedName("preloadTtl")
                    public long preloadTtl; // 预加载物料可播放时间
                    @SerializedName("skipMinTime")
                    public long skipMinTime;  // 广告展示多久后可跳过
                    @SerializedName("endcardUrl")
                    public String endcardUrl;    // 尾帧图片

                    @SerializedName("c_url")
                    public String cUrl;
                    @SerializedName("skip")
                    public int skip;  // 是否跳过
                    @SerializedName("iconUrl")
                    public String iconUrl;  // logo
                    @SerializedName("iconDesc")
                    public String iconDesc;  // logo内的描述
                    @SerializedName("lastFrameIconUrl")
                    public String lastFrameIconUrl;  // 尾帧icon
                    @SerializedName("lastFrameText")
                    public String lastFrameText;  // 尾帧文字

                    @SerializedName("videoType")
                    public int videoType;  // 视频类型
                    @SerializedName("adTag")
                    public String adTag;
                    /**
                     * Video keeps its own event tracks, separate from those in AppInfo.
                     */
                    @SerializedName("eventTracks")
                    public ArrayList<EventTrack> eventTracks;
                }

                @SerializedName("id")
                public String id;
                @SerializedName("creativeId")  // 素材id
                public String creativeId;
                /**
                 * Held as a double, so fractional prices parse without loss of the decimal part.
                 */
                @SerializedName("price")
                public double price;
                @SerializedName("title")
                public String title;
                @SerializedName("desc")
                public String desc;
                @SerializedName("link")
                public String link;
                @SerializedName("adWidth")
                public int adWidth;
                @SerializedName("adHeight")
                public int adHeight;
                @SerializedName("adType")
                public int adType;
                @SerializedName("downloadAd")
                public int downloadAd;
                @SerializedName("nativeAdType")
                public int nativeAdType;
                @SerializedName("lurl")
                public String lurl;

                /**
                 * Impression and click tracking URLs sit on the ad itself, apart from the
                 * event-typed tracks in AppInfo and Video.
                 */
                @SerializedName("impTrackUrls")
                public ArrayList<String> impTrackUrls;
                @SerializedName("clickTrackUrls")
                public ArrayList<String> clickTrackUrls;

                @SerializedName("imgs")
                public ArrayList<Image2> imgs;
                @SerializedName("appInfo")
                public AppInfo appInfo;
                @SerializedName("video")
                public Video video;

                @SerializedName("adIcon")
                public String adIcon;
                @SerializedName("matterIcon")
                public String matterIcon;

                /**
                 * The key actionurl is all lowercase; phone_no and htmltype below also differ in
                 * form from their Java names.
                 */
                @SerializedName("actionurl")
                public String actionUrl;
                @SerializedName("phone_no")
                public String phoneNo;

                @SerializedName("htmltype")
                public int htmlType;
                @SerializedName("admhtml")
                public String admHtml;
            }
        }
    }
}
