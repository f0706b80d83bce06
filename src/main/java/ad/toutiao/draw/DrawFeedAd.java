/*
 * Wraps one SDK draw-feed ad as the app's NativeAdObject, so callers read title, description,
 * images, button text and compliance details through one common interface while the wrapped
 * nativeAd supplies the data. The constructor parses the ad's media extra info into an e-commerce
 * model and, for qualifying ads only, a live-coupon model; the coupon getters fall back to zero,
 * empty string or false when no coupon model was built. Clicks, exposure and the first download
 * start reach the base class callbacks only after registerViewForInteraction has attached the SDK
 * listeners. Bidding outcomes are forwarded to the SDK's win and loss reporting.
 */
package ad.toutiao.draw;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.ComplianceInfo;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTDrawFeedAd;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.evveza.ad.base.response.app.YYAdAppInfo;

import java.util.ArrayList;
import java.util.List;

import ad.sdk.data.coupon.TTAdUtil;
import ad.sdk.data.entity.EcomInfo;
import ad.sdk.data.entity.LiveCouponModel;
import ad.callback.AdInteractionHelper;
import ad.sdk.model.view.base.NativeAdObject;
import ad.error.model.AdListener2;
import ad.sdk.model.view.response.LiveCouponAd;
import ad.sdk.model.view.product.EComInfo;
import ad.request.AdRequest2;
import ad.sdk.report.bid.model.BiddingReportBean;

public class DrawFeedAd extends NativeAdObject<TTDrawFeedAd, View> implements LiveCouponAd, EComInfo {

    public LiveCouponModel coupon;
    public EcomInfo ecom;

    public DrawFeedAd(TTDrawFeedAd drawFeedAd, AdRequest2 adRequest) {
        super(drawFeedAd, adRequest);
        // coupon stays null unless the image mode is 166 or TTAdUtil.isProTypeTwo accepts the
        // extra info, which is why every coupon getter below checks it for null first.
        if (drawFeedAd.getImageMode() == 166 || TTAdUtil.isProTypeTwo(drawFeedAd.getMediaExtraInfo())) {
            coupon = new LiveCouponModel(drawFeedAd.getMediaExtraInfo());
        }
        ecom = new EcomInfo(drawFeedAd.getMediaExtraInfo());
        // This runs after coupon and ecom are assigned, so buildCouponInfo, which receives this
        // object, sees both fields already set.
        couponBean = TTAdUtil.buildCouponInfo(this);
    }

    @Override
    public String getTitle() {
        // A null wrapped ad yields an empty string rather than null; the other text getters use
        // the same guard.
        if (nativeAd == null) {
            return "";
        }
        return nativeAd.getTitle();
    }

    @Override
    public void biddingFail(int ecpm, int lossReason, String winAdn, BiddingReportBean reportBean) {
        if (nativeAd != null) {
            // Loss reason 2 is reported with code "201" and every other reason with "102"; in both
            // cases the winner's name is first mapped by TTAdUtil.mapChannelCode and the int ecpm
            // is widened to double for the SDK.
            if (lossReason == 2) {
                nativeAd.loss((double) ecpm, "201", TTAdUtil.mapChannelCode(winAdn));
            } else {
                nativeAd.loss((double) ecpm, "102", TTAdUtil.mapChannelCode(winAdn));
            }
        }
    }

    @Override
    public void biddingSuccess(int ecpm) {
        if (nativeAd != null) {
            // The int ecpm is widened to double because the SDK's win report takes a double.
            nativeAd.win((double) ecpm);
        }
    }

    @Override
    public String buttonStr() {
        if (nativeAd == null) {
            return "";
        }
        return nativeAd.getButtonText();
    }

    @Override
    public View getIconView() {
        return null;
    }

    @Override
    public String getIconUrl() {
        if (nativeAd == null) {
            return "";
        }
        return TTAdUtil.getIconUrl(nativeAd);
    }

    @Override
    public Bitmap getLogoBitmap(Context cx) {
        return null;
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
    public String getPendantUrl() {
        return null;
    }

    @Override
    public String getDesc() {
        if (nativeAd == null) {
            return "";
        }
        return nativeAd.getDescription();
    }

    @Override
    public List<String> getImageUrls() {
        if (nativeAd == null) {
            return new ArrayList<>();
        }
        return TTAdUtil.getImageUrls(nativeAd);
    }

    @Override
    public YYAdAppInfo getAppInfo() {
        // App info exists only for download ads with a wrapped ad present; the result is null when
        // the ad is not a download, the wrapped ad is null, or the SDK returns no compliance info.
        if (isDownload() && nativeAd != null) {
            ComplianceInfo complianceInfo = nativeAd.getComplianceInfo();
            if (complianceInfo == null) return null;
            // The provider passed first comes from getCp, which the loader sets on each ad before
            // handing it out.
            YYAdAppInfo info = new YYAdAppInfo(getCp(), complianceInfo.getAppName(),
                    complianceInfo.getDeveloperName(), complianceInfo.getAppVersion(), "");
            info.setPermissionsMap(complianceInfo.getPermissionsMap());
            info.setPrivacyAgreement(complianceInfo.getPrivacyUrl());
            info.setIntroduce(complianceInfo.getFunctionDescUrl());
            info.setApkSizeBytes(0);
            return info;
        }
        return null;
    }

    @Override
    public void destroy() {
        // The SDK ad is released before the base teardown, and the base teardown still runs when
        // nativeAd is null.
        if (nativeAd != null) {
            nativeAd.destroy();
        }
        super.destroy();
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
    public void pause() {

    }

    @Override
    public void resume() {

    }

    @Override
    public boolean isValid() {
        // The ad expires once the time since loadAdTime reaches TTAdUtil.getTimeoutMillis();
        // because the test is >=, an ad loaded exactly one timeout ago, for example 1,800,000 ms
        // against a 1,800,000 ms timeout, is already invalid.
        if (System.currentTimeMillis() - super.loadAdTime >= TTAdUtil.getTimeoutMillis()) {
            return false;
        }
        return true;
    }

    @Override
    public View getNativeView(Context cx) {
        if (nativeAd == null) {
            return null;
        }
        // The SDK view is fetched once and cached in nativeView, so repeated calls return the same
        // view; the context argument is not used.
        if (nativeView != null) {
            return nativeView;
        }
        nativeView = nativeAd.getAdView();
        return nativeView;
    }


    @Override
    public void viewAppear() {
        AdInteractionHelper.onViewAppear(this);
    }

    @Override
    public void viewDisappear() {
        AdInteractionHelper.onViewDisappear(this);
    }

    @Override
    public void viewWillAppear(View root) {
        AdInteractionHelper.onViewClick(this, root);
    }

    @Override
    public void viewWillDisappear() {
        AdInteractionHelper.onAdPaused(this);
    }

    @Override
    public void registerViewForInteraction(View rootView, View videoView, View buttonView, List<View> clickList, List<View> creativeList, List<View> directDownloadList, AdListener2 listener) {
        // Base registration always runs, even when nativeAd is null and the method returns early
        // below.
        super.registerViewForInteraction(rootView, videoView, buttonView, clickList, creativeList, directDownloadList, listener);
        if (nativeAd == null) {
            return;
        }
        // Both listeners are attached anew on each registration call, so registering twice starts
        // a fresh first-download flag.
        bindDownloadListener();
        bindDrawVideoListener();

        // rootView is cast to ViewGroup, so a root that is not a ViewGroup throws
        // ClassCastException; clickList is passed for both the click and creative view lists, and
        // both callbacks lead to onAdClick.
        nativeAd.registerViewForInteraction((ViewGroup) rootView, clickList, clickList, null,
                new TTNativeAd.AdInteractionListener() {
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

    private void bindDownloadListener() {
        // A one-element array lets the anonymous listener change a flag captured from this method;
        // it makes onStartDownload fire only on the first active-download callback, and later
        // progress updates are ignored.
        final boolean[] downloadStatusChanged = {true};
        nativeAd.setDownloadListener(new TTAppDownloadListener() {
            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                if (downloadStatusChanged[0]) {
                    downloadStatusChanged[0] = false;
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

            @Override
            public void onIdle() {

            }
        });
    }

    private void bindDrawVideoListener() {
        nativeAd.setDrawVideoListener(new TTDrawFeedAd.DrawVideoListener() {
            @Override
            public void onClickRetry() {

            }

            @Override
            public void onClick() {
                // A click inside the draw video counts as an ad click, just like clicks on the
                // registered views.
                onAdClick();
            }
        });
    }

    @Override
    public boolean isShakeControlled() {
        return false;
    }

    @Override
    public boolean hasCoupon() {
        // False when no coupon model was built, otherwise whatever the coupon model reports.
        if (coupon != null && coupon.hasCoupon()) {
            return true;
        }
        return false;
    }

    @Override
    public int getViewNumber() {
        if (coupon != null) {
            return coupon.getViewCount();
        }
        return 0;
    }

    @Override
    public int getSellCount() {
        if (coupon != null) {
            return coupon.getSellCount();
        }
        return 0;
    }

    @Override
    public boolean isThreshold() {
        if (coupon != null && coupon.isThreshold()) {
            return true;
        }
        return false;
    }

    @Override
    public int getCouponThreshold() {
        if (coupon != null) {
            return coupon.getCouponThreshold();
        }
        return 0;
    }

    @Override
    public int getCouponAmount() {
        if (coupon != null) {
            return coupon.getCouponAmount();
        }
        return 0;
    }

    @Override
    public String getCouponStartTime() {
        if (coupon != null) {
            return coupon.getCouponStartTime();
        }
        return "";
    }

    @Override
    public String getCouponExpireTime() {
        if (coupon != null) {
            return coupon.getCouponExpireTime();
        }
        return "";
    }

    @Override
    public String getGoodsName() {
        if (coupon != null) {
            return coupon.getGoodsName();
        }
        return "";
    }

    /**
     * The live name is the coupon author's nickname, or empty when no coupon model exists.
     */
    @Override
    public String getLiveName() {
        if (coupon != null) {
            return coupon.getAuthorNickname();
        }
        return "";
    }

    @Override
    public boolean isLiveAd() {
        if (coupon != null) {
            return coupon.isLiveAd();
        }
        return false;
    }

    @Override
    public boolean isVerticalAd() {
        if (nativeAd == null) {
            // With no wrapped ad the ad is treated as vertical by default.
            return true;
        }
        // 16: vertical image, 15: vertical video
        if (nativeAd.getImageMode() == 16
                || nativeAd.getImageMode() == 15) {
            return true;
        }
        return false;
    }

    @Override
    public String getDiscountDesc() {
        return ecom != null ? ecom.getDiscountInfo() : "";
    }

    @Override
    public boolean isHasEComInfo() {
        // E-commerce info counts only when the parsed ecom model reports an e-commerce budget.
        return ecom != null && ecom.isEcBudget();
    }

    @Override
    public boolean isSupportShake() {
        // Shake support is decided by the placement through the base class, not by the SDK ad.
        return placeIdSupportShake();
    }

    @Override
    public boolean isLoaded() {
        return false;
    }
}
