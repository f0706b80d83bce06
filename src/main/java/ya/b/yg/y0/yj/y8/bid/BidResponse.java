package ya.b.yg.y0.yj.y8.bid;

import java.util.List;

import ad.bridge.BaseData;
import ya.yj.ya.y0.y8_2;

/**
 * Response body of a bid request; each field is filled from the JSON key named in its y8_2
 * annotation, so renaming a field is safe but changing the key string breaks parsing.
 */
public class BidResponse extends BaseData {
    //返回码，0正常
    @y8_2("errorcode")
    public Integer errorCode;

    //bid请求包的id
    @y8_2("requestid")
    public String requestId;

    //bid相应包的id
    @y8_2("bidid")
    public String bidId;

    @y8_2("adv_url")
    public String advUrl;

    @y8_2("adv_req")
    public String advReq;

    @y8_2("adv_resp")
    public String advResp;

    /**
     * May be absent or empty; the adapter then yields a null list rather than an empty one.
     */
    @y8_2("seatbid")
    public List<SeatBid> seatBids;


    /**
     * One seat of bids; only the first seat and its first bid are ever read by the adapter.
     */
    public static class SeatBid {
        @y8_2("bid")
        public List<Bid> bids;

        public static class Bid {
            //该ad对应的请求包唯一标识
            @y8_2("impid")
            public String impId;

            //ad展示唯一标识
            @y8_2("mid")
            public String materialId;

            //ad素材唯一标识
            @y8_2("adid")
            public String adId;

            /**
             * Primitive int, so a missing price reads as 0 and cannot be told apart from a real
             * zero bid.
             */
            @y8_2("price")
            public int price;

            @y8_2("nurl")
            public String noticeUrl;

            /**
             * Which of nativeAd and banner is filled decides the creative; either may be null.
             */
            @y8_2("native_ad")
            public NativeAd2 nativeAd;

            @y8_2("banner")
            public BannerInfo banner;

            @y8_2("app")
            public AppInfo app;

            //曝光打点
            @y8_2("imp")
            public List<String> impTrackers;

            //点击打点
            @y8_2("clk")
            public List<String> clickTrackers;

            /**
             * Boxed, so it can be null when the key is missing and must be checked before
             * unboxing.
             */
            @y8_2("clickaction")
            public Integer clickAction;

            @y8_2("landing")
            public String landingUrl;

            @y8_2("source")
            public String source;

            @y8_2("sourcelogo")
            public String sourceLogo;


            //deep link 跳转地址
            @y8_2("deeplink")
            public String deeplink;

            //deep link 拉起成功打点
            @y8_2("deeplink_track")
            public List<String> deeplinkTrackers;

            //deep link 拉起失败打点
            @y8_2("deeplink_fail_track")
            public List<String> deeplinkFailTrackers;

            //未安装目标app打点
            @y8_2("deeplink_app_not_installed_track")
            public List<String> deeplinkNotInstalledTrackers;

            /**
             * Paired with wxPath below; both are kept as plain strings with no checks here.
             */
            @y8_2("wx_id")
            public String wxId;

            @y8_2("wx_path")
            public String wxPath;

            /**
             * Title and description pair, reused as the element type of the app permission list.
             */
            public static class NativeTitle {
                @y8_2("title")
                public String title;
                @y8_2("desc")
                public String desc;
            }

            public static class NativeAd2 {
                @y8_2("title")
                public String title;
                @y8_2("desc")
                public String desc;
                @y8_2("images")
                public List<NativeImage> images;

                /**
                 * Image entry; width, height and sn are boxed and may be null if the keys are
                 * missing.
                 */
                public static class NativeImage {
                    @y8_2("imageurl")
                    public String imageUrl;
                    @y8_2("w")
                    public Integer width;
                    @y8_2("h")
                    public Integer height;
                    @y8_2("sn")
                    public Integer sn;
                }
            }

            public static class BannerInfo {
                @y8_2("imageurl")
                public String imageUrl;
                @y8_2("w")
                public Integer width;
                @y8_2("h")
                public Integer height;
            }

            /**
             * Not referenced by any field of Bid, so this shape is never filled from a bid
             * response.
             */
            public static class VideoInfo {
                @y8_2("url")
                public String url;
                @y8_2("afterimage")
                public String afterImage;
                @y8_2("duration")
                public Integer duration;
                @y8_2("tracks")
                public List<VideoTrack> tracks;
                /**
                 * Typed as Object, so whatever JSON value the key holds is kept without a fixed
                 * shape.
                 */
                @y8_2("skiptrack")
                public Object skipTrack;
                @y8_2("pausetrack")
                public Object pauseTrack;
                @y8_2("stoptrack")
                public Object stopTrack;

                public static class VideoTrack {
                    @y8_2("pos")
                    public Integer pos;
                    @y8_2("tracks")
                    public List<String> tracks;
                }
            }

            /**
             * App details for download ads; every list field here may be null when its key is
             * missing.
             */
            public static class AppInfo {
                @y8_2("name")
                public String name;
                @y8_2("bundle")
                public String bundle;
                @y8_2("ver")
                public String version;
                @y8_2("icon")
                public String icon;

                @y8_2("downloadtrack")
                public List<String> downloadTrackers;
                @y8_2("installtrack")
                public List<String> installTrackers;

                @y8_2("downloadstarttrack")
                public List<String> downloadStartTrackers;
                @y8_2("installstarttrack")
                public List<String> installStartTrackers;

                /**
                 * Boxed Integer that stays null when absent.
                 */
                @y8_2("gdttrack")
                public Integer gdtTrack;

                //开发者 运营主体
                @y8_2("develop_name")
                public String developerName;

                @y8_2("app_permissions")
                public List<NativeTitle> permissions;

                @y8_2("private_policy")
                public String privacyPolicy;

                @y8_2("download_url")
                public String downloadUrl;

                @y8_2("permission_link")
                public String permissionLink;

                @y8_2("introduce")
                public String introduce;
            }
        }
    }

    /**
     * Maps a server click action to a local code: 0 becomes 1, 1 becomes 2, and any other value
     * becomes 0.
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
