/*
 * Video display settings read by ApiNativeAdObj.createVideoPlayer, where loadingStyle sets the
 * scale mode and autoPlay sets looping. Builder collects both values and build copies them into a
 * new config; values never set stay 0 and false.
 */
package ya.b.yg.y0.yg.config;

public class VideoConfig {
    public int loadingStyle;
    public boolean autoPlay;

    public static class Builder {
        public int loadingStyle;
        public boolean autoPlay;

        public Builder setLoadingStyle(int loadingStyle) {
            this.loadingStyle = loadingStyle;
            return this;
        }

        public Builder setAutoPlay(boolean autoPlay) {
            this.autoPlay = autoPlay;
            return this;
        }

        public VideoConfig build() {
            VideoConfig config = new VideoConfig();
            config.autoPlay = autoPlay;
            config.loadingStyle = loadingStyle;
            return config;
        }

    }

}
