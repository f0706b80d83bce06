package com.ptg.adsdk.lib;

import com.ptg.adsdk.lib.interf.PtgCustomController;

// Stand-in for the PTG (Fanwei) ad SDK's init configuration (com.ptg.adsdk.lib).
public class PtgSDKConfig {
    public final String appName;
    public final String mediaId;
    public final String mediaSecret;
    public final boolean debug;
    public final PtgCustomController customController;

    private PtgSDKConfig(Builder b) {
        appName = b.appName;
        mediaId = b.mediaId;
        mediaSecret = b.mediaSecret;
        debug = b.debug;
        customController = b.customController;
    }

    public static class Builder {
        private String appName;
        private String mediaId;
        private String mediaSecret;
        private boolean debug;
        private PtgCustomController customController;

        public Builder setAppName(String appName) {
            this.appName = appName;
            return this;
        }

        public Builder setMediaId(String mediaId) {
            this.mediaId = mediaId;
            return this;
        }

        public Builder setMediaSecret(String mediaSecret) {
            this.mediaSecret = mediaSecret;
            return this;
        }

        public Builder setDebug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public Builder setPtgCustomController(PtgCustomController controller) {
            this.customController = controller;
            return this;
        }

        public PtgSDKConfig build() {
            return new PtgSDKConfig(this);
        }
    }
}
