package ya.b.yg.y0.yj.tairui.model;

import java.util.List;

import ad.bridge.BaseData;
import sdk.json.bind.annotation.JsonField;

/**
 * 泰瑞广告响应模型
 */
public class AdResponse2 extends BaseData {
    /**
     * The code is boxed, so it stays null when the JSON has no "code" field.
     */
    @JsonField("code")
    public Integer code;
    
    /**
     * The response carries a single ad object, not an array. AdDataProcess wraps it in a
     * one-element list.
     */
    @JsonField("ad")
    public Ad ad;
    
    /**
     * The request id comes back with the response and can be compared with the id that was sent.
     */
    @JsonField("request_id")
    public String requestId;
    
    /**
     * 广告信息对象
     */
    public static class Ad {
        @JsonField("interaction_type")
        public Integer interactionType;
        
        @JsonField("desc")
        public String desc;
        
        @JsonField("title")
        public String title;
        
        @JsonField("icon")
        public String icon;
        
        @JsonField("target_url")
        public String targetUrl;
        
        @JsonField("deeplink")
        public String deeplink;
        
        @JsonField("notice_url")
        public String noticeUrl;
        
        /**
         * The price is boxed, so a missing price reads as null, not 0.
         */
        @JsonField("price")
        public Integer price;
        
        /**
         * Each tracking list is null when its key is absent and may hold several URLs for the same
         * event.
         */
        @JsonField("imp_track_url")
        public List<String> impTrackUrls;
        
        @JsonField("click_track_url")
        public List<String> clickTrackUrls;
        
        @JsonField("deeplink_track_url")
        public List<String> deeplinkTrackUrls;
        
        @JsonField("start_download_track_url")
        public List<String> startDownloadTrackUrls;
        
        @JsonField("finish_download_track_url")
        public List<String> finishDownloadTrackUrls;
        
        @JsonField("start_install_track_url")
        public List<String> startInstallTrackUrls;
        
        @JsonField("finish_install_track_url")
        public List<String> finishInstallTrackUrls;
        
        @JsonField("install_active_track_url")
        public List<String> installActiveTrackUrls;
        
        /**
         * Download and video are nested objects; either one is null when the ad carries none.
         */
        @JsonField("download")
        public Download download;
        
        @JsonField("video")
        public Video video;
        
        /**
         * 图片信息
         */
        @JsonField("img")
        public Image2 img;
        
        /**
         * 图片信息
         */
        public static class Image2 {
            /**
             * The JSON key is "img_url" but it maps to the field url.
             */
            @JsonField("img_url")
            public String url;
            
            /**
             * The image sizes are primitive ints, so an absent width or height reads as 0.
             */
            @JsonField("height")
            public int height;
            
            @JsonField("width")
            public int width;
        }
        
        /**
         * 下载信息
         */
        public static class Download {
            @JsonField("name")
            public String name;
            
            @JsonField("version")
            public String version;
            
            @JsonField("bundle")
            public String bundle;
        }
        
        /**
         * 视频信息
         */
        public static class Video {
            @JsonField("video_url")
            public String videoUrl;
            
            @JsonField("end_image")
            public String endImage;
            
            @JsonField("cover_url")
            public String coverUrl;
            
            @JsonField("end_landing_url")
            public String endLandingUrl;
            
            @JsonField("video_tracker")
            public VideoTracker videoTracker;
            
            /**
             * The video sizes are also primitive and default to 0 when missing.
             */
            @JsonField("width")
            public int width;
            
            @JsonField("height")
            public int height;
            
            /**
             * 视频追踪
             */
            public static class VideoTracker {
                @JsonField("start_play_track_url")
                public List<String> startPlayTrackUrls;
                
                @JsonField("resume_play_track_url")
                public List<String> resumePlayTrackUrls;
                
                @JsonField("pause_play_track_url")
                public List<String> pausePlayTrackUrls;
                
                @JsonField("end_play_track_url")
                public List<String> endPlayTrackUrls;
                
                @JsonField("close_play_track_url")
                public List<String> closePlayTrackUrls;
                
                @JsonField("mute_track_url")
                public List<String> muteTrackUrls;
                
                @JsonField("unmute_track_url")
                public List<String> unmuteTrackUrls;
                
                @JsonField("skip_track_url")
                public List<String> skipTrackUrls;
                
                /**
                 * Unlike the other trackers, each entry here pairs a play position with its own
                 * list of URLs.
                 */
                @JsonField("progress_track_url")
                public List<ProgressTrack> progressTrackUrls;
                
                /**
                 * 进度追踪
                 */
                public static class ProgressTrack {
                    /**
                     * This is the playback offset in milliseconds at which the entry's URLs apply.
                     */
                    @JsonField("millisec")
                    public int millisec;
                    
                    @JsonField("url")
                    public List<String> urls;
                }
            }
        }
    }
}
