/*
 * Holds the parsed ad JSON response as plain public fields that Gson fills by each SerializedName
 * key, and those keys often differ from the Java names (retcode becomes code, multiad becomes
 * slots, metaData becomes material). The nesting runs from the response to its slots, then to each
 * slot's ad contents, then to each content's material, media and app details. AdResponseWrapper
 * reads it: getCode and getMessage return the top-level fields, getList returns only the first
 * content of the first slot, and hasMore is true when code equals 200.
 */
package ad.huawei;

import java.util.ArrayList;

import ad.bridge.BaseData;
import com.google.gson.annotations.SerializedName;

/**
 * A missing key leaves an object field null and a numeric one 0, so readers must check lists
 * before indexing them, as AdResponseWrapper.getList does for slots and ads.
 */
public class AdResponse2 extends BaseData {
    /**
     * Compared with 200 by AdResponseWrapper.hasMore, so any other value, including 0 from a
     * missing key, gives false.
     */
    @SerializedName(value = "retcode")
    public int code;
    @SerializedName(value = "reason")
    public String message;
    /**
     * Only index 0 is read by AdResponseWrapper.getList, so further slots are parsed but not
     * returned.
     */
    @SerializedName(value = "multiad")
    public ArrayList<SlotResponse> slots;

    public static class SlotResponse {
        @SerializedName(value = "slotid")
        public String slotId;
        /**
         * Per-slot result read from the key retcode30, kept apart from the top-level retcode;
         * AdResponseWrapper.getList does not read it and picks the first ad by list length alone.
         */
        @SerializedName(value = "retcode30")
        public int code;
        /**
         * getList copies the first element into a new one-element list, or returns null when this
         * list is null or empty.
         */
        @SerializedName(value = "content")
        public ArrayList<AdContent> ads;

        /**
         * One ad, with its scalar keys flat here while creative assets sit under material and
         * event URLs under monitors.
         */
        public static class AdContent {
            @SerializedName(value = "contentid")
            public String contentId;
            @SerializedName(value = "creativetype")
            public int creativeType;
            @SerializedName(value = "interactiontype")
            public int interactionType;
            @SerializedName(value = "filterList")
            public ArrayList<Integer> filterList;
            @SerializedName(value = "whyThisAd")
            public String whyThisAd;
            /**
             * Each entry pairs one eventType with a list of URLs, even though the JSON key is the
             * singular url.
             */
            @SerializedName(value = "monitor")
            public ArrayList<MonitorResponse> monitors;
            /**
             * Read from metaData; holds the title, click target, media and app package details for
             * this ad.
             */
            @SerializedName(value = "metaData")
            public AdContent.Material material;
            @SerializedName(value = "keyWords")
            public ArrayList<String> keyWords;
            @SerializedName(value = "keyWordsType")
            public ArrayList<String> keyWordsType;
            /**
             * noticeUrl and lossUrl come from the short keys nurl and lurl.
             */
            @SerializedName(value = "nurl")
            public String noticeUrl;
            @SerializedName(value = "lurl")
            public String lossUrl;
            @SerializedName(value = "price")
            public float price;
            @SerializedName(value = "rewardItem")
            public RewardItem2 rewardItem;
            /**
             * startTime and endTime are read as long values with no unit conversion, and an absent
             * key leaves 0.
             */
            @SerializedName(value = "starttime")
            public long startTime;
            @SerializedName(value = "endtime")
            public long endTime;

            /**
             * Reward attached to the content: a type string and an integer amount, which is 0 when
             * the amount key is absent.
             */
            public static class RewardItem2 {
                @SerializedName(value = "type")
                public String type;
                @SerializedName(value = "amount")
                public int amount;
            }

            public static class MonitorResponse {
                @SerializedName(value = "eventType")
                public String eventType;
                @SerializedName(value = "url")
                public ArrayList<String> urls;
            }

            /**
             * Creative assets, where mediaFile, images and video are independent fields, so any
             * mix of them may be null.
             */
            public static class Material {
                @SerializedName(value = "privacyUrl")
                public String privacyUrl;
                @SerializedName(value = "rewardCriterion")
                public String rewardCriterion;
                @SerializedName(value = "screenOrientation")
                public String screenOrientation;
                @SerializedName(value = "duration")
                public long duration;
                @SerializedName(value = "mediaFile")
                public MediaFile mediaFile;
                @SerializedName(value = "imageInfo")
                public ArrayList<ImageInfo> images;
                @SerializedName(value = "videoInfo")
                public VideoInfo video;
                @SerializedName(value = "apkInfo")
                public ApkInfo apkInfo;
                @SerializedName(value = "title")
                public String title;
                @SerializedName(value = "clickUrl")
                public String clickUrl;
                @SerializedName(value = "intent")
                public String intent;
                @SerializedName(value = "label")
                public String label;

                public static class MediaFile {
                    @SerializedName(value = "url")
                    public String url;
                    @SerializedName(value = "mime")
                    public String mime;
                    @SerializedName(value = "width")
                    public int width;
                    @SerializedName(value = "height")
                    public int height;
                    @SerializedName(value = "fileSize")
                    public int fileSize;
                    @SerializedName(value = "sha256")
                    public String sha256;
                }

                /**
                 * Download details for an app ad; fileSize is a long here but an int in MediaFile
                 * and ImageInfo, and versionCode is kept as a String.
                 */
                public static class ApkInfo {
                    @SerializedName(value = "url")
                    public String url;
                    @SerializedName(value = "secondUrl")
                    public String secondUrl;
                    @SerializedName(value = "appIcon")
                    public String appIcon;
                    @SerializedName(value = "appName")
                    public String appName;
                    @SerializedName(value = "versionName")
                    public String versionName;
                    @SerializedName(value = "versionCode")
                    public String versionCode;
                    @SerializedName(value = "fileSize")
                    public long fileSize;
                    @SerializedName(value = "sha256")
                    public String sha256;
                    @SerializedName(value = "permissions")
                    public ArrayList<ApkPermission> permissions;
                    @SerializedName(value = "appDesc")
                    public String appDesc;
                    @SerializedName(value = "packageName")
                    public String packageName;
                    @SerializedName(value = "developerName")
                    public String developerName;
                    @SerializedName(value = "permissionUrl")
                    public String permissionUrl;
                    @SerializedName(value = "detailUrl")
                    public String detailUrl;

                    /**
                     * One permission entry, with all three fields held as strings, including
                     * targetSDK.
                     */
                    public static class ApkPermission {
                        @SerializedName(value = "permissionLabel")
                        public String permissionLabel;
                        @SerializedName(value = "groupDesc")
                        public String groupDesc;
                        @SerializedName(value = "targetSDK")
                        public String targetSDK;
                    }
                }

                public static class ImageInfo {
                    @SerializedName(value = "url")
                    public String url;
                    @SerializedName(value = "imageType")
                    public String imageType;
                    @SerializedName(value = "width")
                    public int width;
                    @SerializedName(value = "height")
                    public int height;
                    @SerializedName(value = "fileSize")
                    public int fileSize;
                    @SerializedName(value = "sha256")
                    public String sha256;
                }

                /**
                 * Video asset, where videoRatio is a float and videoDuration an int, both kept as
                 * sent with no unit conversion.
                 */
                public static class VideoInfo {
                    @SerializedName(value = "videoDownloadUrl")
                    public String videoDownloadUrl;
                    @SerializedName(value = "videoFileSize")
                    public int videoFileSize;
                    @SerializedName(value = "videoDuration")
                    public int videoDuration;
                    @SerializedName(value = "videoRatio")
                    public float videoRatio;
                    @SerializedName(value = "sha256")
                    public String sha256;
                }
            }
        }
    }
}
