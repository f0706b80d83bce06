/*
 * Gson model of a bidding ad response: a code and message envelope around data, which holds the
 * candidate ads and a videoSkip value. Each AdContent carries bid and price fields, creative text,
 * app, image and video assets, a TrackingInfo of macro values and MonitorUrls lists of event
 * report URLs. All fields are public and mutable and are filled by Gson through their
 * @SerializedName keys. A missing key leaves null for objects, strings and lists and 0 for ints;
 * cacheDuration is the one field that starts with another value. AdResponseAdapter reads this
 * type, treating code "0" as success and adContentList as the result list.
 */
package ad.response.bidding;

import java.util.List;

import ad.bridge.BaseData;
import com.google.gson.annotations.SerializedName;

/**
 * Root object of the response body; only code decides success in AdResponseAdapter, and data and
 * msg are read after that.
 */
public class AdResponse2 extends BaseData {
    /**
     * Held as text and compared with "0" by AdResponseAdapter.hasMore; any other value, or null
     * from a missing key, marks the response as failed. Gson also reads a JSON number into a
     * String field, so both 0 and "0" count as success.
     */
    @SerializedName("code")
    public String code;
    /**
     * Passed through unchanged by AdResponseAdapter.getMessage.
     */
    @SerializedName("msg")
    public String msg;
    /**
     * Null when the key is absent; AdResponseAdapter.getList then returns null rather than an
     * empty list.
     */
    @SerializedName("data")
    public AdResponseData data;

    /**
     * Payload of a response: the candidate ads plus one response-wide int.
     */
    public static class AdResponseData{
        /**
         * A null list and an empty list both reach callers of AdResponseAdapter.getList as null.
         */
        @SerializedName("adContentList")
        public List<AdContent> adContentList;
        /**
         * Stays 0 when the key is absent.
         */
        @SerializedName("videoSkip")
        public int videoSkip;

        /**
         * One ad candidate. Prices, scores and timeouts arrive partly as int and partly as String,
         * so callers must parse the String ones and cope with null or non-numeric text.
         */
        public static class AdContent{
            @SerializedName("request_id")
            public String requestId;
            /**
             * Text, not a number; compare scores only after parsing them.
             */
            @SerializedName("score")
            public String score;
            /**
             * lossPrice and lossTimeout are also text, and both are null when their keys are
             * absent.
             */
            @SerializedName("loss_price")
            public String lossPrice;
            @SerializedName("loss_timeout")
            public String lossTimeout;
            /**
             * The int flags and modes from here on default to 0 when absent; the code here gives
             * their values no further meaning.
             */
            @SerializedName("trigger_mode")
            public int triggerMode;
            @SerializedName("replace_click_macro")
            public int replaceClickMacro;
            @SerializedName("replace_shake_macro")
            public int replaceShakeMacro;
            @SerializedName("is_no_app_id")
            public int isNoAppId;
            @SerializedName("click_macro")
            public String clickMacro;
            @SerializedName("shake_macro")
            public String shakeMacro;
            @SerializedName("is_macro_value_int")
            public int isMacroValueInt;
            @SerializedName("click_area_report_url")
            public String clickAreaReportUrl;
            @SerializedName("extra_data_str")
            public String extraDataStr;
            @SerializedName("ecpm_mode")
            public int ecpmMode;
            /**
             * encryptKey, encryptRule, isEncrypt and encryptPrice are separate fields, so a plain
             * price and an encrypted one can both be present in one ad.
             */
            @SerializedName("encrypt_key")
            public String encryptKey;
            /**
             * Starts at 20 because Gson builds a static nested class through its no-arg
             * constructor, which runs this initializer; the value changes only when the JSON
             * carries cache_duration, so a response without the key still yields 20.
             */
            @SerializedName("cache_duration")
            public int cacheDuration = 20;
            @SerializedName("encrypt_rule")
            public int encryptRule;
            @SerializedName("action_type")
            public int actionType;


            /**
             * type and adType are filled from two different keys, type and ad_type, and this class
             * does not merge them.
             */
            @SerializedName("type")
            public int type;
            @SerializedName("bidding_duration")
            public int biddingDuration;         //竞价时长
            @SerializedName("sensitivity")
            public int sensitivity;             //检测敏感度
            @SerializedName("info")
            public String info;
            @SerializedName("place_id")
            public String placeId;
            @SerializedName("cp_id")
            public String cpId;
            @SerializedName("cp_weight")
            public int cpWeight;                    //cp权重
            /**
             * appList, imageList and videoList are null, not empty, when their keys are missing,
             * so check for null before iterating.
             */
            @SerializedName("app_list")
            public List<AppInfo> appList;
            @SerializedName("image_list")
            public List<ImageInfo> imageList;
            @SerializedName("video_list")
            public List<VideoInfo> videoList;
            @SerializedName("duration")
            public int duration;
            @SerializedName("bid_id")
            public String bidId;
            /**
             * Read as int, so a fractional number such as 1.5 in the JSON makes Gson fail the
             * whole parse instead of rounding.
             */
            @SerializedName("price")
            public int price;
            @SerializedName("encrypt_price")
            public String encryptPrice;
            /**
             * An int, not a boolean; a JSON true or false here makes Gson fail the parse.
             */
            @SerializedName("is_encrypt")
            public int isEncrypt;
            @SerializedName("title")
            public String title;            //广告标题
            @SerializedName("logo_url")
            public String logoUrl;          //广告logo图标
            @SerializedName("content")
            public String content;          //广告内容
            @SerializedName("desc")
            public String desc;
            @SerializedName("button_desc")
            public String buttonDesc;       //按钮文字
            @SerializedName("extra")
            public String extra;
            /**
             * Null when absent, and each list inside MonitorUrls can also be null on its own.
             */
            @SerializedName("monitor")
            public MonitorUrls monitor;     //各种事件上报URL
            @SerializedName("ua")
            public String ua;               //http user-agent信息
            /**
             * Every macro value arrives as a string, numeric ones included.
             */
            @SerializedName("macro")
            public TrackingInfo macro;
            @SerializedName("ad_type")
            public int adType;
            @SerializedName("land_paging_url")
            public String landPagingUrl;    //落地页地址
            @SerializedName("deeplink_url")
            public String deeplinkUrl;
            @SerializedName("deeplink_button")
            public String deeplinkButton;   //dl按钮文字
            @SerializedName("applet_id")
            public String appletId;
            @SerializedName("applet_path")
            public String appletPath;


            /**
             * Details of one app in appList. packageName and pkgName come from two different keys,
             * package_name and pkg_name, so either may be the one filled and a lookup of the
             * package should check both.
             */
            public static class AppInfo{

                /**
                 * One entry of permissionList, held as url, content and name text.
                 */
                public static class PermissionInfo {
                    @SerializedName("url")
                    public String url;
                    @SerializedName("content")
                    public String content;
                    @SerializedName("name")
                    public String name;
                }

                @SerializedName("app_id")
                public String appId;

                @SerializedName("developer_name")
                public String developerName;

                @SerializedName("privacy_url")
                public String privacyUrl;

                @SerializedName("intro_url")
                public String introUrl;
                /**
                 * A single link, separate from the structured permissionList further down.
                 */
                @SerializedName("permissions_url")
                public String permissionsUrl;


                @SerializedName("package_name")
                public String packageName;

                @SerializedName("icon")
                public String icon;

                @SerializedName("download_url")
                public String downloadUrl;

                /**
                 * An int, so a size above Integer.MAX_VALUE in the JSON makes Gson fail the parse.
                 */
                @SerializedName("size")
                public int size;

                @SerializedName("version")
                public String version;

                @SerializedName("pkg_name")
                public String pkgName;

                @SerializedName("intro_txt")
                public String introTxt;

                @SerializedName("permission_list")
                public List<PermissionInfo> permissionList;
            }

            /**
             * Image asset; the short JSON keys w and h fill width and height.
             */
            public static class ImageInfo{
                @SerializedName("url")
                public String url;
                @SerializedName("w")
                public int width;
                @SerializedName("h")
                public int height;

            }

            /**
             * Video asset; w and h map to width and height as in ImageInfo, and duration and
             * countdown stay 0 when absent.
             */
            public static class VideoInfo{
                @SerializedName("url")
                public String url;

                @SerializedName("duration")
                public int duration;
                @SerializedName("cover_url")
                public String coverUrl;     //视频封面
                @SerializedName("w")
                public int width;
                @SerializedName("h")
                public int height;
                @SerializedName("end_image")
                public String endImage;
                @SerializedName("countdown")
                public int countdown;
            }

            /**
             * Values for URL macros, all kept as String, including coordinates, times and sizes,
             * so any numeric use needs parsing. A missing key leaves null.
             * AdUrlUtils.replaceMacros does not read this class; it fills its macros from its own
             * arguments.
             */
            public static class TrackingInfo{
                @SerializedName("price")
                public String price;
                @SerializedName("bid_result")
                public String bidResult;
                @SerializedName("auction_loss")
                public String auctionLoss;
                @SerializedName("timestamp")
                public String timestamp;
                @SerializedName("ip")
                public String ip;
                @SerializedName("ua")
                public String ua;
                @SerializedName("imei")
                public String imei;
                @SerializedName("imei_md5")
                public String imeiMd5;
                @SerializedName("oaid")
                public String oaid;
                @SerializedName("mac")
                public String mac;
                @SerializedName("android_id")
                public String androidId;
                @SerializedName("android_id_md5")
                public String androidIdMd5;
                @SerializedName("idfa")
                public String idfa;
                @SerializedName("idfa_md5")
                public String idfaMd5;
                @SerializedName("all_aa_id")
                public String allAaId;
                @SerializedName("caid")
                public String caid;
                @SerializedName("c_down_x")
                public String cDownX;
                @SerializedName("c_up_x")
                public String cUpX;
                @SerializedName("c_down_y")
                public String cDownY;
                @SerializedName("c_up_y")
                public String cUpY;
                @SerializedName("c_down_offset_x")
                public String cDownOffsetX;
                @SerializedName("c_down_offset_y")
                public String cDownOffsetY;
                @SerializedName("c_up_offset_x")
                public String cUpOffsetX;
                @SerializedName("c_up_offset_y")
                public String cUpOffsetY;
                /**
                 * width, height, reqWidth and reqHeight are text here, unlike the int sizes in
                 * ImageInfo and VideoInfo.
                 */
                @SerializedName("width")
                public String width;
                @SerializedName("height")
                public String height;
                @SerializedName("req_width")
                public String reqWidth;
                @SerializedName("req_height")
                public String reqHeight;
                @SerializedName("c_up_time")
                public String cUpTime;
                @SerializedName("click_id")
                public String clickId;
                @SerializedName("up_x_abs")
                public String upXAbs;
                @SerializedName("up_y_abs")
                public String upYAbs;
                @SerializedName("down_x_abs")
                public String downXAbs;
                @SerializedName("down_y_abs")
                public String downYAbs;
                @SerializedName("click_area")
                public String clickArea;
                @SerializedName("x_max_acc")
                public String xMaxAcc;
                @SerializedName("y_max_acc")
                public String yMaxAcc;
                @SerializedName("z_max_acc")
                public String zMaxAcc;
                @SerializedName("display_rdx")
                public String displayRdx;
                @SerializedName("display_rdy")
                public String displayRdy;
                @SerializedName("display_lux")
                public String displayLux;
                @SerializedName("display_luy")
                public String displayLuy;
                @SerializedName("button_rdx")
                public String buttonRdx;
                @SerializedName("button_rdy")
                public String buttonRdy;
                @SerializedName("button_lux")
                public String buttonLux;
                @SerializedName("button_luy")
                public String buttonLuy;
                @SerializedName("interactive_mode")
                public String interactiveMode;
                @SerializedName("gps_lat")
                public String gpsLat;
                @SerializedName("gps_lon")
                public String gpsLon;
                @SerializedName("event_time_start")
                public String eventTimeStart;   //事件开始时间
                @SerializedName("event_time_second")
                public String eventTimeSecond;
                @SerializedName("event_time_end")
                public String eventTimeEnd;     //事件结束时间
                @SerializedName("video_st_ts")
                public String videoStTs;     //视频开始播放时间
                @SerializedName("video_end_ts")
                public String videoEndTs;     //视频播放结束时间
                @SerializedName("video_time")
                public String videoTime;
                @SerializedName("tss")
                public String tss;
                @SerializedName("video_duration")
                public String videoDuration;    // 视频播放总时长
                @SerializedName("progress")
                public String progress;
                /**
                 * The Java name differs from the key: the JSON key vd fills viewDuration, so a
                 * search for the key must use vd.
                 */
                @SerializedName("vd")
                public String viewDuration;
            }

            /**
             * Report URLs grouped by event, each a list so one event can notify several endpoints;
             * any list is null when its key is absent, with no shared empty default.
             */
            public static class MonitorUrls{
                @SerializedName("page_urls")
                public List<String> pageUrls;
                @SerializedName("imp_urls")
                public List<String> impUrls;
                @SerializedName("mp_urls")
                public List<String> mpUrls;
                @SerializedName("click_urls")
                public List<String> clickUrls;
                @SerializedName("download_start")
                public List<String> downloadStart;
                @SerializedName("download_finish")
                public List<String> downloadFinish;
                @SerializedName("app_start_install_urls")
                public List<String> appStartInstallUrls;
                @SerializedName("app_installed_urls")
                public List<String> appInstalledUrls;
                @SerializedName("app_install_failed_urls")
                public List<String> appInstallFailedUrls;
                @SerializedName("app_installed_active_urls")
                public List<String> appInstalledActiveUrls;
                @SerializedName("app_uninstalled_urls")
                public List<String> appUninstalledUrls;
                @SerializedName("start_urls")
                public List<String> startUrls;
                @SerializedName("first_quartile_urls")
                public List<String> firstQuartileUrls;
                @SerializedName("mid_quartile_urls")
                public List<String> midQuartileUrls;
                @SerializedName("third_quartile_urls")
                public List<String> thirdQuartileUrls;
                @SerializedName("complete_urls")
                public List<String> completeUrls;
                @SerializedName("pause_urls")
                public List<String> pauseUrls;
                @SerializedName("resume_urls")
                public List<String> resumeUrls;
                @SerializedName("close_urls")
                public List<String> closeUrls;
                @SerializedName("skip_urls")
                public List<String> skipUrls;
                @SerializedName("win_notice_urls")
                public List<String> winNoticeUrls;
                @SerializedName("failed_notice_urls")
                public List<String> failedNoticeUrls;
                @SerializedName("deeplink_success")
                public List<String> deeplinkSuccess;
                @SerializedName("deeplink_failed")
                public List<String> deeplinkFailed;
                @SerializedName("deeplink_start")
                public List<String> deeplinkStart;
            }
        }
    }
}
