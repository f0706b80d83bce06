package ya.b.yg.y0.yj.aggregate.share;

import ad.bridge.BaseData;
import ya.yj.ya.y0.y8_2;

/**
 * Share response: code 0 means success, desc holds the message and data holds the links.
 */
public class ShareResponse extends BaseData {
    @y8_2("code")
    public int code;
    @y8_2("desc")
    public String desc;
    @y8_2("data")
    public ShareData data;


    /**
     * Holds the H5 link and two share variants; a click tries the H5 link first.
     */
    public static class ShareData {
        @y8_2("h5_page_link")
        public String h5PageLink;
        @y8_2("seven_split_screen")
        public ShareInfo sevenSplitScreen;
        @y8_2("full_screen")
        public ShareInfo fullScreen;
    }


    public static class ShareInfo {
        @y8_2("short_url")
        public String shortUrl;
        @y8_2("share_command")
        public String shareCommand;
        @y8_2("zlink")
        public String zlink;
        @y8_2("deeplink")
        public String deeplink;
        @y8_2("qrcode")
        public QrCode qrcode;
    }

    /**
     * Primitive ints, so missing sizes read as 0.
     */
    public static class QrCode {
        @y8_2("width")
        public int width;
        @y8_2("height")
        public int height;
        @y8_2("url")
        public String url;
    }
}
