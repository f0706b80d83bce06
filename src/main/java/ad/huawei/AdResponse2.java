package ad.huawei;

import java.util.ArrayList;

import ad.bridge.BaseData;
import ya.yj.ya.y0.y8_2;

/**
 * Response body of the JSON ad API; each field is filled from the key named in its annotation, so
 * renaming a field is harmless but changing the key string breaks parsing.
 */
public class AdResponse2 extends BaseData {
    @y8_2(value = "retcode")
    public int code;
    @y8_2(value = "reason")
    public String message;
    @y8_2(value = "multiad")
    public ArrayList<SlotResponse> slots;

    public static class SlotResponse {
        @y8_2(value = "slotid")
        public String slotId;
        /**
         * The key here is "retcode30", not "retcode" as at the top level, so the slot code and the
         * response code come from different keys.
         */
        @y8_2(value = "retcode30")
        public int code;
        @y8_2(value = "content")
        public ArrayList<AdContent> ads;

        public static class AdContent {
            @y8_2(value = "contentid")
            public String contentId;
            @y8_2(value = "creativetype")
            public int creativeType;
            @y8_2(value = "interactiontype")
            public int interactionType;
            @y8_2(value = "filterList")
            public ArrayList<Integer> filterList;
            @y8_2(value = "whyThisAd")
            public String whyThisAd;
            @y8_2(value = "monitor")
            public ArrayList<MonitorResponse> monitors;
            @y8_2(value = "metaData")
            public AdContent.Material material;
            @y8_2(value = "keyWords")
            public ArrayList<String> keyWords;
            @y8_2(value = "keyWordsType")
            public ArrayList<String> keyWordsType;
            @y8_2(value = "nurl")
            public String noticeUrl;
            @y8_2(value = "lurl")
            public String lossUrl;
            @y8_2(value = "price")
            public float price;
            @y8_2(value = "rewardItem")
            public RewardItem2 rewardItem;
            @y8_2(value = "starttime")
            public long startTime;
            @y8_2(value = "endtime")
            public long endTime;

            public static class RewardItem2 {
                @y8_2(value = "type")
                public String type;
                @y8_2(value = "amount")
                public int amount;
            }

            public static class MonitorResponse {
                @y8_2(value = "eventType")
                public String eventType;
                @y8_2(value = "url")
                public ArrayList<String> urls;
            }

            /**
             * Parsed from the "metaData" key; may be null, and any of its nested objects may be
             * absent independently.
             */
            public static class Material {
                @y8_2(value = "privacyUrl")
                public String privacyUrl;
                @y8_2(value = "rewardCriterion")
                public String rewardCriterion;
                @y8_2(value = "screenOrientation")
                public String screenOrientation;
                @y8_2(value = "duration")
                public long duration;
                @y8_2(value = "mediaFile")
                public MediaFile mediaFile;
                @y8_2(value = "imageInfo")
                public ArrayList<ImageInfo> images;
                @y8_2(value = "videoInfo")
                public VideoInfo video;
                @y8_2(value = "apkInfo")
                public ApkInfo apkInfo;
                @y8_2(value = "title")
                public String title;
                @y8_2(value = "clickUrl")
                public String clickUrl;
                @y8_2(value = "intent")
                public String intent;
                @y8_2(value = "label")
                public String label;

                public static class MediaFile {
                    @y8_2(value = "url")
                    public String url;
                    @y8_2(value = "mime")
                    public String mime;
                    @y8_2(value = "width")
                    public int width;
                    @y8_2(value = "height")
                    public int height;
                    @y8_2(value = "fileSize")
                    public int fileSize;
                    @y8_2(value = "sha256")
                    public String sha256;
                }

                public static class ApkInfo {
                    @y8_2(value = "url")
                    public String url;
                    @y8_2(value = "secondUrl")
                    public String secondUrl;
                    @y8_2(value = "appIcon")
                    public String appIcon;
                    @y8_2(value = "appName")
                    public String appName;
                    @y8_2(value = "versionName")
                    public String versionName;
                    /**
                     * Kept as a String rather than an int, so comparisons against installed
                     * version codes must parse it first.
                     */
                    @y8_2(value = "versionCode")
                    public String versionCode;
                    /**
                     * Long here but int in MediaFile and ImageInfo, so app package sizes past the
                     * int range still parse.
                     */
                    @y8_2(value = "fileSize")
                    public long fileSize;
                    @y8_2(value = "sha256")
                    public String sha256;
                    @y8_2(value = "permissions")
                    public ArrayList<ApkPermission> permissions;
                    @y8_2(value = "appDesc")
                    public String appDesc;
                    @y8_2(value = "packageName")
                    public String packageName;
                    @y8_2(value = "developerName")
                    public String developerName;
                    @y8_2(value = "permissionUrl")
                    public String permissionUrl;
                    @y8_2(value = "detailUrl")
                    public String detailUrl;

                    public static class ApkPermission {
                        @y8_2(value = "permissionLabel")
                        public String permissionLabel;
                        @y8_2(value = "groupDesc")
                        public String groupDesc;
                        @y8_2(value = "targetSDK")
                        public String targetSDK;
                    }
                }

                public static class ImageInfo {
                    @y8_2(value = "url")
                    public String url;
                    @y8_2(value = "imageType")
                    public String imageType;
                    @y8_2(value = "width")
                    public int width;
                    @y8_2(value = "height")
                    public int height;
                    @y8_2(value = "fileSize")
                    public int fileSize;
                    @y8_2(value = "sha256")
                    public String sha256;
                }

                public static class VideoInfo {
                    @y8_2(value = "videoDownloadUrl")
                    public String videoDownloadUrl;
                    @y8_2(value = "videoFileSize")
                    public int videoFileSize;
                    @y8_2(value = "videoDuration")
                    public int videoDuration;
                    /**
                     * Float ratio, for example 1.7778 for a 16:9 video.
                     */
                    @y8_2(value = "videoRatio")
                    public float videoRatio;
                    @y8_2(value = "sha256")
                    public String sha256;
                }
            }
        }
    }
}
