/*
 * Requests a full-screen video ad through the TTAdSdk mediation layer and exposes it to the caller
 * as a TemplateAdImpl that can be priced, rendered, shown and destroyed. loadAd saves the callback
 * and AdInfo, builds the TemplateAdImpl, then starts a muted, orientation-aware request. The load
 * callback prices the ad and hands the TemplateAdImpl to loadCallback, while the separate cached
 * callback stores the ad object and sets the cached flag. startRender and showInteractionAd both
 * depend on that cached callback having run, because it is the only place that fills
 * fullScreenVideoAd. All of this state lives in the public fields, which the anonymous callbacks
 * read and write.
 */
package com.bririvan.sdk.interstitial;

import android.app.Activity;
import android.content.Context;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationFullScreenManager;
import com.bririvan.sdk.channel.ChannelUtils;
import com.bririvan.sdk.callback.InteractionAdCallback;
import com.bririvan.sdk.common.code.DMAdBiddingCode;
import com.bririvan.sdk.common.proto.UnionTracker;
import com.bririvan.sdk.config3.ServiceLocator;
import com.bririvan.sdk.device.ViewUtils;
import com.bririvan.sdk.log.AdLogger;
import com.bririvan.sdk.platform.interfaces.ad.DMTemplateAd;
import com.bririvan.sdk.platform.utils.OpenUtils;
import com.bririvan.sdk.model.AdInfo;
import com.bririvan.sdk.render.TemplateAdImpl;
import com.bririvan.sdk.report.ErrorCodes;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Holds the state for one load; calling loadAd again on the same instance overwrites the callback,
 * data and TemplateAdImpl of any earlier request.
 */
public class InterstitialTemplateAd extends ChannelUtils {
    /**
     * Set only in onFullScreenVideoCached and cleared by destroy, so showInteractionAd logs an
     * error and shows nothing until the cached callback has delivered a non-null ad.
     */
    public TTFullScreenVideoAd fullScreenVideoAd;
    /**
     * Becomes true when the cached callback receives an ad and false when it receives null;
     * startRender reads it to choose between success and failure.
     */
    public boolean cached = false;
    public InteractionAdCallback loadCallback;
    /**
     * The object handed to loadCallback on success; startRender treats a null value here as a
     * render failure.
     */
    public TemplateAdImpl biddingListener;
    public AdInfo adData;
    /**
     * Supplied by the caller through setTemplateAdListener; when it is null, startRender returns
     * without reporting anything.
     */
    public DMTemplateAd.AdInteractionListener adInteractionListener;

    /**
     * Logs the message and forwards it with the current adData, so after destroy has run the
     * callback receives null data.
     */
    public final void notifyLoadFail(String msg) {
        AdLogger.error(msg);
        if (loadCallback != null) {
            loadCallback.onInteractionAdError(adData, msg);
        }
    }

    /**
     * Only reaches the listener when one has been set; -6001 is the code passed with every render
     * failure.
     */
    public final void notifyRenderFail(String error) {
        AdLogger.error(error);
        if (adInteractionListener != null) {
            ErrorCodes.getCodeLoadFailed();
            adInteractionListener.onRenderFail(-6001, error);
        }
    }

    /**
     * Any exception thrown while building the slot or starting the request is caught and reported
     * through notifyLoadFail instead of propagating to the caller.
     */
    public void loadAd(final Context context, AdInfo adInfo, InteractionAdCallback callback) {
        try {
            loadCallback = callback;
            adData = adInfo;
            // 渲染监听器
            biddingListener = new TemplateAdImpl() {

                @Override
                public void setTemplateAdListener(DMTemplateAd.AdInteractionListener adInteractionListener) {
                    // Assigns the outer field, because the parameter shadows it inside this
                    // method.
                    InterstitialTemplateAd.this.adInteractionListener = adInteractionListener;
                }

                @Override
                public void startRender() {
                    AdLogger.info("插屏广告开始渲染");
                    if (adInteractionListener == null) {
                        return;
                    }
                    try {
                        if (biddingListener != null) {
                            // When the cached callback has already run, success is reported at
                            // once and the ad is marked ready before the listener hears about it.
                            if (cached) {
                                //  渲染成功
                                biddingListener.setReady(true);
                                adInteractionListener.onRenderSuccess();
                            } else {
                                //  延迟500ms后在主线程再检查一次cached
                                new Timer().schedule(new TimerTask() {
                                    @Override
                                    public void run() {
                                        // Posts to the main handler so that the listener runs on
                                        // the main thread and not on the Timer's background
                                        // thread; the condition is checked again after the 500 ms
                                        // wait, so an ad cached during the wait still succeeds.
                                        ServiceLocator.getMainHandler().post(() -> {
                                            if (cached && biddingListener != null && adInteractionListener != null) {
                                                biddingListener.setReady(true);
                                                adInteractionListener.onRenderSuccess();
                                            } else {
                                                //  渲染失败
                                                notifyRenderFail("");
                                            }
                                        });
                                    }
                                }, 500);
                            }
                        } else {
                            //  渲染失败
                            notifyRenderFail("插屏广告templateAd对象为空,渲染失败");
                        }
                    } catch (Throwable e) {
                        //  渲染失败
                        notifyRenderFail("插屏广告开始渲染出现异常: " + e);
                    }
                }

                @Override
                public void showInteractionAd(final Activity activity) {
                    try {
                        // Showing needs both a valid Activity and an ad from the cached callback;
                        // either failure is only logged and no listener is told.
                        if (OpenUtils.checkActivity(activity)) {
                            if (fullScreenVideoAd != null) {
                                AdLogger.info("插屏广告开始显示");
                                // Sets the interaction listener before calling
                                // showFullScreenVideoAd, so the show event of this display is not
                                // missed.
                                fullScreenVideoAd.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                                    @Override
                                    public void onAdShow() {
                                        if (adInteractionListener != null) {
                                            adInteractionListener.onAdShow();
                                        }
                                        // The show and click reports use the Activity as their
                                        // context, not the Context given to loadAd.
                                        reportShow(activity, adData, "");
                                    }

                                    @Override
                                    public void onAdVideoBarClick() {
                                        if (adInteractionListener != null) {
                                            adInteractionListener.onAdClick();
                                        }
                                        reportClick(activity, adData, "");
                                    }

                                    @Override
                                    public void onAdClose() {
                                        AdLogger.debug("");
                                        if (adInteractionListener != null) {
                                            adInteractionListener.onAdClose();
                                        }
                                    }

                                    @Override
                                    public void onVideoComplete() {
                                        AdLogger.debug("");
                                    }

                                    @Override
                                    public void onSkippedVideo() {
                                        AdLogger.debug("");
                                    }
                                });
                                fullScreenVideoAd.showFullScreenVideoAd(activity);
                            } else {
                                AdLogger.error("插屏广告对象为空,无法调用显示接口");
                            }
                        } else {
                            AdLogger.error("插屏广告传入的Activity为空,无法调用显示接口");
                        }
                    } catch (Throwable e) {
                        AdLogger.error(e + "");
                    }
                }

                @Override
                public void requestBidding(List<UnionTracker.UnionDspTracker> biddingLossTrackers,
                                           AdInfo loser, long maxPrice, DMAdBiddingCode build) {
                    if (biddingLossTrackers != null) {
                        // Appends one channel tracker built from the losing AdInfo, and only when
                        // the caller passes a non-null list.
                        biddingLossTrackers.add(OpenUtils.createChannelTracker(loser, ""));
                    }
                }

                @Override
                public void biddingFailed(long winnerPrice, DMAdBiddingCode build) {
                    // Bidding reports use the Context captured by loadAd and whatever adData holds
                    // at call time, which is null after destroy.
                    reportBiddingFailed(context, adData, "");
                }

                @Override
                public void biddingSuccess(long secondPrice) {
                    reportBiddingSuccess(context, adData, "");
                }

                @Override
                public void destroy() {
                    // Clearing adData makes later load or bidding reports pass null data.
                    if (adData != null) {
                        adData = null;
                    }
                    if (fullScreenVideoAd != null) {
                        // Releases the mediation manager before dropping the reference, so a
                        // second destroy call finds the field null and does nothing.
                        MediationFullScreenManager fullScreenManager = fullScreenVideoAd.getMediationManager();
                        if (fullScreenManager != null) {
                            fullScreenManager.destroy();
                        }
                        fullScreenVideoAd = null;
                    }
                }
            };

            // The orientation is read once at request time, so a later rotation does not change
            // the slot.
            boolean isVertical = OpenUtils.isVertical(context);
            //  2: 横屏, 1: 竖屏
            int orientation = 2;
            if (isVertical) {
                orientation = 1;
            }
            // Every request asks the mediation layer for a muted ad.
            MediationAdSlot mediationAdSlot = new MediationAdSlot.Builder().setMuted(true).build();
            AdSlot adSlot = new AdSlot.Builder().setCodeId(adInfo.getCodeId()).setOrientation(orientation)
                    .setMediationAdSlot(mediationAdSlot).build();

            //  开始请求广告
            TTAdNative adNative = TTAdSdk.getAdManager().createAdNative(context);
            adNative.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {

                @Override
                public void onError(int code, String message) {
                    //  请求插屏广告失败
                    notifyLoadFail(code + " ,msg= " + message);
                }

                @Override
                public void onFullScreenVideoCached() {

                }

                // Arrives before or apart from the cached callback; this path prices the ad but
                // does not store ttFullScreenVideoAd.
                @Override
                public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ttFullScreenVideoAd) {
                    if (ttFullScreenVideoAd == null) {
                        notifyLoadFail("渠道返回的插屏广告对象为空");
                        return;
                    }
                    //  请求插屏广告成功
                    if (loadCallback == null || biddingListener == null) {
                        notifyLoadFail("插屏广告请求成功,templateAd为空");
                        return;
                    }
                    // Defaults used when adData is null or its price is not numeric: cpm 1 and
                    // ratio 0. For example, a price of "35" gives cpm 35, and a price of "abc"
                    // keeps cpm at 1.
                    long cpm = 1;
                    int newIndia = 0;
                    if (adData != null) {
                        newIndia = adData.getPriceRatio();
                        String price = adData.getPrice();
                        AdLogger.debug("" + price + "");
                        if (ViewUtils.isNumeric(price)) {
                            cpm = Integer.valueOf(price);
                        }
                    }

                    //  算价
                    long revenue = computePrice(cpm, newIndia);
                    if (adData != null) {
                        adData.setCpm(cpm);
                        adData.setRevenue(revenue);
                        adData.setLoadTime(getCurrentTime());
                    }
                    AdLogger.info(
                        "" + cpm + ""
                            + revenue + "");
                    // The bid price is set before the TemplateAdImpl goes to loadCallback, so the
                    // caller sees the computed revenue.
                    biddingListener.setBidPrice(revenue);
                    loadCallback.onInteractionAdLoaded(biddingListener, adData);
                }

                @Override
                public void onFullScreenVideoCached(TTFullScreenVideoAd ttFullScreenVideoAd) {
                    if (ttFullScreenVideoAd != null) {
                        AdLogger.info("插屏广告渲染成功");
                        fullScreenVideoAd = ttFullScreenVideoAd;
                        cached = true;
                    } else {
                        cached = false;
                        AdLogger.error("");
                    }
                }
            });


        } catch (Throwable e) {
            notifyLoadFail(e + "");
        }
    }

}
