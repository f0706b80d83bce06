/*
 * Gson model of the ad reply: a status code, a message and one material object under the key
 * "data", with each field bound to its JSON key by SerializedName.
 */
package app.ad.nativead3;

import com.google.gson.annotations.SerializedName;
import ad.bridge.BaseData;

public class NativeAdResponse extends BaseData {

    @SerializedName("code")
    public int statusCode;

    @SerializedName("msg")
    public String message;

    @SerializedName("data")
    public NativeAdResponse.AdMaterial material;

    /**
     * Holds one ad's creative, size and link fields; NativeAd2 reads them only after checking that
     * the material is non-null.
     */
    public static class AdMaterial {
        @SerializedName("id")
        public int adId;

        @SerializedName("code")
        public String materialCode;

        @SerializedName("type")
        public int materialType;

        @SerializedName("title")
        public String title;

        @SerializedName("description")
        public String description;

        @SerializedName("image")
        public String imageUrl;

        @SerializedName("video")
        public String videoUrl;

        @SerializedName("with")
        public int width;

        @SerializedName("height")
        public int height;

        @SerializedName("icon")
        public String iconUrl;

        @SerializedName("gotoUrl")
        public String landingUrl;

        /**
         * NativeAd2.getBehavior detects download ads from apkUrl, not from this flag.
         */
        @SerializedName("downloadable")
        public int downloadable;

        // 曝光地址
        @SerializedName("showReport")
        public String showReportUrl;

        // 点击地址
        @SerializedName("clickReport")
        public String clickReportUrl;

        // apk下载链接
        @SerializedName("apkUrl")
        public String apkUrl;

        // 深度链接
        @SerializedName("deepLinkUrl")
        public String deepLinkUrl;
    }
}
