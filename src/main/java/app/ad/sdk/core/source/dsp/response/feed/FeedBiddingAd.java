package app.ad.sdk.core.source.dsp.response.feed;

import ad.feed.AbstractFeedAd;

/**
 * A DSP bidding feed ad: its price, floor, weight and tags come from the bidding native ad.
 */
public class FeedBiddingAd extends AbstractFeedAd {

    @Override
    public String getExtra() {
        return nativeAd.getExtra();
    }


    @Override
    public String getRealRequestId() {
        if (nativeAd == null) {
            return "";
        }
        return nativeAd.getId();
    }

    @Override
    public boolean isBidding() {
        if (nativeAd == null) {
            return false;
        }
        return nativeAd.isBidding();
    }

    @Override
    public boolean isSupportShake() {
        if (nativeAd == null) {
            return false;
        }
        // Shake is supported only when the price order is above 0. Zero or negative turns it off.
        return nativeAd.getPriceOrder() > 0;
    }

    @Override
    public int getBidFloor() {
        if (nativeAd == null) {
            return 0;
        }
        // The floor reported here is the price order, not the value getFloorPrice returns.
        return nativeAd.getPriceOrder();
    }

    @Override
    public int getWeight() {
        if (nativeAd == null) {
            // Without an ad the weight defaults to 100, not 0.
            return 100;
        }
        return nativeAd.getWeight();
    }

    @Override
    public int getFloorPrice() {
        return nativeAd.getFloorPrice();
    }

    @Override
    public String getInfoTag() {
        if (nativeAd == null) {
            return "";
        }

        return nativeAd.getInfoTag();
    }

}
