/*
 * Mutable holder for one HLS variant's pixel width, height and stream URL, filled in by HlsParser.
 * The fields default to 0, 0 and an empty string until the parser sets them.
 */
package app.hls;

public class ResolutionInfo {
    public int width = 0;
    public int height = 0;
    public String url = "";

    @Override
    public String toString() {
        return "ResolutionInfo{" +
                "with=" + width +
                ", height=" + height +
                ", url='" + url + '\'' +
                '}';
    }
    public int getHeight() {
        return height;
    }

    public int getWidth() {
        return width;
    }

    public String getUrl() {
        return url;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setWidth(int width) {
        this.width = width;
    }

}
