package com.vivo.mobilead.unified.base;

import com.vivo.mobilead.model.BackUrlInfo;

// Stand-in for the vivo ad SDK's unified ad request parameters (com.vivo.mobilead).
public class AdParams {
    private final String positionId;
    private final int fetchTimeout;
    private final int splashOrientation;
    private final String wxAppId;
    private final BackUrlInfo backUrlInfo;
    private int floorPrice;

    private AdParams(Builder b) {
        positionId = b.positionId;
        fetchTimeout = b.fetchTimeout;
        splashOrientation = b.splashOrientation;
        wxAppId = b.wxAppId;
        backUrlInfo = b.backUrlInfo;
        floorPrice = b.floorPrice;
    }

    public String getPositionId() {
        return positionId;
    }

    public int getFetchTimeout() {
        return fetchTimeout;
    }

    public int getFloorPrice() {
        return floorPrice;
    }

    public static class Builder {
        private final String positionId;
        private int fetchTimeout = 3000;
        private int splashOrientation = 1;
        private String wxAppId;
        private BackUrlInfo backUrlInfo;
        private int floorPrice;

        public Builder(String positionId) {
            this.positionId = positionId;
        }

        public Builder setFetchTimeout(int timeout) {
            this.fetchTimeout = timeout;
            return this;
        }

        public Builder setWxAppid(String wxAppId) {
            this.wxAppId = wxAppId;
            return this;
        }

        public Builder setBackUrlInfo(BackUrlInfo info) {
            this.backUrlInfo = info;
            return this;
        }

        public Builder setSplashOrientation(int orientation) {
            this.splashOrientation = orientation;
            return this;
        }

        public Builder setFloorPrice(int floorPrice) {
            this.floorPrice = floorPrice;
            return this;
        }

        public AdParams build() {
            return new AdParams(this);
        }
    }
}
