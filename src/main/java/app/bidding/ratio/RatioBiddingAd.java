/*
 * Gives a splash ad the same bidding behaviour as the reward variant, taking id, bidding flag, bid
 * floor, weight and info tag from the inherited nativeAd and using defaults when it is null. The
 * cp value picks the pricing numbers: "pdd" and "qhapi" get fixed ratios and wind percents and a
 * configured percent, and anything else gets 1.0. setNativeAd hands the ad to the parent first and
 * then derives shakeSensitivity from a positive price order.
 */
package app.bidding.ratio;

import ad.base.NativeAd2;
import app.ad.config3.AdPercent;
import ad.splash3.AbstractSplashAdData;
import ad.store.AdLocalStore;

public class RatioBiddingAd extends AbstractSplashAdData {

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
        // The price order drives three things here: shake support, the bid floor and the shake
        // sensitivity.
        return nativeAd.getPriceOrder() > 0;
    }
    @Override
    public float getPriceRatio() {
        if(nativeAd == null){
            return 1.0f;
        }

        // "pdd" maps to 0.74 and "qhapi" to 0.84; a missing or unknown cp keeps the neutral 1.0.
        if("pdd".equals(nativeAd.getCp())){
            return 0.74f;
        }else if("qhapi".equals(nativeAd.getCp())){
            return 0.84f;
        }else {
            return 1.0f;
        }
    }

    @Override
    public float getPercent() {
        if(nativeAd == null){
            return 1.0f;
        }

        if("pdd".equals(nativeAd.getCp()) || "qhapi".equals(nativeAd.getCp())){
            // A configured value of exactly 0 is taken as absent and replaced by the stored local
            // percent, the same one for both cp values.
            float percent = AdPercent.getPercent(nativeAd.getCp());
            if(percent == 0){
                percent = AdLocalStore.getPddPercent();
            }
            return percent;
        }else {
            return 1.0f;
        }
    }

    @Override
    public float getWindPercent() {
        if(nativeAd == null){
            return 1.0f;
        }

        // These sit 0.01 above the price ratios, at 0.75 and 0.85.
        if("pdd".equals(nativeAd.getCp())){
            return 0.75f;
        }else if("qhapi".equals(nativeAd.getCp())){
            return 0.85f;
        }else {
            return 1.0f;
        }
    }

    @Override
    public boolean isBivalence() {
        if(nativeAd == null){
            return false;
        }
        // Only the two cp values that get special pricing report true here.
        return "pdd".equals(nativeAd.getCp()) || "qhapi".equals(nativeAd.getCp());
    }

    @Override
    public void setNativeAd(NativeAd2 nativeObj) {
        super.setNativeAd(nativeObj);

        int priceOrder = nativeObj.getPriceOrder();
        if (priceOrder <= 0){
            return;
        }
        // For example, a price order of 5 gives a sensitivity of 0.5; orders of 0 or less leave
        // the parent's value as it is.
        shakeSensitivity = priceOrder * 0.1f;
    }

    @Override
    public int getBidFloor() {
        if (nativeAd == null) {
            return 0;
        }
        return nativeAd.getPriceOrder();
    }

    @Override
    public int getWeight() {
        if (nativeAd == null) {
            // A missing ad yields weight 100, bid floor 0 and an empty id and tag.
            return 100;
        }
        return nativeAd.getWeight();
    }

    @Override
    public String getInfoTag() {
        if (nativeAd == null) {
            return "";
        }

        return nativeAd.getInfoTag();
    }

}
