/*
 * Adapts one TTNativeAd to the app's NativeAdObject contract and to the live-coupon and e-commerce
 * interfaces. The constructor reads the SDK ad's media extra info once to build coupon and
 * e-commerce models, and the getters read those models with fallback values. Bidding results, view
 * lookup, interaction registration, app compliance info and destruction are passed on to the
 * wrapped SDK ad. Most SDK-backed methods check nativeAd for null first and return an empty or
 * neutral value. Visibility changes go to AdInteractionHelper.
 */
package ad.toutiao.nativead;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.ComplianceInfo;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.evveza.ad.base.response.app.YYAdAppInfo;

import java.util.ArrayList;
import java.util.List;

import ad.request.AdRequest2;
import ad.callback.AdInteractionHelper;
import ad.error.model.AdListener2;
import ad.sdk.model.view.response.LiveCouponAd;
import ad.sdk.model.view.base.NativeAdObject;
import ad.sdk.model.view.product.EComInfo;
import ad.sdk.data.coupon.TTAdUtil;
import ad.sdk.data.entity.EcomInfo;
import ad.sdk.data.entity.LiveCouponModel;
import ad.sdk.report.bid.model.BiddingReportBean;

public class ToutiaoNativeAd extends NativeAdObject<TTNativeAd, View> implements LiveCouponAd,EComInfo {
    /**
     * Built only for image mode 166 or when TTAdUtil.isProTypeTwo accepts the extra info; it stays
     * null otherwise, so every coupon getter below returns 0, "" or false.
     */
    public LiveCouponModel couponInfo;
    public EcomInfo ecomInfo;

    public ToutiaoNativeAd(TTNativeAd nativeAd, AdRequest2 request) {
        super(nativeAd, request);
        if (nativeAd.getImageMode() == 166 || TTAdUtil.isProTypeTwo(nativeAd.getMediaExtraInfo())) {
            couponInfo = new LiveCouponModel(nativeAd.getMediaExtraInfo());
        }
        ecomInfo = new EcomInfo(nativeAd.getMediaExtraInfo());
        // This runs after couponInfo and ecomInfo are assigned, so the helper receives this object
        // with both fields set.
        couponBean = TTAdUtil.buildCouponInfo(this);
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
    public boolean isLoaded() {
        return false;
    }

    @Override
    public void resume() {

    }

    @Override
    public void pause() {

    }

    @Override
    public String getLogoUrl() {
        return null;
    }

    @Override
    public View getLogoView() {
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
    public boolean isShakeControlled() {
        return false;
    }

    @Override
    public int getViewNumber() {
        return  couponInfo != null ? couponInfo.getViewCount() : 0;
    }

    @Override
    public int getSellCount() {
        return couponInfo != null ? couponInfo.getSellCount() : 0;
    }

    @Override
    public String getLiveName() {
        return couponInfo != null ? couponInfo.getAuthorNickname() : "";
    }

    @Override
    public String getCouponStartTime() {
        return couponInfo != null ? couponInfo.getCouponStartTime() : "";
    }

    @Override
    public String getCouponExpireTime() {
        return couponInfo != null ? couponInfo.getCouponExpireTime() : "";
    }

    @Override
    public int getCouponAmount() {
        return couponInfo != null ? couponInfo.getCouponAmount() : 0;
    }

    @Override
    public int getCouponThreshold() {
        return couponInfo != null ? couponInfo.getCouponThreshold() : 0;
    }

    @Override
    public boolean isThreshold() {
        return couponInfo != null && couponInfo.isThreshold();
    }

    @Override
    public boolean isLiveAd() {
        return couponInfo != null && couponInfo.isLiveAd();
    }

    @Override
    public String getGoodsName() {
        return couponInfo != null ? couponInfo.getGoodsName() : "";
    }

    @Override
    public boolean hasCoupon() {
        return couponInfo != null && couponInfo.hasCoupon();
    }

    /**
     * The int price is widened to double for the SDK's win report.
     */
    @Override
    public void biddingSuccess(int secondPrice) {
        if (nativeAd != null) {
            nativeAd.win((double) secondPrice);
        }
    }

    @Override
    public void biddingFail(int winnerPrice, int adn_type, String adn_uid, BiddingReportBean fail) {
        if (nativeAd != null) {
            // adn_type 2 sends loss reason "201" and any other value sends "102". For example,
            // adn_type 2 with winnerPrice 500 reports loss(500.0, "201", mapped uid).
            if (adn_type == 2) {
                nativeAd.loss((double) winnerPrice, "201", TTAdUtil.mapChannelCode(adn_uid));
            } else {
                nativeAd.loss((double) winnerPrice, "102", TTAdUtil.mapChannelCode(adn_uid));
            }
        }
    }

    @Override
    public String getPendantUrl() {
        return null;
    }

    @Override
    public String getIconUrl() {
        return TTAdUtil.getIconUrl(nativeAd);
    }

    @Override
    public List<String> getImageUrls() {
        // With no SDK ad, a new empty list is returned instead of null.
        if (nativeAd == null) {
            return new ArrayList<>();
        }
        return TTAdUtil.getImageUrlsWithCover(nativeAd);
    }

    @Override
    public View getNativeView(Context activityContext) {
        if (nativeAd == null) {
            return null;
        }
        // The first getAdView result is cached in nativeView, and later calls return it without
        // using the given context.
        if (nativeView != null) {
            return nativeView;
        }
        nativeView = nativeAd.getAdView();
        return nativeView;
    }

    private void bindDownloadListener() {
        // A one-element array lets the anonymous listener change the flag. onStartDownload fires
        // only on the first onDownloadActive after each bind.
        final boolean[] started = {true};
        nativeAd.setDownloadListener(new TTAppDownloadListener() {
            @Override
            public void onIdle() {

            }

            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                if (started[0]) {
                    started[0] = false;
                    onStartDownload();
                }
            }

            @Override
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
            }

            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
            }

            @Override
            public void onInstalled(String fileName, String appName) {
            }
        });
    }

    @Override
    public boolean isVerticalAd() {
        // With no SDK ad this reports vertical. Otherwise only image modes 15 and 16 count as
        // vertical.
        if (nativeAd == null) {
            return true;
        }
        return nativeAd.getImageMode() == 16 || nativeAd.getImageMode() == 15;
    }

    @Override
    public void registerViewForInteraction(View nativeView, View shakeView, View clickView, List<View> clickViews, List<View> creativeViews, List<View> shieldViews, AdListener2 adListener) {
        // The base class registers first. A null SDK ad then stops here, before any SDK listener
        // is bound.
        super.registerViewForInteraction(nativeView, shakeView, clickView, clickViews, creativeViews, shieldViews, adListener);

        if (nativeAd == null) {
            return;
        }
        // The download listener is bound before the SDK registration, and again on every call,
        // which resets the one-time start flag.
        bindDownloadListener();
        nativeAd.registerViewForInteraction((ViewGroup) nativeView, clickViews, clickViews, null, new TTNativeAd.AdInteractionListener() {
            @Override
            public void onAdClicked(View view, TTNativeAd ad) {
                // Both plain clicks and creative clicks go to the same onAdClick, so they are
                // counted the same way.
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

    @Override
    public String getTitle() {
        if (nativeAd == null) {
            return "";
        }
        return nativeAd.getTitle();
    }

    @Override
    public String getDesc() {
        if (nativeAd == null) {
            return "";
        }
        return nativeAd.getDescription();
    }

    @Override
    public YYAdAppInfo getAppInfo() {
        // App info exists only for download ads whose SDK ad gives compliance info. The APK size
        // is set to 0 and the last constructor argument is empty.
        if (isDownload() && nativeAd != null) {
            final ComplianceInfo complianceInfo = nativeAd.getComplianceInfo();
            if (complianceInfo == null) {
                return null;
            }
            final YYAdAppInfo appInfo = new YYAdAppInfo(getCp(), complianceInfo.getAppName(),
                    complianceInfo.getDeveloperName(), complianceInfo.getAppVersion(), "");
            appInfo.setPermissionsMap(complianceInfo.getPermissionsMap());
            appInfo.setPrivacyAgreement(complianceInfo.getPrivacyUrl());
            appInfo.setIntroduce(complianceInfo.getFunctionDescUrl());
            appInfo.setApkSizeBytes(0L);
            return appInfo;
        }
        return null;
    }

    @Override
    public String buttonStr() {
        if (nativeAd == null) {
            return "";
        }
        return nativeAd.getButtonText();
    }

    @Override
    public void destroy() {
        // The SDK ad is released before the base class destroys its own state.
        if (nativeAd != null) {
            nativeAd.destroy();
        }
        super.destroy();
    }

    @Override
    public boolean isValid() {
        // Validity is elapsed time since loadAdTime against TTAdUtil's timeout. With a 60000 ms
        // timeout, an ad loaded 59 s ago is valid and one loaded 60 s ago is not.
        return System.currentTimeMillis() - loadAdTime < TTAdUtil.getTimeoutMillis();
    }

    @Override
    public void viewWillAppear(View view) {
        // The four visibility callbacks pass this ad to AdInteractionHelper, which handles the
        // click, appear, pause and dismiss steps.
        AdInteractionHelper.onViewClick(this, view);
    }

    @Override
    public void viewAppear() {
        AdInteractionHelper.onAdAppeared(this);
    }

    @Override
    public void viewWillDisappear() {
        AdInteractionHelper.onAdPaused(this);
    }

    @Override
    public void viewDisappear() {
        AdInteractionHelper.onAdDismissed(this);
    }

    @Override
    public boolean isSupportShake() {
        return placeIdSupportShake();
    }

    @Override
    public boolean isHasEComInfo() {
        // E-commerce info counts only when ecomInfo reports an e-commerce budget.
        return ecomInfo != null && ecomInfo.isEcBudget();

    }

    @Override
    public String getDiscountDesc() {
        return ecomInfo != null ? ecomInfo.getDiscountInfo() : "";
    }
}
