/*
 * Feed ad wrapper that hands type, extra, id, bidding flag, bid floor, weight, floor price and
 * info tag straight through from the inherited nativeAd, and applies the same per-cp pricing
 * numbers as the other bidding ads. Only the pricing getters and setNativeAd branch on a null ad;
 * the plain getters read nativeAd directly, so setNativeAd with a real ad has to come before them.
 * A positive price order both turns on shake support and sets shakeSensitivity.
 */
package app.bidding.shake;

import ad.base.NativeAd2;
import app.ad.config3.AdPercent;
import ad.feed.AbstractFeedAd;
import ad.store.AdLocalStore;

public class PddBiddingAd extends AbstractFeedAd {
    @Override
    public int getAdType() {
        return nativeAd.getAdType();
    }

    @Override
    public String getExtra() {
        return nativeAd.getExtra();
    }

    @Override
    public String getRealRequestId() {
        return nativeAd.getId();
    }

    @Override
    public boolean isBidding() {
        return nativeAd.isBidding();
    }

    @Override
    public boolean isSupportShake() {
        // Same positive-price-order test that setNativeAd uses before setting the sensitivity.
        return nativeAd.getPriceOrder() > 0;
    }

    @Override
    public float getPriceRatio() {
        if(nativeAd == null){
            return 1.0f;
        }

        // "pdd" returns 0.74, "qhapi" 0.84 and any other cp 1.0.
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
            // A configured 0 is treated as missing, and the locally stored percent is used
            // instead.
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

        // Wind percents run 0.01 above the price ratios: 0.75 for "pdd", 0.85 for "qhapi".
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
        return "pdd".equals(nativeAd.getCp()) || "qhapi".equals(nativeAd.getCp());
    }

    @Override
    public void setNativeAd(NativeAd2 nativeObj) {
        super.setNativeAd(nativeObj);

        // The parent is given the value before this null check, so a null ad still reaches it
        // while the shake setup is skipped.
        if (nativeObj == null){
            return;
        }
        int priceOrder = nativeObj.getPriceOrder();
        if (priceOrder <= 0){
            return;
        }
        // A price order of 2 gives 0.2; the sensitivity scales linearly at 0.1 per step.
        shakeSensitivity = priceOrder * 0.1f;
    }

    @Override
    public int getBidFloor() {
        // Unlike the other bidding ads, this returns the price order with no null fallback.
        return nativeAd.getPriceOrder();
    }

    @Override
    public int getWeight() {
        return nativeAd.getWeight();
    }

    @Override
    public int getFloorPrice() {
        return nativeAd.getFloorPrice();
    }

    @Override
    public String getInfoTag() {
        return nativeAd.getInfoTag();
    }
}
