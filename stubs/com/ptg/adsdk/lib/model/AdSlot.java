package com.ptg.adsdk.lib.model;

// Stand-in for the PTG (Fanwei) ad SDK's slot description (com.ptg.adsdk.lib).
public class AdSlot {
    private final String ptgSlotId;
    private final float widthDp;
    private final float heightDp;
    private final boolean selfRender;
    private final boolean autoPlay;

    private AdSlot(Builder b) {
        ptgSlotId = b.ptgSlotId;
        widthDp = b.widthDp;
        heightDp = b.heightDp;
        selfRender = b.selfRender;
        autoPlay = b.autoPlay;
    }

    public String getPtgSlotId() {
        return ptgSlotId;
    }

    public static class Builder {
        private String ptgSlotId;
        private float widthDp;
        private float heightDp;
        private boolean selfRender;
        private boolean autoPlay;

        public Builder setPtgSlotId(String slotId) {
            this.ptgSlotId = slotId;
            return this;
        }

        public Builder setExpressViewAcceptedDpSize(float widthDp, float heightDp) {
            this.widthDp = widthDp;
            this.heightDp = heightDp;
            return this;
        }

        public Builder setSelfRender(boolean selfRender) {
            this.selfRender = selfRender;
            return this;
        }

        public Builder setIsAutoPlay(boolean autoPlay) {
            this.autoPlay = autoPlay;
            return this;
        }

        public AdSlot build() {
            return new AdSlot(this);
        }
    }
}
