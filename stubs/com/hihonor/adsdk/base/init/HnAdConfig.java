package com.hihonor.adsdk.base.init;

// Stand-in for the Honor ad SDK's init configuration (com.hihonor.adsdk).
public class HnAdConfig {
    public final String appId;
    public final String appKey;
    public final boolean supportMultiProcess;
    public final String wxOpenAppId;
    public final HnCustomController customController;

    private HnAdConfig(Builder b) {
        appId = b.appId;
        appKey = b.appKey;
        supportMultiProcess = b.supportMultiProcess;
        wxOpenAppId = b.wxOpenAppId;
        customController = b.customController;
    }

    public static class Builder {
        private String appId;
        private String appKey;
        private boolean supportMultiProcess;
        private String wxOpenAppId;
        private HnCustomController customController;

        public Builder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder setAppKey(String appKey) {
            this.appKey = appKey;
            return this;
        }

        public Builder setSupportMultiProcess(boolean support) {
            this.supportMultiProcess = support;
            return this;
        }

        public Builder setWxOpenAppId(String wxOpenAppId) {
            this.wxOpenAppId = wxOpenAppId;
            return this;
        }

        public Builder setCustomController(HnCustomController controller) {
            this.customController = controller;
            return this;
        }

        public HnAdConfig build() {
            return new HnAdConfig(this);
        }
    }
}
