package com.hihonor.adsdk.base;

// Stand-in for the Honor ad SDK's slot description (com.hihonor.adsdk).
public class AdSlot {
    public final String slotId;
    public final int adCount;
    public final int loadType;
    public final int renderType;

    private AdSlot(Builder b) {
        slotId = b.slotId;
        adCount = b.adCount;
        loadType = b.loadType;
        renderType = b.renderType;
    }

    public String getSlotId() {
        return slotId;
    }

    public static class Builder {
        private String slotId;
        private int adCount = 1;
        private int loadType;
        private int renderType;

        public Builder setSlotId(String slotId) {
            this.slotId = slotId;
            return this;
        }

        public Builder setAdCount(int adCount) {
            this.adCount = adCount;
            return this;
        }

        public Builder setLoadType(int loadType) {
            this.loadType = loadType;
            return this;
        }

        public Builder setRenderType(int renderType) {
            this.renderType = renderType;
            return this;
        }

        public AdSlot build() {
            return new AdSlot(this);
        }
    }
}
