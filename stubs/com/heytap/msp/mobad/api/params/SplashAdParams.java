package com.heytap.msp.mobad.api.params;

// Stand-in for the OPPO (heytap MSP) ad SDK's splash parameters (com.heytap.msp.mobad.api).
public class SplashAdParams {
    public final long fetchTimeout;
    public final boolean showPreLoadPage;
    public final String title;
    public final String desc;

    private SplashAdParams(Builder b) {
        fetchTimeout = b.fetchTimeout;
        showPreLoadPage = b.showPreLoadPage;
        title = b.title;
        desc = b.desc;
    }

    public static class Builder {
        private long fetchTimeout = 3000;
        private boolean showPreLoadPage;
        private String title;
        private String desc;

        public Builder setFetchTimeout(long timeout) {
            this.fetchTimeout = timeout;
            return this;
        }

        public Builder setShowPreLoadPage(boolean show) {
            this.showPreLoadPage = show;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setDesc(String desc) {
            this.desc = desc;
            return this;
        }

        public SplashAdParams build() {
            return new SplashAdParams(this);
        }
    }
}
