/*
 * Wraps one loaded draw-feed video ad from the mediation SDK as a NativeAdObject, so the app's
 * shared ad layer can read its text, images, app compliance info, live-coupon and e-commerce
 * fields. The constructor parses the ad's media extra info into coupon and e-commerce models once,
 * and the getters then read those models or the wrapped ad, falling back to zero, false or empty
 * values when either is null. registerViewForInteraction is the entry point for showing: it
 * attaches download and video listeners, then either installs an express render listener or binds
 * the root view through a binder kept in the view's tag. Both paths turn SDK show and click
 * callbacks into onAdExposed and onAdClick, and on show they copy the shown eCPM and slot config
 * into commonParams. Bidding results go back to the SDK through win and loss.
 */
package com.evveza.ad.partner.grm.draw;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.ComplianceInfo;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTDrawFeedAd;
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

import ad.sdk.report.bid.model.BiddingReportBean;
import ad.sdk.AdSdk;
import ad.sdk.data.coupon.TTAdUtil;
import ad.sdk.data.entity.EcomInfo;
import ad.sdk.data.entity.LiveCouponModel;
import ad.request.AdRequest2;
import ad.callback.AdInteractionHelper;
import ad.sdk.model.view.base.NativeAdObject;
import ad.error.model.AdListener2;
import ad.sdk.model.view.product.EComInfo;
import ad.sdk.model.view.response.LiveCouponAd;

public class GrmDrawObj extends NativeAdObject<TTDrawFeedAd, View> implements LiveCouponAd, EComInfo, GrmNativeResponse {

    /**
     * Set only by setExposed; when true at the end of non-express registration, the stored
     * listener is told of exposure right after binding, without waiting for the SDK's own show
     * callback.
     */
    public boolean isExposed = false;
    /**
     * Price weight override where zero means unset, e.g. weight 0 makes getAdPriceWeight return
     * the superclass value while weight 5 returns 5.
     */
    public int weight = 0;
    /**
     * Overrides read by getReportCp and getAbsCp; a null or empty value falls back to the
     * superclass result.
     */
    public String reportCp;
    public String absCp;
    /**
     * Built only for image mode 166 or when GrmUtils recognises the media extra info as live, and
     * null otherwise, which is why every live and coupon getter checks it first.
     */
    public LiveCouponModel liveModel;
    /**
     * Always assigned in the constructor; the null checks in isHasEComInfo and getDiscountDesc
     * cover a later reassignment of this public field.
     */
    public EcomInfo eComModel;

    public GrmDrawObj(TTDrawFeedAd nativeAd, AdRequest2 adSlot) {
        super(nativeAd, adSlot);

        if (nativeAd.getImageMode() == 166
                || GrmUtils.isLiveAd(nativeAd.getMediaExtraInfo())) {
            liveModel = new LiveCouponModel(nativeAd.getMediaExtraInfo());
        }
        eComModel = new EcomInfo(nativeAd.getMediaExtraInfo());
        // Runs after both models are assigned, so the object passed in already answers the live
        // and e-commerce getters from them.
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
    public boolean beforeAddViewRegister() {
        // Three cp names return true without the close-disabled check; any other cp defers to
        // AdInteractionHelper.
        if ("domob".equals(commonParams().getCp()) || "galtedor".equals(commonParams().getCp()) || "tanxsdk".equals(commonParams().getCp())) {
            return true;
        }
        return AdInteractionHelper.isCloseDisabled(this);
    }

    @Override
    public void pause() {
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
    public void viewAppear() {
        AdInteractionHelper.onAdShown(this);
    }

    @Override
    public void viewDisappear() {
        AdInteractionHelper.onAdDismissed(this);
    }

    @Override
    public boolean isVerticalAd() {
        // With no wrapped ad the layout counts as vertical; otherwise only image modes 16 and 15
        // count as vertical.
        if (nativeAd == null) {
            return true;
        }
        return nativeAd.getImageMode() == 16
                || nativeAd.getImageMode() == 15;
    }

    @Override
    public boolean isLiveAd() {
        return liveModel != null && liveModel.isLiveAd();
    }

    @Override
    public int getCouponAmount() {
        // Each live getter falls back when liveModel is null, so a non-live ad reports a coupon
        // amount of 0, empty strings and false flags.
        return liveModel != null ? liveModel.getCouponAmount() : 0;
    }

    @Override
    public int getCouponThreshold() {
        return liveModel != null ? liveModel.getCouponThreshold() : 0;
    }

    @Override
    public String getCouponExpireTime() {
        return liveModel != null ? liveModel.getCouponExpireTime() : "";
    }

    @Override
    public boolean isThreshold() {
        return liveModel != null && liveModel.isThreshold();
    }

    @Override
    public String getCouponStartTime() {
        return liveModel != null ? liveModel.getCouponStartTime() : "";
    }

    @Override
    public int getViewNumber() {
        return liveModel != null ? liveModel.getViewCount() : 0;
    }

    @Override
    public String getLiveName() {
        return liveModel != null ? liveModel.getAuthorNickname() : "";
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
    public boolean hasCoupon() {
        return liveModel != null && liveModel.hasCoupon();
    }

    @Override
    public boolean isHasEComInfo() {
        // E-commerce info counts as present only when the parsed model marks an e-commerce budget.
        return eComModel != null && eComModel.isEcBudget();
    }

    @Override
    public String getDiscountDesc() {
        return eComModel != null ? eComModel.getDiscountInfo() : "";
    }

    @Override
    public String getPendantUrl() {
        return null;
    }

    @Override
    public boolean isSupportShake() {
        // Shake support depends only on the placement check in the superclass, not on the wrapped
        // ad.
        return placeIdSupportShake();
    }

    @Override
    public boolean isShakeControlled() {
        return false;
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
    public String getLogoUrl() {
        return null;
    }

    @Override
    public void resume() {
    }

    @Override
    public void destroy() {
        // Releases the SDK ad before the superclass tears down its own state.
        if (nativeAd != null) {
            nativeAd.destroy();
        }
        super.destroy();
    }

    @Override
    public boolean isValid() {
        // Valid while the age since loadAdTime is below the configured window; e.g. with a window
        // of 1,800,000 ms, an ad loaded 1,900,000 ms ago is no longer valid.
        return System.currentTimeMillis() - loadAdTime < GrmUtils.nativeAdValidTime();
    }

    @Override
    public String getAbsCp() {
        if (!TextUtils.isEmpty(absCp)) return absCp;
        return super.getAbsCp();
    }

    @Override
    public String getReportCp() {
        if (!TextUtils.isEmpty(reportCp)) return reportCp;
        return super.getReportCp();
    }

    @Override
    public void biddingSuccess(int price) {
        if (nativeAd != null) {
            // The integer price is widened to a double for the SDK's win notice.
            nativeAd.win((double) price);
        }
    }

    @Override
    public void biddingFail(int price, int reason, String secondBidder, BiddingReportBean bidReportBean) {
        if (nativeAd == null) return;
        // Reason 2 sends one loss code and every other reason sends the other; the second bidder's
        // name is mapped through GrmUtils.getAdn either way.
        if (reason == 2) {
            nativeAd.loss((double) price, "201", GrmUtils.getAdn(secondBidder));
        } else {
            nativeAd.loss((double) price, "102", GrmUtils.getAdn(secondBidder));
        }
    }

    @Override
    public int getAdPriceWeight() {
        if (weight != 0) return weight;
        return super.getAdPriceWeight();
    }

    @Override
    public String getTitle() {
        if (nativeAd == null) return "";
        return nativeAd.getTitle();
    }

    @Override
    public String getDesc() {
        if (nativeAd == null) return "";
        return nativeAd.getDescription();
    }

    @Override
    public String buttonStr() {
        if (nativeAd == null) return "";
        return nativeAd.getButtonText();
    }

    @Override
    public String getIconUrl() {
        if (nativeAd == null) return "";
        return GrmUtils.iconUrl(nativeAd);
    }

    @Override
    public List<String> getImageUrls() {
        if (nativeAd == null) return new ArrayList<>();
        return GrmUtils.imgUrls(nativeAd);
    }

    @Override
    public YYAdAppInfo getAppInfo() {
        // App info is offered only for download ads; a null wrapped ad or null compliance info
        // also yields null.
        if (!isDownload() || nativeAd == null) {
            return null;
        }
        ComplianceInfo complianceInfo = nativeAd.getComplianceInfo();
        if (complianceInfo == null) {
            return null;
        }
        // The constructor gets the cp and the compliance name, developer and version, with an
        // empty string last; permissions, privacy URL and function description URL are copied
        // next, and the apk size is fixed at zero.
        YYAdAppInfo appInfo = new YYAdAppInfo(getCp(),
                complianceInfo.getAppName(), complianceInfo.getDeveloperName(),
                complianceInfo.getAppVersion(), "");
        appInfo.setPermissionsMap(complianceInfo.getPermissionsMap());
        appInfo.setPrivacyAgreement(complianceInfo.getPrivacyUrl());
        appInfo.setIntroduce(complianceInfo.getFunctionDescUrl());
        appInfo.setApkSizeBytes(0L);
        return appInfo;
    }

    @Override
    public View getNativeView(Context context) {
        if (nativeAd == null) return null;
        // The ad view is fetched once and cached in nativeView, so later calls return that same
        // instance whatever context is passed.
        if (nativeView != null) return nativeView;
        nativeView = nativeAd.getAdView();
        return nativeView;
    }

    @Override
    public void registerViewForInteraction(View rootView, View videoView, View buttonView,
                                           List<View> clickableViews, List<View> creativeViews, List<View> directDownloadViews, AdListener2 interactionListener) {
        // The superclass registration runs before the null check, so it happens even when there is
        // no wrapped ad.
        super.registerViewForInteraction(rootView, videoView, buttonView, clickableViews,
                creativeViews, directDownloadViews, interactionListener);

        if (nativeAd == null) return;

        // Listeners are attached before the Activity check, so download starts and video clicks
        // are still reported when the rest of the binding is skipped.
        bindDownloadListener();
        bindDrawVideoListener();

        // Binding needs an Activity; a root view whose context is not an Activity ends
        // registration here.
        Activity context = rootView.getContext() instanceof Activity ? (Activity) rootView.getContext() : null;
        if (context == null) {
            return;
        }

        // The extra's expressRender flag selects which of the two binding paths is used.
        if (getExtra().expressRender) {
            nativeAd.setExpressRenderListener(new MediationExpressRenderListener() {
                @Override
                public void onAdClick() {
                    GrmDrawObj.this.onAdClick();
                }

                @Override
                public void onAdShow() {
                    // The nested checks guard the chained getters; without a show eCPM record no
                    // commonParams update runs, but exposure is still reported below.
                    if (nativeAd != null && nativeAd.getMediationManager() != null) {
                        if (nativeAd.getMediationManager().getShowEcpm() != null) {
                            // The slot check runs before thirdAdConfig is replaced below, so it
                            // compares the shown slot against the config chosen earlier.
                            checkSlotId(nativeAd.getMediationManager().getShowEcpm());
                            // The eCPM arrives as a decimal string. Parsing it as a float and
                            // casting truncates it, so "12.9" becomes 12. A missing or non-numeric
                            // string leaves the real eCPM unset.
                            try {
                                int price = (int) Float.parseFloat(nativeAd.getMediationManager().getShowEcpm().getEcpm());
                                commonParams().setRealEcpm(price);
                            } catch (NumberFormatException | NullPointerException ignored) {
                            }
                            // The config is looked up again by the slot that was actually shown
                            // and replaces the previous one, even when the lookup returns null.
                            String showSlotId = nativeAd.getMediationManager().getShowEcpm().getSlotId();
                            commonParams().getExtra().thirdAdConfig = GrmUtil.getAdConfigByPlaceId(showSlotId);

                            // A config level is applied only when no level is set yet; e.g.
                            // adLevel 0 with a config ecpmLevel of 3 gives adLevel 3 and
                            // levelFromConfig true, while an existing level of 2 is kept.
                            if (commonParams().getExtra().adLevel == 0 && commonParams().getExtra().thirdAdConfig != null) {
                                commonParams().getExtra().levelFromConfig = true;
                                commonParams().getExtra().adLevel = commonParams().getExtra().thirdAdConfig.ecpmLevel;
                            }
                        }
                    }

                    // Exposure is reported after the commonParams updates, so anything onAdExposed
                    // reads from them already holds the shown values.
                    GrmDrawObj.this.onAdExposed();
                }

                @Override
                public void onRenderFail(View view, String msg, int code) {

                }

                @Override
                public void onRenderSuccess(View view, float width, float height, boolean isExpress) {

                }
            });
        } else {
            MediationViewBinder binder = null;
            try {
                // The binder is read from the root view's tag under
                // GrmUtils.GROMORE_BINDER_TAG_ID; a value of the wrong type is caught and treated
                // like a missing binder, which ends registration without binding.
                binder = (MediationViewBinder) rootView.getTag(GrmUtils.GROMORE_BINDER_TAG_ID);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (binder == null) {
                return;
            }

            // The same clickable list is passed as both the click views and the creative views,
            // and both click callbacks below report the same onAdClick.
            nativeAd.registerViewForInteraction(context, (ViewGroup) rootView, clickableViews, clickableViews,
                    null, new TTNativeAd.AdInteractionListener() {
                        @Override
                        public void onAdClicked(View view, TTNativeAd ttNativeAd) {
                            GrmDrawObj.this.onAdClick();
                        }

                        @Override
                        public void onAdCreativeClick(View view, TTNativeAd ttNativeAd) {
                            GrmDrawObj.this.onAdClick();
                        }

                        @Override
                        public void onAdShow(TTNativeAd ttNativeAd) {
                            // Follows the express path step for step: slot check, eCPM truncation,
                            // config lookup by the shown slot, then level fill-in when no level is
                            // set.
                            if (nativeAd != null && nativeAd.getMediationManager() != null) {
                                if (nativeAd.getMediationManager().getShowEcpm() != null) {
                                    checkSlotId(nativeAd.getMediationManager().getShowEcpm());
                                    // The decimal eCPM string is truncated to an int, so "12.9"
                                    // becomes 12. A missing or unparsable value leaves the real
                                    // eCPM unset.
                                    try {
                                        int price = (int) Float.parseFloat(nativeAd.getMediationManager().getShowEcpm().getEcpm());
                                        commonParams().setRealEcpm(price);
                                    } catch (NumberFormatException | NullPointerException ignored) {
                                    }
                                    String showSlotId = nativeAd.getMediationManager().getShowEcpm().getSlotId();
                                    commonParams().getExtra().thirdAdConfig = GrmUtil.getAdConfigByPlaceId(showSlotId);

                                    if (commonParams().getExtra().adLevel == 0 && commonParams().getExtra().thirdAdConfig != null) {
                                        commonParams().getExtra().levelFromConfig = true;
                                        commonParams().getExtra().adLevel = commonParams().getExtra().thirdAdConfig.ecpmLevel;
                                    }
                                }
                            }

                            GrmDrawObj.this.onAdExposed();
                        }
                    }, binder);
            // Only this non-express path replays an exposure that was already marked, and only
            // when a listener is stored.
            if (isExposed && this.interactionListener != null) {
                this.interactionListener.onAdExposed(GrmDrawObj.this);
            }
        }
    }

    private void checkSlotId(MediationAdEcpmInfo ecpmInfo) {
        // Nothing is reported without eCPM info or without an earlier chosen config to compare
        // against.
        if (ecpmInfo == null) {
            return;
        }
        if (commonParams().getExtra().thirdAdConfig == null) {
            return;
        }
        String showSlotId = ecpmInfo.getSlotId();
        String bestSlotId = commonParams().getExtra().thirdAdConfig.placeId;
        // report when the shown slot differs from the configured best slot
        if (showSlotId != null && !showSlotId.equals(bestSlotId)) {
            // The event carries the chosen config's cp and the SDK names of the network that
            // actually showed; a null shown slot sends nothing.
            HashMap<String, String> opeParam = new HashMap<>();
            opeParam.put("bestCp", commonParams().getExtra().thirdAdConfig.cp);
            opeParam.put("customSdkName", ecpmInfo.getCustomSdkName());
            opeParam.put("sdkName", ecpmInfo.getSdkName());
            AdSdk.reportEvent("66-2-9", "show", 0, "", opeParam);
        }
    }

    private void bindDownloadListener() {
        // report the download start only once
        final boolean[] isNeedReport = {true};
        // The flag is a one-element array because the anonymous listener may only capture
        // effectively final locals, and changing an element is allowed; the first onDownloadActive
        // clears it, so later progress callbacks skip onStartDownload.
        nativeAd.setDownloadListener(new TTAppDownloadListener() {
            @Override
            public void onIdle() {

            }

            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                if (isNeedReport[0]) {
                    isNeedReport[0] = false;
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

    private void bindDrawVideoListener() {
        // Only video clicks are forwarded as ad clicks, and retry taps are ignored.
        nativeAd.setDrawVideoListener(new TTDrawFeedAd.DrawVideoListener() {
            @Override
            public void onClickRetry() {

            }

            @Override
            public void onClick() {
                onAdClick();
            }
        });
    }

    @Override
    public void startRender(Function1<View> call) {
        // Replaces any express render listener set earlier with one that passes the rendered view
        // to the callback whatever the success flag, then starts rendering; with no wrapped ad the
        // callback is never called.
        if (nativeAd != null) {
            nativeAd.setExpressRenderListener(((view, width, height, isSuccess) -> call.call(view)));
            nativeAd.render();
        }
    }

    @Override
    public boolean recordShouldExposed() {
        // Always true, whatever the ad's state.
        return true;
    }

    /**
     * The only code here that sets isExposed; it never resets the flag to false.
     */
    public void setExposed() {
        this.isExposed = true;
    }
}
