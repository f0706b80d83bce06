/*
 * Loads one GDT unified interstitial ad and wraps it in a TemplateAdImpl controller that the
 * caller later uses to show, render, bid on and destroy it. loadAd stores the callback and AdInfo
 * in fields, builds the controller, then creates the GDT ad with a listener and starts the
 * request. The controller and the listener read and write those same fields, so destroy clears
 * what the listener later reads. A received ad is priced and its controller is handed back through
 * onInteractionAdLoaded. Request failures go through onInteractionAdReady with a message, and
 * render results go to the listener set through setTemplateAdListener.
 */
package com.bririvan.sdk.ads;

import android.app.Activity;
import android.content.Context;

import com.bririvan.sdk.channel.ChannelUtils;
import com.bririvan.sdk.common.code.DMAdBiddingCode;
import com.bririvan.sdk.common.proto.UnionTracker;
import com.bririvan.sdk.platform.interfaces.ad.DMTemplateAd;
import com.bririvan.sdk.platform.utils.OpenUtils;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.comm.util.AdError;
import com.bririvan.sdk.log.AdLogger;
import com.bririvan.sdk.model.AdInfo;
import com.bririvan.sdk.render.TemplateAdImpl;
import com.bririvan.sdk.callback.InteractionAdCallback;
import com.bririvan.sdk.report.ErrorCodes;

import java.util.List;

/**
 * 支持渠道:
 * - 广点通
 */
public class InterstitialAdLoader extends ChannelUtils {
    /** 请求回调。 */
    public InteractionAdCallback callback;
    /** 渠道。 */
    public AdInfo adInfo;
    /** 插屏控制对象。 */
    public TemplateAdImpl adController;
    /** 广点通插屏对象。 */
    public UnifiedInterstitialAD interstitialAd;
    /** 插屏回调。 */
    public DMTemplateAd.AdInteractionListener templateAdListener;

    /**
     * Needs an Activity context and a non-null adInfo; a null adInfo throws at getPlacementId and
     * ends in the catch at the bottom.
     */
    public void loadAd(Context context, AdInfo adInfo, InteractionAdCallback callback) {
        try {
            // A one-element array lets the anonymous controller and listener share a mutable flag;
            // it turns true once GDT itself reports a render success or failure, after which
            // startRender sends nothing.
            boolean[] hasNotifySuccess = {false};
            this.callback = callback;
            this.adInfo = adInfo;
            // 检测上下文
            if (!(context instanceof Activity)) {
                if (callback != null) {
                    callback.onInteractionAdReady(adInfo, "传入的Context必须是Activity");
                }
                return;
            }
            // 创建控制对象
            adController = new TemplateAdImpl() {

                /** 显示插屏广告。 */
                @Override
                public void showInteractionAd(Activity activity) {
                    // Show is posted to the UI thread; a destroyed or never-created ad, or an
                    // activity rejected by OpenUtils.checkActivity, only logs, and no listener
                    // callback is made.
                    if (interstitialAd != null && OpenUtils.checkActivity(activity)) {
                        activity.runOnUiThread(this::showAd);
                    } else {
                        AdLogger.error("插屏广告对象为空,无法调用显示接口");
                    }
                }

                // Errors thrown by show are logged and swallowed without notifying the listener.
                private void showAd() {
                    try {
                        interstitialAd.show();
                    } catch (Throwable throwable) {
                        AdLogger.error("插屏曝光异常: " + throwable);
                    }
                }

                /** 销毁广告接口。 */
                @Override
                public void destroy() {
                    // After destroy, later show attempts log and return, and bidding, exposure and
                    // click reports receive a null adInfo.
                    if (InterstitialAdLoader.this.adInfo != null) {
                        InterstitialAdLoader.this.adInfo = null;
                    }
                    if (interstitialAd != null) {
                        interstitialAd.destroy();
                        interstitialAd = null;
                    }
                }

                @Override
                public void startRender() {
                    // Lets the caller trigger the render result when GDT has not yet called
                    // onRenderSuccess or onRenderFail; success needs the ad to still exist and
                    // report isValid, otherwise code -6001 is sent, and nothing happens without a
                    // listener.
                    if (templateAdListener != null && !hasNotifySuccess[0]) {
                        if (adController != null && interstitialAd != null && interstitialAd.isValid()) {
                            adController.setReady(true);
                            templateAdListener.onRenderSuccess();
                        } else {
                            ErrorCodes.getCodeLoadFailed();
                            templateAdListener.onRenderFail(-6001, "插屏广告回调对象为空,渲染失败");
                        }
                    }
                }

                // 设置插屏监听接口。
                @Override
                public void setTemplateAdListener(DMTemplateAd.AdInteractionListener listener) {
                    templateAdListener = listener;
                }

                @Override
                public void requestBidding(List<UnionTracker.UnionDspTracker> trackers, AdInfo adInfo, long appPrice, DMAdBiddingCode code) {
                    // Adds one channel tracker for this ad to the caller's list; a null list is
                    // ignored.
                    if (trackers != null) {
                        trackers.add(OpenUtils.createChannelTracker(adInfo, "聚合SDK->GDT->插屏->组装竞价失败Tracker->"));
                    }
                }

                @Override
                public void biddingSuccess(long appPrice) {
                    // Reports against the loader's current adInfo, which is null once destroy has
                    // run.
                    reportBiddingSuccess(context, InterstitialAdLoader.this.adInfo, "GDT->插屏->应用层竞价成功->");
                }

                @Override
                public void biddingFailed(long appPrice, DMAdBiddingCode code) {
                    reportBiddingFailure(context, InterstitialAdLoader.this.adInfo, "GDT->插屏->应用层竞价失败->");
                }
            };
            // 创建广告
            interstitialAd = new UnifiedInterstitialAD((Activity) context, adInfo.getPlacementId(), new UnifiedInterstitialADListener() {
                @Override
                public void onADReceive() {
                    try {
                        // Fails the request if the callback, ad or controller is missing when GDT
                        // answers.
                        if (InterstitialAdLoader.this.callback == null || interstitialAd == null || adController == null) {
                            failWithMessage("插屏对象为空,无法回调请求成功");
                            return;
                        }
                        int cpm = interstitialAd.getECPM();
                        // The ECPM is in cents, as the log text shows; 0 or any negative value
                        // cannot take part in bidding and fails the request.
                        if (cpm < 1) {
                            failWithMessage("插屏广告原价低于1分钱,不参与竞价,广告请求失败, ecpm = " + cpm);
                            return;
                        }
                        // A missing adInfo gives calculateCashPrice a cash rate of 0.
                        int cashRate = InterstitialAdLoader.this.adInfo != null ? InterstitialAdLoader.this.adInfo.getCashRate() : 0;
                        long cashCpm = calculateCashPrice(cpm, cashRate);
                        if (InterstitialAdLoader.this.adInfo != null) {
                            InterstitialAdLoader.this.adInfo.setOriginalPrice(cpm);
                            InterstitialAdLoader.this.adInfo.setCashPrice(cashCpm);
                            InterstitialAdLoader.this.adInfo.setBidTime(ChannelUtils.currentTimeMillis());
                        }
                        AdLogger.info("插屏广告原价 = " + cpm + " 分,现价 = " + cashCpm + " 分");
                        // The controller carries the cash price into bidding, while adInfo keeps
                        // both the original and the cash price.
                        adController.setBidPrice(cashCpm);
                        // Loaded is not ready: setReady(true) happens only on a render success.
                        InterstitialAdLoader.this.callback.onInteractionAdLoaded(adController, InterstitialAdLoader.this.adInfo);
                    } catch (Throwable throwable) {
                        failWithMessage("请求处理异常: " + throwable);
                    }
                }

                @Override
                public void onADOpened() {

                }

                @Override
                public void onADExposure() {
                    if (templateAdListener != null) {
                        templateAdListener.onAdShow();
                    }
                    // Exposure is reported even when no listener is set; clicks below behave the
                    // same way.
                    reportExposure(context, InterstitialAdLoader.this.adInfo, "GDT->插屏->曝光事件->");
                }

                @Override
                public void onRenderSuccess() {
                    if (templateAdListener != null) {
                        // Marks the render as reported so a later startRender cannot send a second
                        // result.
                        hasNotifySuccess[0] = true;
                        if (adController != null) {
                            adController.setReady(true);
                            templateAdListener.onRenderSuccess();
                        } else {
                            ErrorCodes.getCodeLoadFailed();
                            templateAdListener.onRenderFail(-6001, "插屏广告模版对象为空,渲染失败");
                        }
                    }
                }

                @Override
                public void onRenderFail() {
                    if (templateAdListener != null) {
                        // Failure also sets the flag, so a later startRender cannot turn it into a
                        // success.
                        hasNotifySuccess[0] = true;
                        ErrorCodes.getCodeLoadFailed();
                        templateAdListener.onRenderFail(-6001, "插屏广告渲染失败");
                    }
                }

                @Override
                public void onADClicked() {
                    if (templateAdListener != null) {
                        templateAdListener.onAdClick();
                    }
                    reportClick(context, InterstitialAdLoader.this.adInfo, "GDT->插屏->点击事件->");
                }

                @Override
                public void onADLeftApplication() {

                }

                @Override
                public void onADClosed() {
                    AdLogger.debug("\u63d2\u5c4f\u2f34\u544a\u2eda\u2faf\u5173\u95ed");
                    if (templateAdListener != null) {
                        templateAdListener.onAdClose();
                    }
                }

                @Override
                public void onVideoCached() {
                    AdLogger.debug("插屏视频广告，视频素材下载完成");
                }

                @Override
                public void onNoAD(AdError adError) {
                    // A null AdError yields an empty message.
                    String msg = "";
                    if (adError != null) {
                        msg = adError.getErrorMsg();
                    }
                    AdLogger.error("插屏广告请求失败,msg= " + msg);
                    if (InterstitialAdLoader.this.callback != null) {
                        InterstitialAdLoader.this.callback.onInteractionAdReady(InterstitialAdLoader.this.adInfo, msg);
                    }
                }
            });
            interstitialAd.loadAD();
        } catch (Throwable throwable) {
            // Any Throwable from building the controller, constructing the GDT ad or calling
            // loadAD becomes a request failure carrying the throwable text.
            if (callback != null) {
                callback.onInteractionAdReady(adInfo, "插屏广告请求异常: " + throwable);
            }
        }
    }

    public final void failWithMessage(String message) {
        AdLogger.error(message);
        // The field is read once, so the null check and the call use the same reference.
        InteractionAdCallback callback = this.callback;
        if (callback != null) {
            callback.onInteractionAdReady(adInfo, message);
        }
    }

}
