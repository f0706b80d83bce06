/*
 * Adapts one TT SDK native ad to the app's NativeAdObject, LiveCouponAd and EComInfo contracts.
 * The constructor parses the ad's media extra info once. It builds a live coupon model only for
 * live-image or matching product-type ads, and always builds an e-commerce info object. It then
 * builds the shared coupon bean from the finished wrapper. Later getters read from those parsed
 * models or from the SDK ad, and fall back to 0, an empty string, an empty list or null when the
 * source is missing. Bidding results, view registration and destroy are forwarded to the SDK ad,
 * and display lifecycle callbacks go to AdInteractionHelper.
 */
package app.ad.sdk.channel.toutiao.nativead;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.ComplianceInfo;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.evveza.ad.base.response.app.YYAdAppInfo;

import java.util.ArrayList;
import java.util.List;

import ad.request.AdRequest2;
import ad.error.model.AdListener2;
import ad.sdk.data.coupon.TTAdUtil;
import ad.sdk.data.entity.EcomInfo;
import ad.sdk.data.entity.LiveCouponModel;
import ad.sdk.model.view.base.NativeAdObject;
import ad.sdk.model.view.product.EComInfo;
import ad.sdk.model.view.response.LiveCouponAd;
import ad.sdk.report.bid.model.BiddingReportBean;
import ad.callback.AdInteractionHelper;

public class TtNativeAdWrapper extends NativeAdObject<TTNativeAd, View> implements LiveCouponAd, EComInfo {

    /**
     * Null for ads that are neither in live image mode nor of the matched product type, which is
     * why every coupon getter checks it first.
     */
    public LiveCouponModel coupon;
    public EcomInfo ecomInfo;

    public TtNativeAdWrapper(TTNativeAd nativeAd, AdRequest2 adRequest) {
        super(nativeAd, adRequest);
        // 166 为直播图片模式
        if (nativeAd.getImageMode() == 166 ||
                TTAdUtil.isProTypeTwo(nativeAd.getMediaExtraInfo())) {
            coupon = new LiveCouponModel(nativeAd.getMediaExtraInfo());
        }
        ecomInfo = new EcomInfo(nativeAd.getMediaExtraInfo());
        // Built last because buildCouponInfo receives this wrapper, and coupon and ecomInfo are
        // only set once the lines above have run.
        this.couponBean = TTAdUtil.buildCouponInfo(this);
    }

    @Override
    public void destroy() {
        if (nativeAd != null) {
            // The SDK ad is released before the base class cleanup runs.
            nativeAd.destroy();
        }
        super.destroy();
    }

    @Override
    public int getCouponAmount() {
        // Without a coupon model the amount reads as 0, the same default used for the threshold,
        // view count and sell count.
        return coupon != null ? coupon.getCouponAmount() : 0;
    }

    @Override
    public String getCouponStartTime() {
        return coupon != null ? coupon.getCouponStartTime() : "";
    }

    @Override
    public String getCouponExpireTime() {
        return coupon != null ? coupon.getCouponExpireTime() : "";
    }

    @Override
    public int getCouponThreshold() {
        return coupon != null ? coupon.getCouponThreshold() : 0;
    }

    @Override
    public String getGoodsName() {
        return coupon != null ? coupon.getGoodsName() : "";
    }

    @Override
    public boolean hasCoupon() {
        return coupon != null && coupon.hasCoupon();
    }

    @Override
    public boolean isLiveAd() {
        return coupon != null && coupon.isLiveAd();
    }

    public boolean isAutoPlay() {
        return false;
    }

    @Override
    public void viewWillAppear(View v) {
        AdInteractionHelper.onViewClick(this, v);
    }

    @Override
    public void viewAppear() {
        AdInteractionHelper.onAdAppeared(this);
    }

    @Override
    public void viewDisappear() {
        AdInteractionHelper.onAdDismissed(this);
    }

    @Override
    public void viewWillDisappear() {
        AdInteractionHelper.onAdPaused(this);
    }

    @Override
    public boolean isHasEComInfo() {
        return ecomInfo != null && ecomInfo.isEcBudget();
    }

    @Override
    public boolean isVerticalAd() {
        // A wrapper with no SDK ad counts as vertical. Otherwise only image modes 16 and 15 count,
        // and any other mode returns false.
        if (nativeAd == null)
            return true;
        // 16 竖图，15 竖版视频
        return nativeAd.getImageMode() == 16 ||
                nativeAd.getImageMode() == 15;
    }

    @Override
    public String getDiscountDesc() {
        return ecomInfo != null ? ecomInfo.getDiscountInfo() : "";
    }

    @Override
    public int getViewNumber() {
        return coupon != null ? coupon.getViewCount() : 0;
    }

    @Override
    public int getSellCount() {
        return coupon != null ? coupon.getSellCount() : 0;
    }

    @Override
    public String getLiveName() {
        return coupon != null ? coupon.getAuthorNickname() : "";
    }

    @Override
    public String getDesc() {
        if (nativeAd == null)
            return "";
        return nativeAd.getDescription();
    }

    @Override
    public String getTitle() {
        if (nativeAd == null)
            return "";
        return nativeAd.getTitle();
    }

    @Override
    public String buttonStr() {
        if (nativeAd == null)
            return "";
        return nativeAd.getButtonText();
    }

    @Override
    public List<String> getImageUrls() {
        if (nativeAd == null)
            return new ArrayList<>();
        // The helper's list is returned as it is; a fresh empty list is substituted only when
        // there is no SDK ad.
        return TTAdUtil.getImageUrlsWithCover(nativeAd);
    }

    @Override
    public String getIconUrl() {
        return TTAdUtil.getIconUrl(nativeAd);
    }

    @Override
    public String getLogoUrl() {
        return null;
    }

    @Override
    public View getIconView() {
        return null;
    }

    @Override
    public Bitmap getLogoBitmap(Context context) {
        return null;
    }

    @Override
    public View getLogoView() {
        return null;
    }

    @Override
    public boolean isThreshold() {
        return coupon != null && coupon.isThreshold();
    }

    @Override
    public boolean isSupportShake() {
        // Shake support is decided by the base class's placement check, not by anything in the SDK
        // ad.
        return placeIdSupportShake();
    }

    @Override
    public String getPendantUrl() {
        return null;
    }

    @Override
    public int width() {
        return 0;
    }

    @Override
    public int height() {
        return 0;
    }

    @Override
    public boolean isValid() {
        // The ad stays valid while the time since loadAdTime is below the helper's timeout. For
        // instance, with a timeout of 1,800,000 ms, an ad loaded 1,000,000 ms ago is valid and one
        // loaded 2,000,000 ms ago is not.
        return (System.currentTimeMillis() - loadAdTime) < TTAdUtil.getTimeoutMillis();
    }

    @Override
    public boolean isShakeControlled() {
        return false;
    }

    @Override
    public void resume() {
    }

    @Override
    public void pause() {
    }

    @Override
    public View getNativeView(Context context) {
        if (nativeAd == null)
            return null;
        // The SDK view is fetched once and cached in nativeView, so repeated calls return the same
        // View instance.
        if (nativeView != null)
            return nativeView;
        nativeView = nativeAd.getAdView();
        return nativeView;
    }

    @Override
    public void biddingSuccess(int ecpm) {
        if (nativeAd != null) {
            // The winning price is passed to the SDK as a double.
            nativeAd.win((double) ecpm);
        }
    }

    @Override
    public YYAdAppInfo getAppInfo() {
        // App details are built only for download ads whose SDK ad supplies compliance info; every
        // other case returns null.
        if (isDownload() && nativeAd != null) {
            ComplianceInfo complianceInfo = nativeAd.getComplianceInfo();
            if (complianceInfo == null)
                return null;
            YYAdAppInfo appInfo = new YYAdAppInfo(getCp(), complianceInfo.getAppName(), complianceInfo.getDeveloperName(),
                    complianceInfo.getAppVersion(), "");
            appInfo.setPermissionsMap(complianceInfo.getPermissionsMap());
            appInfo.setPrivacyAgreement(complianceInfo.getPrivacyUrl());
            appInfo.setIntroduce(complianceInfo.getFunctionDescUrl());
            appInfo.setApkSizeBytes(0L);
            return appInfo;
        }
        return null;
    }

    @Override
    public void biddingFail(int ecpm, int reason, String winnerAdn, BiddingReportBean report) {
        if (nativeAd != null) {
            // Reason 2 is reported with loss code "201" and every other reason with "102". The
            // winner's name is mapped through TTAdUtil before it is sent.
            if (reason == 2) {
                nativeAd.loss((double) ecpm, "201", TTAdUtil.mapChannelCode(winnerAdn));
            } else {
                nativeAd.loss((double) ecpm, "102", TTAdUtil.mapChannelCode(winnerAdn));
            }
        }
    }

    @Override
    public void registerViewForInteraction(View view, View animateView, View clickView, final List<View> clickViews, List<View> extraBtnViews, List<View> showViews, final AdListener2 listener) {
        // The base registration runs first, even when there is no SDK ad to register with.
        super.registerViewForInteraction(view, animateView, clickView, clickViews, extraBtnViews, showViews, listener);
        if (nativeAd == null)
            return;
        // The root view must be a ViewGroup, or this cast throws ClassCastException.
        ViewGroup viewGroup = (ViewGroup) view;
        // The same clickViews list is given to the SDK as both its click and creative-click lists,
        // and both callbacks below route to onAdClick, so either kind of tap is counted the same
        // way. onAdShow is reported as an exposure.
        nativeAd.registerViewForInteraction(viewGroup, clickViews, clickViews, null, new TTNativeAd.AdInteractionListener() {
            @Override
            public void onAdClicked(View view, TTNativeAd ad) {
                onAdClick();
            }

            @Override
            public void onAdCreativeClick(View view, TTNativeAd ad) {
                onAdClick();
            }

            @Override
            public void onAdShow(TTNativeAd ad) {
                onAdExposed();
            }
        });
    }

}
