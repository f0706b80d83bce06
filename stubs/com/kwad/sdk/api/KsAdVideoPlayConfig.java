// Stand-in for the Kuaishou ad SDK (com.kwad.sdk.api), which cannot be had: no network, one plain ad per request.
package com.kwad.sdk.api;

public class KsAdVideoPlayConfig {
    private boolean videoSoundEnable;
    private boolean dataFlowAutoStart;
    private int videoAutoPlayType;

    public boolean isVideoSoundEnable() {
        return videoSoundEnable;
    }

    public boolean isDataFlowAutoStart() {
        return dataFlowAutoStart;
    }

    public static class Builder {
        private final KsAdVideoPlayConfig config = new KsAdVideoPlayConfig();

        public Builder videoSoundEnable(boolean enable) {
            config.videoSoundEnable = enable;
            return this;
        }

        public Builder videoAutoPlayType(int type) {
            config.videoAutoPlayType = type;
            return this;
        }

        public Builder dataFlowAutoStart(boolean start) {
            config.dataFlowAutoStart = start;
            return this;
        }

        public KsAdVideoPlayConfig build() {
            return config;
        }
    }
}
