/*
 * Loads one splash ad through ZYSplash in fetch-only mode and hands it to the caller wrapped in an
 * anonymous TemplateAdImpl. loadSplash saves the callback and adInfo, builds the wrapper, then
 * creates the ZYSplash with an event listener. When the ad loads, its eCPM is scaled by the bid
 * ratio and stored on both the wrapper and adInfo, and the wrapper is passed to onRewardAdLoaded.
 * After that, the caller drives the wrapper through startRender, showSplashAd, the bidding results
 * and destroy, while click, exposure and close events from ZYSplash go to the listener set through
 * setSplashAdListener. Load failures end in reportError, which logs and calls onRewardAdFailed.
 */
package com.bririvan.sdk.ad2;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.bririvan.sdk.callback.RewardAdCallback;
import com.bririvan.sdk.channel.ChannelUtils;
import com.bririvan.sdk.common.code.DMAdBiddingCode;
import com.bririvan.sdk.common.proto.UnionTracker;
import com.bririvan.sdk.log.AdLogger;
import com.bririvan.sdk.model.AdInfo;
import com.bririvan.sdk.platform.interfaces.ad.DMTemplateAd;
import com.bririvan.sdk.platform.utils.OpenUtils;
import com.bririvan.sdk.render.TemplateAdImpl;
import com.bririvan.sdk.report.ErrorCodes;
import com.zy.advsdk.ads.ZYError;
import com.zy.advsdk.ads.splash.ZYSplash;
import com.zy.advsdk.ads.splash.ZYSplashEventListener;

import java.util.List;

public class SplashAd extends ChannelUtils {
    /**
     * Created anew on each loadSplash; the same object reaches the caller through both
     * onRewardAdLoaded and onRewardAdReady.
     */
    public TemplateAdImpl templateAd;
    /**
     * Assigned only after templateAd exists, so the wrapper's methods null-check it before use.
     */
    public ZYSplash splash;

    /**
     * 开屏广告监听对象
     */
    public DMTemplateAd.SplashAdListener splashAdListener;
    /**
     * 加载回调对象
     */
    public RewardAdCallback callback;
    /**
     * 供应方请求上下文数据
     */
    public AdInfo adInfo;

    public SplashAd() {
    }

    /**
     * Both wrappers read the callback, adInfo and listener through the SplashAd fields, not
     * through copies. A second call on the same instance therefore changes what an earlier wrapper
     * reports with. Any throw here, such as a null adInfo at getSlotId, ends in reportError.
     */
    public void loadSplash(Activity activity, AdInfo adInfo, RewardAdCallback callback) {
        try {
            /*
             * 获取应用上下文
             */
            Context appContext = activity.getApplicationContext();
            /*
             * 保存回调对象
             */
            this.callback = callback;
            /*
             * 保存上下文数据
             */
            this.adInfo = adInfo;
            /*
             * 创建对象
             */
            templateAd = new TemplateAdImpl() {

                @Override
                public void requestBidding(List<UnionTracker.UnionDspTracker> unionDspTrackers, AdInfo adInfo, long timeout, DMAdBiddingCode failedReasonCode) {
                    if (unionDspTrackers != null) {
                        // Only adds a tracker to the caller's list; a null list is left alone.
                        unionDspTrackers.add(OpenUtils.createChannelTracker(adInfo, "聚合SDK->魔秀->开屏->组装竞价失败Tracker->"));
                    }
                }

                @Override
                public void biddingFailed(long bidPrice, DMAdBiddingCode failedReasonCode) {
                    // Reads the current adInfo field, which destroy sets to null.
                    ChannelUtils.reportBidLoss(appContext, SplashAd.this.adInfo, "魔秀->开屏->应用层竞价失败->");
                }

                @Override
                public void biddingSuccess(long bidPrice) {
                    ChannelUtils.reportBidWin(appContext, SplashAd.this.adInfo, "魔秀->开屏->应用层竞价成功->");
                }

                @Override
                public void destroy() {
                    // Releases the ZYSplash and drops adInfo. Reports made afterwards see a null
                    // adInfo, and a later onADLoaded would use a bid ratio of 0.
                    if (splash != null) {
                        splash.destroy();
                    }
                    if (SplashAd.this.adInfo != null) {
                        SplashAd.this.adInfo = null;
                    }
                }

                @Override
                public void setSplashAdListener(DMTemplateAd.SplashAdListener listener) {
                    splashAdListener = listener;
                }

                @Override
                public void showSplashAd(ViewGroup parentView) {
                    // A missing or expired ad is only logged; the listener gets no callback in
                    // that case.
                    if (splash != null && splash.isValid()) {
                        splash.showAd(parentView);
                    }
                    else {
                        AdLogger.error("开屏展示失败,对象为空或广告过期");
                    }
                }

                @Override
                public void startRender() {
                    // With no callback nothing happens. Otherwise the ad is reported ready only
                    // when both the wrapper and the ZYSplash exist, and a render failure is
                    // reported if either one is missing.
                    if (SplashAd.this.callback != null) {
                        if (templateAd != null && splash != null) {
                            // The ready flag is set before the callback so the receiver already
                            // sees a ready ad.
                            templateAd.setReady(true);
                            SplashAd.this.callback.onRewardAdReady(templateAd, "魔秀");
                        }
                        else {
                            AdLogger.error("开屏广告渲染失败,对象为空");
                            // 触发渲染失败回调
                            SplashAd.this.callback.onRenderFail(ErrorCodes.getCodeLoadFailed(), "开屏广告渲染失败");
                        }
                    }
                }
            };
            // Built with the Activity, not the application context, and with the slot id taken
            // from adInfo.
            splash = new ZYSplash(activity, adInfo.getSlotId(), new ZYSplashEventListener() {
                @Override
                public void onADClicked() {
                    // The listener may be unset if the caller never called setSplashAdListener;
                    // the click is reported either way.
                    if (splashAdListener != null) {
                        splashAdListener.onAdClick();
                    }
                    /*
                     * 上报点击事件
                     */
                    ChannelUtils.reportClick(appContext, SplashAd.this.adInfo, "魔秀->开屏->点击事件->");
                }

                @Override
                public void onADExposed() {
                    AdLogger.info("开屏曝光成功");
                    if (splashAdListener != null) {
                        splashAdListener.onAdShow();
                    }
                    /*
                     * 上报曝光事件
                     */
                    ChannelUtils.reportExpose(appContext, SplashAd.this.adInfo, "魔秀->开屏->曝光事件->");
                }

                @Override
                public void onADLoaded() {
                    try {
                        // Without a callback this handler does nothing, not even a failure report.
                        if (SplashAd.this.callback != null) {
                            if (splash != null && templateAd != null) {
                                // 获取当前模板原始价格
                                int originalPrice = splash.getECPM();
                                // The eCPM is in cents, as the log below shows. For example, an
                                // eCPM of 0 fails here and is reported, while 1 goes on to
                                // bidding.
                                if (originalPrice >= 1) {
                                    // 当前类型供应方竞价倍率
                                    int bidRatio = SplashAd.this.adInfo != null ? SplashAd.this.adInfo.getBidRatio() : 0;
                                    long price = scaleValue(originalPrice, bidRatio);
                                    // The price is stored before onRewardAdLoaded so the receiver
                                    // can read it straight away.
                                    templateAd.setBidPrice(price);
                                    if (SplashAd.this.adInfo != null) {
                                        SplashAd.this.adInfo.setOriginalPrice(originalPrice);
                                        SplashAd.this.adInfo.setPrice(price);
                                        SplashAd.this.adInfo.setBidTime(currentTimeMillis());
                                    }
                                    /*
                                     * 触发加载回调
                                     */
                                    AdLogger.info("开屏广告原价 = " + originalPrice + " 分,现价 = " + price + " 分");
                                    SplashAd.this.callback.onRewardAdLoaded(templateAd, SplashAd.this.adInfo);
                                }
                                else {
                                    reportError("开屏广告原价低于1分钱,不参与竞价,广告请求失败, ecpm = " + originalPrice);
                                }
                            }
                            else {
                                reportError("开屏广告获取失败");
                            }
                        }
                    }
                    catch (Throwable throwable) {
                        // This also catches throws from onRewardAdLoaded itself, so a callback can
                        // get loaded and then failed for the same ad.
                        reportError("开屏请求完成,处理异常: " + throwable);
                    }
                }

                @Override
                public void onADFailed(ZYError zyError) {
                    // The defaults show up in the message when reading the error throws, for
                    // example when zyError is null the code reads as 0.
                    int code = 0;
                    String msg = "";
                    try {
                        code = zyError.getErrorCode();
                        msg = zyError.getErrorMsg();
                    }
                    catch (Throwable ignored) {
                        reportError("开屏广告请求失败, code= " + code + " ,msg= ");
                        return;
                    }
                    reportError("开屏广告请求失败, code= " + code + " ,msg= " + msg);
                }

                @Override
                public void onDismissed() {
                    AdLogger.info("开屏广告关闭");
                    if (splashAdListener != null) {
                        splashAdListener.onAdClose(2);
                    }
                }

                // The present and countdown events are not forwarded to the listener.
                @Override
                public void onADPresent() {
                }

                @Override
                public void onADTick(long millisUntilFinished) {
                }
            });
            /*
             * 只拉取广告,不展示
             */
            splash.fetchOnly();
        }
        catch (Throwable throwable) {
            // Covers failures while building the wrapper or the ZYSplash, and any throw from
            // fetchOnly.
            reportError("开屏广告请求异常: " + throwable);
        }
    }

    /**
     * 记录错误信息并进行加载失败回调
     *
     * @param msg 错误信息
     */
    public final void reportError(String msg) {
        AdLogger.error(msg);
        // Copied to a local once, so the null check and the call use the same object; adInfo may
        // be null after destroy.
        RewardAdCallback callback = this.callback;
        if (callback != null) {
            callback.onRewardAdFailed(adInfo, msg);
        }
    }
}
