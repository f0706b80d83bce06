package com.jd.ad.sdk.bl.initsdk;

// Stand-in for the JD (JADYun) ad SDK's init configuration (com.jd.ad.sdk).
public class JADYunSdkConfig {
    public final String appId;
    public final boolean enableLog;
    public final JADPrivateController privateController;
    public final boolean supportMultiProcess;

    private JADYunSdkConfig(Builder b) {
        appId = b.appId;
        enableLog = b.enableLog;
        privateController = b.privateController;
        supportMultiProcess = b.supportMultiProcess;
    }

    public static class Builder {
        private String appId;
        private boolean enableLog;
        private JADPrivateController privateController;
        private boolean supportMultiProcess;

        public Builder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder setEnableLog(boolean enable) {
            this.enableLog = enable;
            return this;
        }

        public Builder setPrivateController(JADPrivateController controller) {
            this.privateController = controller;
            return this;
        }

        public Builder setSupportMultiProcess(boolean support) {
            this.supportMultiProcess = support;
            return this;
        }

        public JADYunSdkConfig build() {
            return new JADYunSdkConfig(this);
        }
    }
}
