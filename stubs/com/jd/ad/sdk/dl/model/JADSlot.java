package com.jd.ad.sdk.dl.model;

// Stand-in for the JD (JADYun) ad SDK's slot description (com.jd.ad.sdk).
public class JADSlot {
    private final String slotID;
    private final float width;
    private final float height;
    private final int adType;
    private final float tolerateTime;
    private final int skipTime;
    private final boolean skipButtonHidden;

    private JADSlot(Builder b) {
        slotID = b.slotID;
        width = b.width;
        height = b.height;
        adType = b.adType;
        tolerateTime = b.tolerateTime;
        skipTime = b.skipTime;
        skipButtonHidden = b.skipButtonHidden;
    }

    public String getSlotID() {
        return slotID;
    }

    public static class Builder {
        private String slotID;
        private float width;
        private float height;
        private int adType;
        private float tolerateTime;
        private int skipTime;
        private boolean skipButtonHidden;

        public Builder setSlotID(String slotID) {
            this.slotID = slotID;
            return this;
        }

        public Builder setImageSize(float width, float height) {
            this.width = width;
            this.height = height;
            return this;
        }

        public Builder setSize(float width, float height) {
            this.width = width;
            this.height = height;
            return this;
        }

        public Builder setAdType(int adType) {
            this.adType = adType;
            return this;
        }

        public Builder setTolerateTime(float seconds) {
            this.tolerateTime = seconds;
            return this;
        }

        public Builder setSkipTime(int seconds) {
            this.skipTime = seconds;
            return this;
        }

        public Builder setSkipButtonHidden(boolean hidden) {
            this.skipButtonHidden = hidden;
            return this;
        }

        public JADSlot build() {
            return new JADSlot(this);
        }
    }
}
