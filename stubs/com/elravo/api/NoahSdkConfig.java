package com.elravo.api;

import android.telephony.TelephonyManager;

// Stand-in for the Huichuan (UC Noah) ad SDK's init configuration (com.elravo.api).
public class NoahSdkConfig {
    public final String appKey;
    public final NoahOuterSettings outerSettings;

    private NoahSdkConfig(Builder b) {
        appKey = b.appKey;
        outerSettings = b.outerSettings;
    }

    public static class Builder {
        private String appKey;
        private NoahOuterSettings outerSettings;

        public Builder setAppKey(String appKey) {
            this.appKey = appKey;
            return this;
        }

        public Builder setOuterSettings(NoahOuterSettings settings) {
            this.outerSettings = settings;
            return this;
        }

        public NoahSdkConfig build() {
            return new NoahSdkConfig(this);
        }
    }

    /** The device ids the media hands the SDK. */
    public abstract static class NoahOuterSettings {
        public String getOAID() {
            return null;
        }

        public String getOAID2() {
            return null;
        }

        public String getDeviceId(TelephonyManager tm) {
            return null;
        }

        public String getSubscriberId(TelephonyManager tm) {
            return null;
        }
    }
}
