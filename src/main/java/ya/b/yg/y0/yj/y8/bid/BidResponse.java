/*
 * Gson model of a bid response: a status code, request and bid ids, three adv_ strings and a list
 * of seat bids, each seat holding a list of bids. Each Bid carries identifiers, an int price and a
 * notice URL. It also carries creative data (native text and images, banner image, app details),
 * tracker URL lists for impression, click, deep link and download events, and landing, deep link
 * and wx_ fields. BidResponseAdapter reads this class and exposes only the first bid of the first
 * seat. Boxed Integer fields stay null when absent, while int fields default to 0.
 */
package ya.b.yg.y0.yj.y8.bid;

import java.util.List;

import ad.bridge.BaseData;
import com.google.gson.annotations.SerializedName;

public class BidResponse extends BaseData {
    //返回码，0正常
    @SerializedName("errorcode")
    public Integer errorCode;

    //bid请求包的id
    @SerializedName("requestid")
    public String requestId;

    //bid相应包的id
    @SerializedName("bidid")
    public String bidId;

    /**
     * The three adv_ values are kept as raw strings and not parsed further here.
     */
    @SerializedName("adv_url")
    public String advUrl;

    @SerializedName("adv_req")
    public String advReq;

    @SerializedName("adv_resp")
    public String advResp;

    /**
     * When this list is null or empty, BidResponseAdapter returns null instead of a bid list.
     */
    @SerializedName("seatbid")
    public List<SeatBid> seatBids;


    public static class SeatBid {
        @SerializedName("bid")
        public List<Bid> bids;

        public static class Bid {
            //该ad对应的请求包唯一标识
            @SerializedName("impid")
            public String impId;

            //ad展示唯一标识
            @SerializedName("mid")
            public String materialId;

            //ad素材唯一标识
            @SerializedName("adid")
            public String adId;

            /**
             * Unlike most numeric fields here, price is a primitive int, so a missing price reads
             * as 0 rather than null.
             */
            @SerializedName("price")
            public int price;

            /**
             * The notice URL is stored as given; nothing in this class calls it.
             */
            @SerializedName("nurl")
            public String noticeUrl;

            /**
             * Each creative part is its own object and stays null when its key is absent from the
             * JSON.
             */
            @SerializedName("native_ad")
            public NativeAd2 nativeAd;

            @SerializedName("banner")
            public BannerInfo banner;

            @SerializedName("app")
            public AppInfo app;

            //曝光打点
            @SerializedName("imp")
            public List<String> impTrackers;

            //点击打点
            @SerializedName("clk")
            public List<String> clickTrackers;

            /**
             * clickaction is boxed, so it is null when absent, while mapClickAction takes an int;
             * a null value must be checked before it is passed there.
             */
            @SerializedName("clickaction")
            public Integer clickAction;

            /**
             * The landing URL and the deep link fields below are plain strings with no default
             * values.
             */
            @SerializedName("landing")
            public String landingUrl;

            @SerializedName("source")
            public String source;

            @SerializedName("sourcelogo")
            public String sourceLogo;


            //deep link 跳转地址
            @SerializedName("deeplink")
            public String deeplink;

            //deep link 拉起成功打点
            @SerializedName("deeplink_track")
            public List<String> deeplinkTrackers;

            //deep link 拉起失败打点
            @SerializedName("deeplink_fail_track")
            public List<String> deeplinkFailTrackers;

            //未安装目标app打点
            @SerializedName("deeplink_app_not_installed_track")
            public List<String> deeplinkNotInstalledTrackers;

            @SerializedName("wx_id")
            public String wxId;

            @SerializedName("wx_path")
            public String wxPath;

            /**
             * Title and description pair, used as the element type of AppInfo.permissions.
             */
            public static class NativeTitle {
                @SerializedName("title")
                public String title;
                @SerializedName("desc")
                public String desc;
            }

            /**
             * Native creative text plus an image list; each image has its own boxed width, height
             * and sn value.
             */
            public static class NativeAd2 {
                @SerializedName("title")
                public String title;
                @SerializedName("desc")
                public String desc;
                @SerializedName("images")
                public List<NativeImage> images;

                public static class NativeImage {
                    @SerializedName("imageurl")
                    public String imageUrl;
                    @SerializedName("w")
                    public Integer width;
                    @SerializedName("h")
                    public Integer height;
                    @SerializedName("sn")
                    public Integer sn;
                }
            }

            /**
             * A single banner image whose boxed width and height are null when absent.
             */
            public static class BannerInfo {
                @SerializedName("imageurl")
                public String imageUrl;
                @SerializedName("w")
                public Integer width;
                @SerializedName("h")
                public Integer height;
            }

            /**
             * Video creative with a URL, after-image, duration and tracker groups. The skip, pause
             * and stop trackers are typed Object, so Gson fills them with whatever JSON shape
             * arrives (map, list or primitive).
             */
            public static class VideoInfo {
                @SerializedName("url")
                public String url;
                @SerializedName("afterimage")
                public String afterImage;
                @SerializedName("duration")
                public Integer duration;
                @SerializedName("tracks")
                public List<VideoTrack> tracks;
                @SerializedName("skiptrack")
                public Object skipTrack;
                @SerializedName("pausetrack")
                public Object pauseTrack;
                @SerializedName("stoptrack")
                public Object stopTrack;

                /**
                 * Pairs a pos value with a list of tracker URLs.
                 */
                public static class VideoTrack {
                    @SerializedName("pos")
                    public Integer pos;
                    @SerializedName("tracks")
                    public List<String> tracks;
                }
            }

            /**
             * App metadata, policy and permission links, and lists of download and install tracker
             * URLs.
             */
            public static class AppInfo {
                @SerializedName("name")
                public String name;
                @SerializedName("bundle")
                public String bundle;
                @SerializedName("ver")
                public String version;
                @SerializedName("icon")
                public String icon;

                @SerializedName("downloadtrack")
                public List<String> downloadTrackers;
                @SerializedName("installtrack")
                public List<String> installTrackers;

                @SerializedName("downloadstarttrack")
                public List<String> downloadStartTrackers;
                @SerializedName("installstarttrack")
                public List<String> installStartTrackers;

                @SerializedName("gdttrack")
                public Integer gdtTrack;

                //开发者 运营主体
                @SerializedName("develop_name")
                public String developerName;

                @SerializedName("app_permissions")
                public List<NativeTitle> permissions;

                @SerializedName("private_policy")
                public String privacyPolicy;

                @SerializedName("download_url")
                public String downloadUrl;

                @SerializedName("permission_link")
                public String permissionLink;

                @SerializedName("introduce")
                public String introduce;

                /**
                 * size is kept as text, not as a number.
                 */
                @SerializedName("size")
                public String size;

                // 1 为直接下载
                @SerializedName("download_type")
                public int downloadType;
            }
        }
    }

    /**
     * Maps a click action: 0 becomes 1, 1 becomes 2, and any other value, for example 5, becomes
     * 0.
     */
    private int mapClickAction(int clickAction) {
        if (clickAction == 0) {
            return 1;
        } else if (clickAction == 1) {
            return 2;
        }
        return 0;
    }
}
