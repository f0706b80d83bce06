package com.alimm.tanx.core.config;

// Stand-in for the Tanx (Alimama) ad SDK's init configuration (com.alimm.tanx.core).
public class TanxConfig {
    public final String appName;
    public final String appId;
    public final String appKey;
    public final String oaid;
    public final boolean oaidSwitch;
    public final boolean idAllSwitch;

    private TanxConfig(Builder b) {
        appName = b.appName;
        appId = b.appId;
        appKey = b.appKey;
        oaid = b.oaid;
        oaidSwitch = b.oaidSwitch;
        idAllSwitch = b.idAllSwitch;
    }

    public static class Builder {
        private String appName;
        private String appId;
        private String appKey;
        private String oaid;
        private boolean oaidSwitch;
        private boolean idAllSwitch;

        public Builder appName(String appName) {
            this.appName = appName;
            return this;
        }

        public Builder appId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder appKey(String appKey) {
            this.appKey = appKey;
            return this;
        }

        public Builder oaid(String oaid) {
            this.oaid = oaid;
            return this;
        }

        public Builder oaidSwitch(boolean on) {
            this.oaidSwitch = on;
            return this;
        }

        public Builder idAllSwitch(boolean on) {
            this.idAllSwitch = on;
            return this;
        }

        public TanxConfig build() {
            return new TanxConfig(this);
        }
    }
}
