/*
 * Adapts one SDK feed ad to the app's NativeAdObject, LiveCouponAd and EComInfo contracts. The
 * constructor parses the ad's media extra info into a coupon model, only for image mode 166 or the
 * pro-type-two case, and into e-commerce info for every ad, and then builds couponBean from the
 * finished object. Getters delegate to the SDK ad or to those models and fall back to empty
 * strings, zero, false or null when the source is missing. registerViewForInteraction wires
 * clicks, exposure and the first download progress to the base class callbacks. Bidding outcomes
 * go back to the SDK through win and loss, and destroy releases the SDK ad before the base object.
 */
package ad.toutiao.feed;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.ComplianceInfo;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.evveza.ad.base.response.app.YYAdAppInfo;

import java.util.ArrayList;
import java.util.List;

import ad.callback.AdInteractionHelper;
import ad.sdk.model.view.product.EComInfo;
import ad.error.model.AdListener2;
import ad.sdk.model.view.response.LiveCouponAd;
import ad.sdk.model.view.base.NativeAdObject;
import ad.request.AdRequest2;
import ad.sdk.data.coupon.TTAdUtil;
import ad.sdk.data.entity.EcomInfo;
import ad.sdk.data.entity.LiveCouponModel;
import ad.sdk.report.bid.model.BiddingReportBean;

public class ToutiaoFeedAd extends NativeAdObject<TTFeedAd, View> implements LiveCouponAd, EComInfo {

    /**
     * Stays null unless the constructor's image mode or pro-type check passes, which is why every
     * coupon getter below falls back to "", 0 or false.
     */
    public LiveCouponModel coupon;

    /**
     * The constructor sets this for every ad; the null checks below only matter if this public
     * field is later reassigned.
     */
    public EcomInfo ecomInfo;

    public ToutiaoFeedAd(TTFeedAd nativeAd, AdRequest2 adSlot) {
        super(nativeAd, adSlot);

        if (nativeAd.getImageMode() == 166 || TTAdUtil.isProTypeTwo(nativeAd.getMediaExtraInfo())) {
            coupon = new LiveCouponModel(nativeAd.getMediaExtraInfo());
        }

        ecomInfo = new EcomInfo(nativeAd.getMediaExtraInfo());
        // Runs after coupon and ecomInfo are assigned, so TTAdUtil.buildCouponInfo receives this
        // object with both fields already set.
        couponBean = TTAdUtil.buildCouponInfo(this);
    }

    private void bindDownloadListener() {
        // A one-element array lets the anonymous listener flip the flag. Each call creates a fresh
        // flag, so every registration can report the start of a download once.
        boolean[] isFirst = {true};
        nativeAd.setDownloadListener(new TTAppDownloadListener() {
            @Override
            public void onIdle() {

            }

            @Override
            public void onDownloadActive(long l, long l1, String s, String s1) {
                // 只在第一次下载进度回调时通知开始下载
                if (isFirst[0]) {
                    isFirst[0] = false;
                    onStartDownload();
                }
            }

            @Override
            public void onDownloadPaused(long l, long l1, String s, String s1) {

            }

            @Override
            public void onDownloadFailed(long l, long l1, String s, String s1) {

            }

            @Override
            public void onDownloadFinished(long l, String s, String s1) {

            }

            @Override
            public void onInstalled(String s, String s1) {

            }
        });
    }

    @Override
    public void biddingFail(int price, int code, String winAd, BiddingReportBean biddingReportBean) {
        if (nativeAd != null) {
            // Code 2 reports loss reason "201" and any other code reports "102". The winning
            // channel is mapped through TTAdUtil.mapChannelCode in both cases.
            if (code == 2) {
                nativeAd.loss((double) price, "201", TTAdUtil.mapChannelCode(winAd));
            } else {
                nativeAd.loss((double) price, "102", TTAdUtil.mapChannelCode(winAd));
            }
        }
    }

    @Override
    public void biddingSuccess(int price) {
        if (nativeAd != null) {
            // The integer price is widened to double for the SDK's win call.
            nativeAd.win((double) price);
        }
    }

    public boolean isNativeInteractive() {
        return false;
    }

    @Override
    public boolean isValid() {
        // Valid while the time since loadAdTime is strictly below the timeout. For example, with a
        // 30000 ms timeout an ad loaded 29999 ms ago is valid, and one loaded 30000 ms ago is not.
        return System.currentTimeMillis() - loadAdTime < TTAdUtil.getTimeoutMillis();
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
    public YYAdAppInfo getAppInfo() {
        YYAdAppInfo adAppInfo = null;
        // App info is built only for download ads that have compliance info; otherwise the result
        // is null.
        if (isDownload() && nativeAd != null) {
            ComplianceInfo complianceInfo = nativeAd.getComplianceInfo();
            if (complianceInfo == null) {
                return null;
            }
            adAppInfo = new YYAdAppInfo(getCp(), complianceInfo.getAppName(),
                    complianceInfo.getDeveloperName(), complianceInfo.getAppVersion(), "");
            adAppInfo.setPermissionsMap(complianceInfo.getPermissionsMap());
            adAppInfo.setPrivacyAgreement(complianceInfo.getPrivacyUrl());
            adAppInfo.setIntroduce(complianceInfo.getFunctionDescUrl());

            // The APK size is always reported as 0 bytes.
            adAppInfo.setApkSizeBytes(0L);
        }
        return adAppInfo;
    }

    @Override
    public String buttonStr() {
        return nativeAd == null ? "" : nativeAd.getButtonText();
    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    /**
     * 销毁原生广告
     */
    @Override
    public void destroy() {
        if (nativeAd != null) {
            nativeAd.destroy();
        }
        super.destroy();
    }

    @Override
    public View getNativeView(Context context) {
        if (nativeAd == null) {
            return null;
        }
        // The first call fetches the view from the SDK and caches it, so later calls return that
        // same view whatever context they pass.
        if (nativeView != null) {
            return nativeView;
        }
        nativeView = nativeAd.getAdView();
        return nativeView;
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
    public String getDesc() {
        return nativeAd == null ? "" : nativeAd.getDescription();
    }

    @Override
    public String getTitle() {
        return nativeAd == null ? "" : nativeAd.getTitle();
    }

    @Override
    public String getIconUrl() {
        return TTAdUtil.getIconUrl(nativeAd);
    }

    @Override
    public List<String> getImageUrls() {
        // Returns a new empty list when the SDK ad is absent; otherwise the URLs, including the
        // cover, come from TTAdUtil.
        return nativeAd == null ? new ArrayList<>() : TTAdUtil.getImageUrlsWithCover((TTNativeAd) nativeAd);
    }

    @Override
    public String getLogoUrl() {
        return null;
    }

    @Override
    public String getPendantUrl() {
        return null;
    }

    @Override
    public View getLogoView() {
        return null;
    }

    @Override
    public void registerViewForInteraction(View rootView,
                                           View videoView,
                                           View buttonView,
                                           List<View> clickList,
                                           List<View> creativeList,
                                           List<View> directDownloadList,
                                           AdListener2 listener) {
        // The base class is called first, so it receives the views and listener even when the SDK
        // ad is null.
        super.registerViewForInteraction(rootView, videoView, buttonView, clickList, creativeList, directDownloadList, listener);

        if (nativeAd == null) {
            return;
        }

        // Each registration installs a new download listener with its own first-progress flag.
        bindDownloadListener();

        // clickList is passed as both the click and the creative view list. Both click callbacks
        // lead to onAdClick, and the show callback leads to onAdExposed.
        nativeAd.registerViewForInteraction((ViewGroup) rootView, clickList, clickList, null, new TTNativeAd.AdInteractionListener() {
            @Override
            public void onAdClicked(View view, TTNativeAd ttNativeAd) {
                onAdClick();
            }

            @Override
            public void onAdCreativeClick(View view, TTNativeAd ttNativeAd) {
                onAdClick();
            }

            @Override
            public void onAdShow(TTNativeAd ttNativeAd) {
                onAdExposed();
            }
        });
    }

    @Override
    public boolean isVerticalAd() {
        // A missing SDK ad counts as vertical, as do image modes 15 and 16.
        return nativeAd == null || nativeAd.getImageMode() == 16 || nativeAd.getImageMode() == 15;
    }

    @Override
    public boolean isSupportShake() {
        return placeIdSupportShake();
    }

    @Override
    public boolean isShakeControlled() {
        return false;
    }

    @Override
    public boolean isLiveAd() {
        // An ad is live only if a coupon model was parsed and that model reports live.
        return coupon != null && coupon.isLiveAd();
    }

    @Override
    public boolean hasCoupon() {
        return coupon != null && coupon.hasCoupon();
    }

    @Override
    public String getLiveName() {
        return coupon != null ? coupon.getAuthorNickname() : "";
    }

    @Override
    public String getGoodsName() {
        return coupon != null ? coupon.getGoodsName() : "";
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
    public int getCouponAmount() {
        return coupon != null ? coupon.getCouponAmount() : 0;
    }

    @Override
    public int getCouponThreshold() {
        return coupon != null ? coupon.getCouponThreshold() : 0;
    }

    @Override
    public boolean isThreshold() {
        return coupon != null && coupon.isThreshold();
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
    public void viewAppear() {
        // These lifecycle hooks forward to AdInteractionHelper: appear goes to onAdAppear,
        // disappear to onAdDismissed, will-appear to onViewClick with the view, and will-disappear
        // to onAdPaused.
        AdInteractionHelper.onAdAppear(this);
    }

    @Override
    public void viewDisappear() {
        AdInteractionHelper.onAdDismissed(this);
    }

    @Override
    public void viewWillAppear(View view) {
        AdInteractionHelper.onViewClick(this, view);
    }

    @Override
    public void viewWillDisappear() {
        AdInteractionHelper.onAdPaused(this);
    }

    @Override
    public boolean isHasEComInfo() {
        // E-commerce info counts as present only when the parsed info reports an e-commerce
        // budget.
        return ecomInfo != null && ecomInfo.isEcBudget();
    }

    @Override
    public String getDiscountDesc() {
        return ecomInfo != null ? ecomInfo.getDiscountInfo() : "";
    }
}
