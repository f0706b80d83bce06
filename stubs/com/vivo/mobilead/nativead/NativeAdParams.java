package com.vivo.mobilead.nativead;

import com.vivo.mobilead.BaseAdParams;

// Stand-in for the vivo ad SDK's native ad request parameters (com.vivo.mobilead).
public class NativeAdParams extends BaseAdParams {
    private final int adCount;

    private NativeAdParams(Builder b) {
        super(b.positionId, b.floorPrice);
        adCount = b.adCount;
    }

    public int getAdCount() {
        return adCount;
    }

    public static class Builder {
        private final String positionId;
        private int adCount = 1;
        private int floorPrice;

        public Builder(String positionId) {
            this.positionId = positionId;
        }

        public Builder setAdCount(int count) {
            this.adCount = count;
            return this;
        }

        public Builder setFloorPrice(int floorPrice) {
            this.floorPrice = floorPrice;
            return this;
        }

        public NativeAdParams build() {
            return new NativeAdParams(this);
        }
    }
}
