/*
 * Wraps one mediated feed ad as the app's native ad object, exposing its text, images, live-stream
 * coupon data and shopping data. The constructor parses the ad's media extra info into the live
 * and shopping models that most getters read. registerViewForInteraction takes one of two paths,
 * express render or view binding. On show, both paths record the real eCPM, the slot's ad config
 * and possibly the ad level into the shared commonParams before announcing exposure. Bidding
 * outcomes, view lifecycle events and download starts are passed between the ad and the app's
 * helpers.
 */
package com.evveza.ad.partner.grm.feed;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.ComplianceInfo;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationExpressRenderListener;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationViewBinder;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo;
import com.evveza.ad.base.response.app.YYAdAppInfo;
import com.evveza.ad.partner.grm.GrmNativeResponse;
import com.evveza.ad.partner.grm.GrmUtils;
import com.evveza.ad.partner.grm.cum.GrmUtil;
import com.zenvorio.common.lambda.Function1;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import ad.sdk.AdSdk;
import ad.callback.AdInteractionHelper;
import ad.error.model.AdListener2;
import ad.request.AdRequest2;
import ad.sdk.data.coupon.TTAdUtil;
import ad.sdk.data.entity.EcomInfo;
import ad.sdk.data.entity.LiveCouponModel;
import ad.sdk.model.view.base.NativeAdObject;
import ad.sdk.model.view.product.EComInfo;
import ad.sdk.model.view.response.LiveCouponAd;
import ad.sdk.report.bid.model.BiddingReportBean;

/**
 * The type parameters make nativeAd the wrapped TTFeedAd and nativeView a View, and both are
 * inherited fields that the methods below read.
 */
public class GrmFeedObj extends NativeAdObject<TTFeedAd, View> implements LiveCouponAd, EComInfo, GrmNativeResponse {

    /**
     * Stays null unless the constructor sees image mode 166 or a live marker, so every live getter
     * guards against null and falls back to false, 0 or "".
     */
    public LiveCouponModel liveModel;
    public  EcomInfo       eComModel;
    /**
     * Zero means no override, and getAdPriceWeight then falls back to the inherited weight.
     */
    public int weight = 0;
    /**
     * Empty or null defers to the inherited value; see getAbsCp.
     */
    public String absCp;
    public String reportCp;
    /**
     * Both models are assigned before buildCouponInfo(this) runs, so the coupon builder gets an
     * object whose live and shopping models are already set. The shopping model is built for every
     * ad, unlike the live model.
     */
    public GrmFeedObj(TTFeedAd nativeAd, AdRequest2 sdkRequest) {
        super(nativeAd, sdkRequest);
        if (nativeAd.getImageMode() == 166 || GrmUtils.isLiveAd(nativeAd.getMediaExtraInfo())) {
            liveModel = new LiveCouponModel(nativeAd.getMediaExtraInfo());
        }
        eComModel = new EcomInfo(nativeAd.getMediaExtraInfo());
        couponBean = TTAdUtil.buildCouponInfo(this);
    }

    /**
     * Set through setExposed, and read at the end of binder registration to repeat an exposure
     * that happened before the views were registered.
     */
    public boolean isExposed = false;

    public void setExposed() {
        isExposed = true;
    }

    @Override
    public void biddingSuccess(int price) {
        if (nativeAd != null) {
            nativeAd.win((double) price);
        }
    }

    @Override
    public void biddingFail(int price, int lossReason, String winBiddingAdn, BiddingReportBean biddingReportBean) {
        if (nativeAd != null) {
            // Failure code 2 is reported as loss reason "201", everything else as "102"
            if(lossReason == 2){
                // The winning network's name is translated by GrmUtils.getAdn before it is passed
                // on with the loss.
                nativeAd.loss((double) price, "201",  GrmUtils.getAdn(winBiddingAdn));
            }else {
                nativeAd.loss((double) price, "102", GrmUtils.getAdn(winBiddingAdn));
            }
        }
    }

    @Override
    public int getAdPriceWeight() {
        // Example: weight 5 returns 5, while weight 0 returns whatever the base class computes.
        if(weight != 0){
            return weight;
        }
        return super.getAdPriceWeight();
    }

    @Override
    public String getAbsCp() {
        // TextUtils.isEmpty treats both null and "" as unset, so only a non-empty override
        // replaces the inherited cp.
        if(!TextUtils.isEmpty(absCp)){
            return absCp;
        }
        return super.getAbsCp();
    }

    @Override
    public String getReportCp() {
        if(!TextUtils.isEmpty(reportCp)){
            return reportCp;
        }
        return super.getReportCp();
    }

    @Override
    public int width() {
        // Always 0, because no size is taken from the wrapped ad.
        return 0;
    }

    @Override
    public int height() {
        return 0;
    }

    @Override
    public boolean isThreshold() {
        // Needs a live model, so ads that were not recognised as live never report a threshold.
        return liveModel != null && liveModel.isThreshold();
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
    public String buttonStr() {
        if (nativeAd == null) {
            return "";
        }
        return nativeAd.getButtonText();
    }

    @Override
    public void destroy() {
        if(nativeAd != null){
            // The wrapped ad is destroyed before the base cleanup runs.
            nativeAd.destroy();
        }
        super.destroy();
    }

    @Override
    public View getNativeView(Context context) {
        if (nativeAd == null) {
            return null;
        }
        if (nativeView != null) {
            return nativeView;
        }

        nativeView = nativeAd.getAdView();
        return nativeView;
    }

    @Override
    public void registerViewForInteraction(View rootView,
                                           View videoView,
                                           View buttonView,
                                           List<View> clickList,
                                           List<View> creativeList,
                                           List<View> directDownloadList,
                                           AdListener2 listener) {
        // The base registration runs even when nativeAd is null or the context is not an Activity,
        // and those cases end here with no listener set on the ad.
        super.registerViewForInteraction(rootView, videoView, buttonView, clickList, creativeList, directDownloadList, listener);
        if (nativeAd == null) {
            return;
        }

        // The download listener is bound before either render path, so download starts are
        // reported in both.
        bindDownloadListener();

        Activity activity = null;
        // Registration requires the root view's context to be an Activity, and any other context
        // stops here.
        if (rootView.getContext() instanceof Activity) {
            activity = (Activity) rootView.getContext();
        }
        if (activity == null){
           return;
        }

        // Express-rendered ads get only a render listener and return early, so they skip the
        // binder lookup and the isExposed replay at the end.
        if (getExtra().expressRender){
            nativeAd.setExpressRenderListener(new MediationExpressRenderListener() {
                @Override
                public void onRenderSuccess(View view, float expressWidth, float expressHeight, boolean mainView) {

                }

                @Override
                public void onAdClick() {
                    GrmFeedObj.this.onAdClick();
                }

                @Override
                public void onAdShow() {
                    if (nativeAd != null && nativeAd.getMediationManager() != null &&nativeAd.getMediationManager().getShowEcpm() !=null){
                        // The mismatch check runs before thirdAdConfig is replaced below, so it
                        // compares the shown slot with the config stored before this show.
                        checkSlotId(nativeAd.getMediationManager().getShowEcpm());
                        // The eCPM string is parsed as a float and truncated toward zero, so
                        // "12.9" records a real eCPM of 12; a missing or non-numeric string
                        // leaves the real eCPM unset.
                        try {
                            int price = (int)Float.parseFloat( nativeAd.getMediationManager().getShowEcpm().getEcpm());
                            commonParams().setRealEcpm(price);
                        } catch (NumberFormatException | NullPointerException ignored) {
                        }

                        String slotId =  nativeAd.getMediationManager().getShowEcpm().getSlotId();
                        commonParams().getExtra().thirdAdConfig = GrmUtil.getAdConfigByPlaceId(slotId);
                        // The config level is taken from the shown slot's config only when no
                        // level was set yet (0), so an explicit earlier level is never replaced,
                        // and levelFromConfig marks that it was filled in here.
                        if (commonParams().getExtra().adLevel == 0 && commonParams().getExtra().thirdAdConfig != null) {
                            commonParams().getExtra().levelFromConfig = true;
                            commonParams().getExtra().adLevel = commonParams().getExtra().thirdAdConfig.ecpmLevel;
                        }
                    }
                    GrmFeedObj.this.onAdExposed();

                }

                @Override
                public void onRenderFail(View view, String msg, int code) {

                }
            });
            return;
        }

        MediationViewBinder binder = null;
        try {
            // The binder is read from a tag on the root view, and a failed cast is caught and
            // logged so that it ends as a null binder.
            binder = (MediationViewBinder) rootView.getTag(GrmUtils.GROMORE_BINDER_TAG_ID);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Without a binder the ad is never registered for clicks or shows.
        if (binder == null) {
            return;
        }

        // The root view is cast to ViewGroup, so callers on this path must pass a ViewGroup.
        nativeAd.registerViewForInteraction(activity, (ViewGroup)rootView, clickList, creativeList, directDownloadList, new TTNativeAd.AdInteractionListener() {
            @Override
            public void onAdClicked(View view, TTNativeAd ad) {
                GrmFeedObj.this.onAdClick();
            }

            @Override
            public void onAdCreativeClick(View view, TTNativeAd ad) {
                GrmFeedObj.this.onAdClick();
            }

            @Override
            public void onAdShow(TTNativeAd ad) {
                // Same eCPM, config and level steps as the express onAdShow, but taken from the ad
                // given to the callback and without the slot mismatch report.
                if (ad != null && ad.getMediationManager() != null &&ad.getMediationManager().getShowEcpm() !=null){
                    try {
                        int price = (int)Float.parseFloat( ad.getMediationManager().getShowEcpm().getEcpm());
                        commonParams().setRealEcpm(price);
                    } catch (NumberFormatException | NullPointerException ignored) {
                    }

                    String slotId =  ad.getMediationManager().getShowEcpm().getSlotId();
                    commonParams().getExtra().thirdAdConfig = GrmUtil.getAdConfigByPlaceId(slotId);
                    if (commonParams().getExtra().adLevel == 0 && commonParams().getExtra().thirdAdConfig != null) {
                        commonParams().getExtra().levelFromConfig = true;
                        commonParams().getExtra().adLevel = commonParams().getExtra().thirdAdConfig.ecpmLevel;
                    }
                }
                GrmFeedObj.this.onAdExposed();
            }
        }, binder);

        // If setExposed ran before this registration, the listener is told of the exposure again
        // right after registering.
        if (isExposed) {
            if (this.interactionListener != null) {
                this.interactionListener.onAdExposed(this);
            }
        }
    }

    @Override
    public void startRender(Function1<View> renderCallback) {
        if (nativeAd != null) {
            // The success flag is ignored, so the callback receives the view after both a
            // successful and a failed render. The listener is set before render() so that it is in
            // place when rendering starts.
            nativeAd.setExpressRenderListener((view, expressWidth, expressHeight, success) -> {
                renderCallback.call(view);
            });
            nativeAd.render();
        }
    }

    @Override
    public boolean recordShouldExposed() {
        return true;
    }

    @Override
    public boolean isVerticalAd() {

        // A missing ad and a live ad both count as vertical, and other ads are vertical only with
        // image mode 16 or 15.
        if (nativeAd == null) {
            return true;
        }
        if (isLiveAd()){
            return true;
        }
        return nativeAd.getImageMode() == 16
                || nativeAd.getImageMode() == 15 ;
    }

    @Override
    public boolean isSupportShake() {
        return  placeIdSupportShake();
    }

    @Override
    public boolean isShakeControlled() {
        return false;
    }

    @Override
    public boolean isLiveAd() {
        return liveModel != null && liveModel.isLiveAd();
    }

    @Override
    public String getLiveName() {
        return liveModel != null ? liveModel.getAuthorNickname() : "";
    }

    @Override
    public boolean hasCoupon() {
        return liveModel != null && liveModel.hasCoupon();
    }

    @Override
    public int getCouponAmount() {
        return liveModel != null ? liveModel.getCouponAmount() : 0;
    }

    @Override
    public String getCouponStartTime() {
        return liveModel != null ? liveModel.getCouponStartTime() : "";
    }

    @Override
    public String getCouponExpireTime() {
        return liveModel != null ? liveModel.getCouponExpireTime() : "";
    }

    @Override
    public int getCouponThreshold() {
        return liveModel != null ? liveModel.getCouponThreshold() : 0;
    }

    @Override
    public String getGoodsName() {
        return liveModel != null ? liveModel.getGoodsName() : "";
    }


    @Override
    public int getSellCount() {
        return liveModel != null ? liveModel.getSellCount() : 0;
    }

    @Override
    public int getViewNumber() {
        return liveModel != null ? liveModel.getViewCount() : 0;
    }

    @Override
    public String getLogoUrl() {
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
    public View getIconView() {
        return null;
    }

    @Override
    public String getIconUrl() {
        // No null check here, unlike getImageUrls, so a null nativeAd goes straight to
        // GrmUtils.iconUrl.
        return GrmUtils.iconUrl(nativeAd);
    }

    @Override
    public String getPendantUrl() {
        return null;
    }

    @Override
    public List<String> getImageUrls() {
        if (nativeAd == null) {
            // Returns a new empty list instead of null when there is no wrapped ad.
            return new ArrayList<>();
        }
        return GrmUtils.imgUrls(nativeAd);
    }

    @Override
    public boolean isHasEComInfo() {
        // True only when the shopping model says the ad has an e-commerce budget.
        return eComModel != null && eComModel.isEcBudget();
    }

    @Override
    public String getDiscountDesc() {
        return eComModel != null ? eComModel.getDiscountInfo() : "";
    }

    @Override
    public void viewWillAppear(View view) {
        AdInteractionHelper.onViewClick(this, view);
    }

    @Override
    public void viewAppear() {
        AdInteractionHelper.onAdShown(this);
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
    public YYAdAppInfo getAppInfo() {
        // App info is built only for download ads whose wrapped ad has compliance info, and every
        // other case returns null.
        if (isDownload()){
            if (nativeAd != null) {
                ComplianceInfo complianceInfo = nativeAd.getComplianceInfo();
                YYAdAppInfo appInfo = null;
                if (complianceInfo == null) {
                    return null;
                }else {
                    // The cp comes from getCp(), and the last constructor argument is always "".
                    appInfo = new YYAdAppInfo(getCp(),
                            complianceInfo.getAppName(),
                            complianceInfo.getDeveloperName(),
                            complianceInfo.getAppVersion(),
                            "");
                    appInfo.setPermissionsMap(complianceInfo.getPermissionsMap());
                    appInfo.setPrivacyAgreement(complianceInfo.getPrivacyUrl());
                    appInfo.setIntroduce(complianceInfo.getFunctionDescUrl());
                    // The size is always 0 because the compliance info supplies none.
                    appInfo.setApkSizeBytes(0);
                }
                return appInfo;
            }
        }

        return null;
    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    @Override
    public boolean beforeAddViewRegister() {
        // These three cp values always report true, and any other cp defers to
        // AdInteractionHelper.isCloseDisabled.
        if("domob".equals(commonParams().getCp()) || "galtedor".equals(commonParams().getCp()) || "tanxsdk".equals(commonParams().getCp())){
            return true;
        }
        return AdInteractionHelper.isCloseDisabled(this);
    }

    /**
     * Each call installs a new listener with its own flag, so registering the views again can
     * report one more download start.
     */
    private void bindDownloadListener() {
        //权限申请上报标记，防止多次上报
        final boolean[] isNeedReport = {true};

        nativeAd.setDownloadListener(new TTAppDownloadListener() {
            @Override
            public void onIdle() {
                //未开始下载回调
            }

            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                // Report the download start only once
                if (isNeedReport[0]) {
                    isNeedReport[0] = false;
                    onStartDownload();
                }
            }

            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                //下载失败
            }

            @Override
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                //下载暂停
            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                //安装包下载完成
            }

            @Override
            public void onInstalled(String fileName, String appName) {
                //APP安装完成
            }
        });
    }
    /**
     * Reports the "66-2-9" show event when the shown slot differs from the stored config's
     * placeId. Example: stored placeId "A", shown slot "B" gives one report with bestCp,
     * customSdkName and sdkName. No report is made for a null slot, a null info or a missing
     * config.
     */
    private void checkSlotId(MediationAdEcpmInfo infos){
        if (infos == null) {
            return;
        }

        if (commonParams().getExtra().thirdAdConfig == null){
            return;
        }
        String slotId = infos.getSlotId();
        String thirdSlotId = commonParams().getExtra().thirdAdConfig.placeId;
        if (slotId != null && !slotId.equals(thirdSlotId)) {
            HashMap<String,String> map = new HashMap<>();
            map.put("bestCp",commonParams().getExtra().thirdAdConfig.cp);
            map.put("customSdkName",infos.getCustomSdkName());
            map.put("sdkName",infos.getSdkName());
            AdSdk.reportEvent("66-2-9","show",0,"",map);
        }
    }


    @Override
    public boolean isValid() {
        // Both sides are in milliseconds since currentTimeMillis is. Example: loaded at 1000, now
        // 5000, valid time 3000 gives 4000 < 3000, so the ad is no longer valid.
        return System.currentTimeMillis() - loadAdTime < GrmUtils.nativeAdValidTime();
    }
}
