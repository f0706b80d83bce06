/*
 * Holds the JSON ad response as fields that Gson fills by the names in @SerializedName: a status
 * code, a request ID and one ad object. The ad nests optional image, download and video blocks,
 * along with lists of tracking URLs for the events it reports. AdDataProcess reads only code and
 * ad from this class.
 */
package ya.b.yg.y0.yj.tairui.model;

import java.util.List;

import ad.bridge.BaseData;
import com.google.gson.annotations.SerializedName;

/**
 * 泰瑞广告响应模型
 */
public class AdResponse2 extends BaseData {
    /**
     * Boxed Integer, so it stays null when the key is absent; AdDataProcess treats 0 as success.
     */
    @SerializedName("code")
    public Integer code;
    
    /**
     * A single object, not an array, so a response carries at most one ad; AdDataProcess wraps it
     * in a one-element list.
     */
    @SerializedName("ad")
    public Ad ad;
    
    /**
     * Read from the key request_id, which is spelled differently from the Java field name.
     */
    @SerializedName("request_id")
    public String requestId;
    
    /**
     * 广告信息对象
     */
    public static class Ad {
        @SerializedName("interaction_type")
        public Integer interactionType;
        
        @SerializedName("desc")
        public String desc;
        
        @SerializedName("title")
        public String title;
        
        @SerializedName("icon")
        public String icon;
        
        @SerializedName("target_url")
        public String targetUrl;
        
        @SerializedName("deeplink")
        public String deeplink;
        
        @SerializedName("notice_url")
        public String noticeUrl;
        
        /**
         * Boxed Integer, so a missing price is null rather than 0.
         */
        @SerializedName("price")
        public Integer price;
        
        /**
         * Although each key ends in a singular "_url", every tracking field here expects a JSON
         * array of strings, for example ["a","b"]; a single string value would not map to
         * List<String>.
         */
        @SerializedName("imp_track_url")
        public List<String> impTrackUrls;
        
        @SerializedName("click_track_url")
        public List<String> clickTrackUrls;
        
        @SerializedName("deeplink_track_url")
        public List<String> deeplinkTrackUrls;
        
        @SerializedName("start_download_track_url")
        public List<String> startDownloadTrackUrls;
        
        @SerializedName("finish_download_track_url")
        public List<String> finishDownloadTrackUrls;
        
        @SerializedName("start_install_track_url")
        public List<String> startInstallTrackUrls;
        
        @SerializedName("finish_install_track_url")
        public List<String> finishInstallTrackUrls;
        
        @SerializedName("install_active_track_url")
        public List<String> installActiveTrackUrls;
        
        @SerializedName("download")
        public Download download;
        
        @SerializedName("video")
        public Video video;
        
        /**
         * 图片信息
         */
        @SerializedName("img")
        public Image2 img;
        
        /**
         * 图片信息
         */
        public static class Image2 {
            /**
             * The JSON key img_url maps to the field named url.
             */
            @SerializedName("img_url")
            public String url;
            
            /**
             * Primitive ints, so a missing height or width stays 0 instead of null.
             */
            @SerializedName("height")
            public int height;
            
            @SerializedName("width")
            public int width;
        }
        
        /**
         * 下载信息
         */
        public static class Download {
            @SerializedName("name")
            public String name;
            
            @SerializedName("version")
            public String version;
            
            @SerializedName("bundle")
            public String bundle;

            /**
             * The JSON key download_url maps to downloadUrl; name, version and bundle are read by
             * the same key names.
             */
            @SerializedName("download_url")
            public String downloadUrl;
        }
        
        /**
         * 视频信息
         */
        public static class Video {
            @SerializedName("video_url")
            public String videoUrl;
            
            @SerializedName("end_image")
            public String endImage;
            
            @SerializedName("cover_url")
            public String coverUrl;
            
            @SerializedName("end_landing_url")
            public String endLandingUrl;
            
            /**
             * Nested object holding the playback tracking lists; it is null when the key is
             * absent.
             */
            @SerializedName("video_tracker")
            public VideoTracker videoTracker;
            
            /**
             * Primitive int like the image sizes, so a missing width or height stays 0.
             */
            @SerializedName("width")
            public int width;
            
            @SerializedName("height")
            public int height;
            
            /**
             * 视频追踪
             */
            public static class VideoTracker {
                @SerializedName("start_play_track_url")
                public List<String> startPlayTrackUrls;
                
                @SerializedName("resume_play_track_url")
                public List<String> resumePlayTrackUrls;
                
                @SerializedName("pause_play_track_url")
                public List<String> pausePlayTrackUrls;
                
                @SerializedName("end_play_track_url")
                public List<String> endPlayTrackUrls;
                
                @SerializedName("close_play_track_url")
                public List<String> closePlayTrackUrls;
                
                @SerializedName("mute_track_url")
                public List<String> muteTrackUrls;
                
                @SerializedName("unmute_track_url")
                public List<String> unmuteTrackUrls;
                
                @SerializedName("skip_track_url")
                public List<String> skipTrackUrls;
                
                /**
                 * Unlike the other tracker fields, this list holds objects, each pairing a
                 * millisec value with its own URL list.
                 */
                @SerializedName("progress_track_url")
                public List<ProgressTrack> progressTrackUrls;
                
                /**
                 * 进度追踪
                 */
                public static class ProgressTrack {
                    /**
                     * Primitive int, so an entry without millisec gets 0.
                     */
                    @SerializedName("millisec")
                    public int millisec;
                    
                    /**
                     * The JSON key url holds an array of strings, mapped to the field urls.
                     */
                    @SerializedName("url")
                    public List<String> urls;
                }
            }
        }
    }
}
