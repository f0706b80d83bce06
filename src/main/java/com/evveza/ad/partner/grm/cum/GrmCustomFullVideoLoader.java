/*
 * Bridges the host ad SDK's full-screen video ads into the mediation SDK's custom full-video
 * loader. load takes the same path as the banner loader, with a different request type, and keeps
 * the FullScreenAd in mResponse. showAd later plays that ad in a usable activity. Each show gets a
 * fresh callback that turns playback events into the mediation call methods. receiveBidResult and
 * onDestroy also act on mResponse, so neither does anything before a load succeeds.
 */
package com.evveza.ad.partner.grm.cum;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

import com.bytedance.pangle.wrapper.PluginActivityWrapper;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.fullvideo.MediationCustomFullVideoLoader;
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomServiceConfig;
import com.evveza.common.YYScreenUtil;

import java.util.Map;

import ad.sdk.AdSdk;
import ad.sdk.config.AdConfig2;
import ad.sdk.core.content.AdContentItem;
import ad.request.AdRequest2;
import ad.callback.AdWrapper;
import app.ad.fullscreen.impl.FullScreenAd;
import app.ad.fullscreen.impl.FullScreenLoadListener;
import app.ad.fullscreen.impl.FullScreenVideoCallback;
import ad.sdk.base.AbstractAdSdk;
import ad.sdk.report.bid.model.BiddingReportBean;

@Keep
public class GrmCustomFullVideoLoader extends MediationCustomFullVideoLoader {

    /**
     * Set by a successful load and cleared by onDestroy; showAd does nothing while it is null.
     */
    public FullScreenAd mResponse;

    /**
     * Maps exposure, close, click, completion, skip and error to the matching mediation callbacks.
     * The download tip and download start events forward nothing.
     */
    private FullScreenVideoCallback getFullScreenVideoCallback() {
        return new FullScreenVideoCallback(){

            @Override
            public void onDownloadTipsDialogDismiss() {

            }

            @Override
            public void onDownloadTipsDialogShow() {

            }

            @Override
            public void onAdExposed(AdWrapper adResponseInterface2) {
                callFullVideoAdShow();
            }

            @Override
            public void onAdClose(AdWrapper adResponseInterface2) {
                callFullVideoAdClosed();
            }

            @Override
            public void onAdClick(AdWrapper adResponseInterface2) {
                callFullVideoAdClick();
            }

            @Override
            public void playCompletion() {
                callFullVideoComplete();
            }

            @Override
            public void onSkippedVideo() {
                callFullVideoSkippedVideo();
            }

            @Override
            public void onAdError(int errorCode, String errMsg) {
                callFullVideoError();
            }

            @Override
            public void onStartDownload() {

            }
        };
    }

    @Override
    public void showAd(Activity activity) {
        // Showing is skipped without any callback when the activity is null or no ad has loaded.
        if (activity == null) {
            return;
        }
        if (mResponse == null) {
            return;
        }
        // A plugin wrapper is replaced by the top activity, or else by the activity it wraps
        if (activity instanceof PluginActivityWrapper) {
            // When the tracker has no top activity the wrapped mOriginActivity is used. If that is
            // null, the check below skips the show.
            Activity activityTop = AdSdk.getLifecycleTracker().getTopActivity();
            if (activityTop == null) {
                activity = ((PluginActivityWrapper) activity).mOriginActivity;
            } else {
                activity = activityTop;
            }
        }

        // A destroyed activity is never handed to the ad; the show is then dropped with no
        // callback to mediation.
        if (activity != null && !activity.isDestroyed()) {
            mResponse.showFullScreen(activity, getFullScreenVideoCallback());
        }
    }

    @Override
    public void load(Context context, AdSlot adSlot, MediationCustomServiceConfig config) {

        // Each early exit sends its own error code and returns before the host SDK is asked for an
        // ad.
        if (config == null) {
            callLoadFail(20095, "config null");
            return;
        }

        // The mediation slot id is looked up as a placeId in GrmUtil.
        AdConfig2 adContent = GrmUtil.getAdConfigByPlaceId(config.getADNNetworkSlotId());

        if (adContent == null) {
            callLoadFail(20096, "映射NewAdContent为空，应该是机型过滤");
            return;
        }

        String sSlotInfoLoad = "加载自定义ADN全屏视频 广告商: " + adContent.cp + " 应用Id: " + adContent.appKey + " 代码位: " + adContent.placeId;
        AbstractAdSdk controller = AdSdk.getSdkController().getAdSdk(adContent);
        if (controller == null) {
            callLoadFail(20097, "AdController控制器为空，不应该出现，请联系开发人员");
            return;
        }

        // The request size is the full screen width and height of the load context.
        int width = YYScreenUtil.getWidth(context);
        int height = YYScreenUtil.getHeight(context);
        AdRequest2 adRequest2 = new AdRequest2.Builder()
                .setRequestAdType(12)
                .setSize(width, height)
                .setAdContentItem(new AdContentItem(adContent))
                .setForbidEventAnalysis(true)
                .build();

        controller.loadFullScreenAd(context, adRequest2, new FullScreenLoadListener() {
            @Override
            public void onError(int error, String msg, AdRequest2 adRequest2) {
                String sSlotInfoFailed = "加载自定义ADN插全屏，失败 广告商: " + adContent.cp + " 应用Id: " + adContent.appKey + " 代码位: " + adContent.placeId + " 错误码: " + error + " 错误信息: " + msg;
                // Host SDK failures reach mediation with their own code and message.
                callLoadFail(error, msg);
            }

            @Override
            public void onAdLoad(FullScreenAd response) {
                // A null ad is reported as a failure and leaves mResponse unchanged.
                if (response == null) {
                    callLoadFail(20098, "response is null");
                    return;
                }
                // Stored before success is reported, so a showAd or bid result that follows finds
                // the ad.
                mResponse = response;
                String sSlotInfoSuccess = "加载自定义ADN插全屏，成功 广告商: " + adContent.cp + " 应用Id: " + adContent.appKey + " 代码位: " + adContent.placeId + " 实际价格: " + response.commonParams().getRealEcpm() + " 竞价价格: " + response.commonParams().getEcpm() + " 保价价格: " + response.commonParams().getInsuredEcpm() + " 广告价格权重: " + response.commonParams().getAdPriceWeight() + " clientBidding: " + (getBiddingType() == 1);
                if (adSlot != null) {
                    String ext = adSlot.getExt();
                    // A bean is stored only with a slot and a non-empty ext. It is keyed by ext
                    // plus cp, appKey and placeId twice: ext "x", cp "a", appKey "b" and placeId
                    // "7" give the key "xab77".
                    if (!TextUtils.isEmpty(ext)) {
                        ext += adContent.cp;
                        ext += adContent.appKey;
                        ext += adContent.placeId;
                        ext += adContent.placeId;
                        TemplateAdBean bean = new TemplateAdBean();
                        bean.weight = response.commonParams().getAdPriceWeight();
                        bean.absCp = response.commonParams().getAbsCp();
                        bean.cp = response.commonParams().getCp();
                        bean.realRequestId = response.commonParams().getRealRequestId();
                        bean.requestPlaceId = response.commonParams().getRequestPlaceId();
                        GrmUtil.addTemplateAdBean(ext, bean);
                    }
                }
                // Bidding type 1 reports the real eCPM as the price; any other type reports
                // success without one.
                if (getBiddingType() == 1) {
                    callLoadSuccess(response.commonParams().getRealEcpm());
                } else {
                    callLoadSuccess();
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        if (mResponse != null) {
            // Released once and nulled, so showAd and bid results after destroy do nothing.
            mResponse.destroy();
            mResponse = null;
        }
        super.onDestroy();
    }

    @Override
    public void receiveBidResult(boolean isWin, double winnerPrice, int loseReason, @Nullable Map<String, Object> extra) {
        // The base class is told the result before the loaded ad is.
        super.receiveBidResult(isWin, winnerPrice, loseReason, extra);
        if (isWin) {
            if (mResponse != null) {
                // The double price is truncated toward zero, so 8.75 becomes 8.
                mResponse.biddingSuccess( (int) winnerPrice);
            }
        } else {
            if (mResponse != null) {
                // A lose reason of 2 stays 2 and every other value becomes 0.
                mResponse.biddingFail( (int) winnerPrice, loseReason == 2 ? 2 : 0, "", new BiddingReportBean());
            }
        }
    }
}
