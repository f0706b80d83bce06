package com.bytedance.sdk.dp;

/** Stand-in for the ByteDance short-drama SDK's init config. */
public class DPSdkConfig {
    public boolean debug;
    public IDPPrivacyController privacyController;
    public IDPToastController toastController;

    public static class Builder {
        private final DPSdkConfig config = new DPSdkConfig();

        public Builder debug(boolean debug) {
            config.debug = debug;
            return this;
        }

        public Builder privacyController(IDPPrivacyController controller) {
            config.privacyController = controller;
            return this;
        }

        public Builder toastController(IDPToastController controller) {
            config.toastController = controller;
            return this;
        }

        public DPSdkConfig build() {
            return config;
        }
    }
}
