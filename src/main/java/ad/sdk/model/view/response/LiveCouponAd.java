/*
 * Extends NativeAd2 with live stream and coupon details; NativeAdObject's debug logs check for
 * this type to include isLiveAd and hasCoupon.
 */
package ad.sdk.model.view.response;

import ad.sdk.model.view.base.NativeAd2;

public interface LiveCouponAd extends NativeAd2 {
    boolean hasCoupon();
    boolean isLiveAd();
    int getViewNumber();
    int getCouponAmount();
    int getCouponThreshold();
    boolean isThreshold();
    String getCouponStartTime();
    String getCouponExpireTime();
    int getSellCount();
    String getLiveName();
    String getGoodsName();
}
