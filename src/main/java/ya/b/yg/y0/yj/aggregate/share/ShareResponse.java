/*
 * Gson model of the aggregate reply: a status code and description, plus one data object holding
 * an H5 page link and two ShareInfo variants, each with links, a share command and a QR code.
 */
package ya.b.yg.y0.yj.aggregate.share;

import ad.bridge.BaseData;
import com.google.gson.annotations.SerializedName;

public class ShareResponse extends BaseData {
    @SerializedName("code")
    public int code;
    @SerializedName("desc")
    public String desc;
    @SerializedName("data")
    public ShareData data;


    /**
     * This single payload is wrapped by ShareResponseAdapter into a one-item list, and
     * ToutiaoApiAd reads its links when clicked.
     */
    public static class ShareData {
        @SerializedName("h5_page_link")
        public String h5PageLink;
        @SerializedName("seven_split_screen")
        public ShareInfo sevenSplitScreen;
        @SerializedName("full_screen")
        public ShareInfo fullScreen;
    }


    public static class ShareInfo {
        @SerializedName("short_url")
        public String shortUrl;
        @SerializedName("share_command")
        public String shareCommand;
        @SerializedName("zlink")
        public String zlink;
        @SerializedName("deeplink")
        public String deeplink;
        @SerializedName("qrcode")
        public QrCode qrcode;
    }

    public static class QrCode {
        @SerializedName("width")
        public int width;
        @SerializedName("height")
        public int height;
        @SerializedName("url")
        public String url;
    }
}
