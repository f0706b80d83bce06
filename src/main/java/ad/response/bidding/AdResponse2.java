package ad.response.bidding;

import java.util.List;

import ad.bridge.BaseData;
import lib.json.JsonField;

public class AdResponse2 extends BaseData {
    /**
     * Success is the string "0", not a number; AdResponseAdapter.hasMore compares it with
     * "0".equals.
     */
    @JsonField("code")
    public String code;
    @JsonField("msg")
    public String msg;
    @JsonField("data")
    public AdResponseData data;

    /**
     * Payload wrapper; it, or its list, may be absent, and AdResponseAdapter.getList treats both
     * cases as no ads.
     */
    public static class AdResponseData{
        @JsonField("adContentList")
        public List<AdContent> adContentList;
        @JsonField("videoSkip")
        public int videoSkip;

        /**
         * One bid candidate. Int flags left out of the JSON keep Java's default of 0; String
         * fields left out stay null.
         */
        public static class AdContent{
            @JsonField("request_id")
            public String requestId;
            /**
             * Score and the loss fields are kept as strings exactly as sent, so callers must parse
             * them and handle null or non-numeric text.
             */
            @JsonField("score")
            public String score;
            @JsonField("loss_price")
            public String lossPrice;
            @JsonField("loss_timeout")
            public String lossTimeout;
            @JsonField("trigger_mode")
            public int triggerMode;
            @JsonField("replace_click_macro")
            public int replaceClickMacro;
            @JsonField("replace_shake_macro")
            public int replaceShakeMacro;
            @JsonField("is_no_app_id")
            public int isNoAppId;
            @JsonField("click_macro")
            public String clickMacro;
            @JsonField("shake_macro")
            public String shakeMacro;
            @JsonField("is_macro_value_int")
            public int isMacroValueInt;
            @JsonField("click_area_report_url")
            public String clickAreaReportUrl;
            @JsonField("extra_data_str")
            public String extraDataStr;
            @JsonField("ecpm_mode")
            public int ecpmMode;
            @JsonField("encrypt_key")
            public String encryptKey;
            /**
             * Starts at 20 instead of 0, so an ad whose JSON omits cache_duration still gets 20
             * unless the parser overwrites the field.
             */
            @JsonField("cache_duration")
            public int cacheDuration = 20;
            @JsonField("encrypt_rule")
            public int encryptRule;
            @JsonField("action_type")
            public int actionType;


            @JsonField("type")
            public int type;
            @JsonField("bidding_duration")
            public int biddingDuration;         //竞价时长
            @JsonField("sensitivity")
            public int sensitivity;             //检测敏感度
            @JsonField("info")
            public String info;
            @JsonField("place_id")
            public String placeId;
            @JsonField("cp_id")
            public String cpId;
            @JsonField("cp_weight")
            public int cpWeight;                    //cp权重
            @JsonField("app_list")
            public List<AppInfo> appList;
            @JsonField("image_list")
            public List<ImageInfo> imageList;
            @JsonField("video_list")
            public List<VideoInfo> videoList;
            @JsonField("duration")
            public int duration;
            @JsonField("bid_id")
            public String bidId;
            /**
             * The plain price is an int; the encrypted form comes separately as a string in
             * encrypt_price.
             */
            @JsonField("price")
            public int price;
            @JsonField("encrypt_price")
            public String encryptPrice;
            @JsonField("is_encrypt")
            public int isEncrypt;
            @JsonField("title")
            public String title;            //广告标题
            @JsonField("logo_url")
            public String logoUrl;          //广告logo图标
            @JsonField("content")
            public String content;          //广告内容
            @JsonField("desc")
            public String desc;
            @JsonField("button_desc")
            public String buttonDesc;       //按钮文字
            @JsonField("extra")
            public String extra;
            /**
             * Holds lists of report URLs per event; any list may be null when the server omits it.
             */
            @JsonField("monitor")
            public MonitorUrls monitor;     //各种事件上报URL
            @JsonField("ua")
            public String ua;               //http user-agent信息
            /**
             * Holds macro names to substitute in report URLs, not the values themselves.
             */
            @JsonField("macro")
            public TrackingInfo macro;
            @JsonField("ad_type")
            public int adType;
            @JsonField("land_paging_url")
            public String landPagingUrl;    //落地页地址
            @JsonField("deeplink_url")
            public String deeplinkUrl;
            @JsonField("deeplink_button")
            public String deeplinkButton;   //dl按钮文字
            @JsonField("applet_id")
            public String appletId;
            @JsonField("applet_path")
            public String appletPath;


            /**
             * Download app details. It carries both package_name and pkg_name as separate keys,
             * and each one is filled only from its own key.
             */
            public static class AppInfo{

                public static class PermissionInfo {
                    @JsonField("url")
                    public String url;
                    @JsonField("content")
                    public String content;
                    @JsonField("name")
                    public String name;
                }

                @JsonField("app_id")
                public String appId;

                @JsonField("developer_name")
                public String developerName;

                @JsonField("privacy_url")
                public String privacyUrl;

                @JsonField("intro_url")
                public String introUrl;
                @JsonField("permissions_url")
                public String permissionsUrl;


                @JsonField("package_name")
                public String packageName;

                @JsonField("icon")
                public String icon;

                @JsonField("download_url")
                public String downloadUrl;

                @JsonField("size")
                public int size;

                @JsonField("version")
                public String version;

                @JsonField("pkg_name")
                public String pkgName;

                @JsonField("intro_txt")
                public String introTxt;

                @JsonField("permission_list")
                public List<PermissionInfo> permissionList;
            }

            public static class ImageInfo{
                @JsonField("url")
                public String url;
                /**
                 * JSON keys "w" and "h" map to width and height; keep those keys if the fields are
                 * renamed.
                 */
                @JsonField("w")
                public int width;
                @JsonField("h")
                public int height;

            }

            public static class VideoInfo{
                @JsonField("url")
                public String url;

                @JsonField("duration")
                public int duration;
                @JsonField("cover_url")
                public String coverUrl;     //视频封面
                @JsonField("w")
                public int width;
                @JsonField("h")
                public int height;
                @JsonField("end_image")
                public String endImage;
                @JsonField("countdown")
                public int countdown;
            }

            /**
             * Every macro is a String, even numeric ones like coordinates and timestamps, so
             * placeholder text from the server fits unchanged.
             */
            public static class TrackingInfo{
                @JsonField("price")
                public String price;
                @JsonField("bid_result")
                public String bidResult;
                @JsonField("auction_loss")
                public String auctionLoss;
                @JsonField("timestamp")
                public String timestamp;
                @JsonField("ip")
                public String ip;
                @JsonField("ua")
                public String ua;
                @JsonField("imei")
                public String imei;
                @JsonField("imei_md5")
                public String imeiMd5;
                @JsonField("oaid")
                public String oaid;
                @JsonField("mac")
                public String mac;
                @JsonField("android_id")
                public String androidId;
                @JsonField("android_id_md5")
                public String androidIdMd5;
                @JsonField("idfa")
                public String idfa;
                @JsonField("idfa_md5")
                public String idfaMd5;
                @JsonField("all_aa_id")
                public String allAaId;
                @JsonField("caid")
                public String caid;
                @JsonField("c_down_x")
                public String cDownX;
                @JsonField("c_up_x")
                public String cUpX;
                @JsonField("c_down_y")
                public String cDownY;
                @JsonField("c_up_y")
                public String cUpY;
                @JsonField("c_down_offset_x")
                public String cDownOffsetX;
                @JsonField("c_down_offset_y")
                public String cDownOffsetY;
                @JsonField("c_up_offset_x")
                public String cUpOffsetX;
                @JsonField("c_up_offset_y")
                public String cUpOffsetY;
                @JsonField("width")
                public String width;
                @JsonField("height")
                public String height;
                @JsonField("req_width")
                public String reqWidth;
                @JsonField("req_height")
                public String reqHeight;
                @JsonField("c_up_time")
                public String cUpTime;
                @JsonField("click_id")
                public String clickId;
                @JsonField("up_x_abs")
                public String upXAbs;
                @JsonField("up_y_abs")
                public String upYAbs;
                @JsonField("down_x_abs")
                public String downXAbs;
                @JsonField("down_y_abs")
                public String downYAbs;
                @JsonField("click_area")
                public String clickArea;
                @JsonField("x_max_acc")
                public String xMaxAcc;
                @JsonField("y_max_acc")
                public String yMaxAcc;
                @JsonField("z_max_acc")
                public String zMaxAcc;
                @JsonField("display_rdx")
                public String displayRdx;
                @JsonField("display_rdy")
                public String displayRdy;
                @JsonField("display_lux")
                public String displayLux;
                @JsonField("display_luy")
                public String displayLuy;
                @JsonField("button_rdx")
                public String buttonRdx;
                @JsonField("button_rdy")
                public String buttonRdy;
                @JsonField("button_lux")
                public String buttonLux;
                @JsonField("button_luy")
                public String buttonLuy;
                @JsonField("interactive_mode")
                public String interactiveMode;
                @JsonField("gps_lat")
                public String gpsLat;
                @JsonField("gps_lon")
                public String gpsLon;
                @JsonField("event_time_start")
                public String eventTimeStart;   //事件开始时间
                @JsonField("event_time_second")
                public String eventTimeSecond;
                @JsonField("event_time_end")
                public String eventTimeEnd;     //事件结束时间
                @JsonField("video_st_ts")
                public String videoStTs;     //视频开始播放时间
                @JsonField("video_end_ts")
                public String videoEndTs;     //视频播放结束时间
                @JsonField("video_time")
                public String videoTime;
                @JsonField("tss")
                public String tss;
                @JsonField("video_duration")
                public String videoDuration;    // 视频播放总时长
                @JsonField("progress")
                public String progress;
                /**
                 * JSON key "vd" maps to viewDuration.
                 */
                @JsonField("vd")
                public String viewDuration;
            }

            /**
             * Each list holds the URLs to call for one ad event; a null list means no URLs were
             * sent for that event.
             */
            public static class MonitorUrls{
                @JsonField("page_urls")
                public List<String> pageUrls;
                @JsonField("imp_urls")
                public List<String> impUrls;
                @JsonField("mp_urls")
                public List<String> mpUrls;
                @JsonField("click_urls")
                public List<String> clickUrls;
                @JsonField("download_start")
                public List<String> downloadStart;
                @JsonField("download_finish")
                public List<String> downloadFinish;
                @JsonField("app_start_install_urls")
                public List<String> appStartInstallUrls;
                @JsonField("app_installed_urls")
                public List<String> appInstalledUrls;
                @JsonField("app_install_failed_urls")
                public List<String> appInstallFailedUrls;
                @JsonField("app_installed_active_urls")
                public List<String> appInstalledActiveUrls;
                @JsonField("app_uninstalled_urls")
                public List<String> appUninstalledUrls;
                @JsonField("start_urls")
                public List<String> startUrls;
                @JsonField("first_quartile_urls")
                public List<String> firstQuartileUrls;
                @JsonField("mid_quartile_urls")
                public List<String> midQuartileUrls;
                @JsonField("third_quartile_urls")
                public List<String> thirdQuartileUrls;
                @JsonField("complete_urls")
                public List<String> completeUrls;
                @JsonField("pause_urls")
                public List<String> pauseUrls;
                @JsonField("resume_urls")
                public List<String> resumeUrls;
                @JsonField("close_urls")
                public List<String> closeUrls;
                @JsonField("skip_urls")
                public List<String> skipUrls;
                @JsonField("win_notice_urls")
                public List<String> winNoticeUrls;
                @JsonField("failed_notice_urls")
                public List<String> failedNoticeUrls;
                @JsonField("deeplink_success")
                public List<String> deeplinkSuccess;
                @JsonField("deeplink_failed")
                public List<String> deeplinkFailed;
                @JsonField("deeplink_start")
                public List<String> deeplinkStart;
            }
        }
    }
}
