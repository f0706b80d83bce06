package com.alimm.tanx.core.request;

import com.alimm.tanx.core.ad.ad.reward.model.VideoParam;

// Stand-in for the Tanx (Alimama) ad SDK's slot description (com.alimm.tanx.core).
public class TanxAdSlot {
    private final String pid;
    private final int adCount;
    private final String mediaUid;
    private final VideoParam videoParam;

    private TanxAdSlot(Builder b) {
        pid = b.pid;
        adCount = b.adCount;
        mediaUid = b.mediaUid;
        videoParam = b.videoParam;
    }

    public String getPid() {
        return pid;
    }

    public int getAdCount() {
        return adCount;
    }

    public static class Builder {
        private String pid;
        private int adCount = 1;
        private String mediaUid;
        private VideoParam videoParam;
        /**
         * These flags stay in the builder and build() drops them, so they change nothing here.
         */
        private boolean cacheUnderWifi;
        private boolean playUnderWifi;
        private boolean notAutoPlay;
        private boolean feedBackDialog;
        private boolean clickAdClose;

        public Builder pid(String pid) {
            this.pid = pid;
            return this;
        }

        public Builder adCount(int count) {
            this.adCount = count;
            return this;
        }

        public Builder setMediaUid(String uid) {
            this.mediaUid = uid;
            return this;
        }

        public Builder setVideoParam(VideoParam param) {
            this.videoParam = param;
            return this;
        }

        public Builder setCacheUnderWifi(boolean on) {
            this.cacheUnderWifi = on;
            return this;
        }

        public Builder setPlayUnderWifi(boolean on) {
            this.playUnderWifi = on;
            return this;
        }

        public Builder setNotAutoPlay(boolean on) {
            this.notAutoPlay = on;
            return this;
        }

        public Builder setFeedBackDialog(boolean on) {
            this.feedBackDialog = on;
            return this;
        }

        public Builder setClickAdClose(boolean on) {
            this.clickAdClose = on;
            return this;
        }

        public TanxAdSlot build() {
            return new TanxAdSlot(this);
        }
    }
}
