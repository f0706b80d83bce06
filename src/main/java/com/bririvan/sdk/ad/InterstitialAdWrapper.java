/*
 * Wraps one Baidu express interstitial ad behind the SDK's TemplateAdImpl controller. loadAd
 * stores the ad info and callback in fields, builds the controller, then creates and loads the
 * ExpressInterstitialAd. Once the ad caches, the platform listener prices it and hands the
 * controller to loadCallback.onInteractionAdLoaded. The caller then attaches an interaction
 * listener through the controller, calls startRender and showInteractionAd. Show, click, exposure
 * and close events flow from the platform listener to that interaction listener and to the
 * inherited report methods, while load-stage failures go to loadCallback.onInteractionAdReady
 * through notifyFailure.
 */
package com.bririvan.sdk.ad;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.baidu.mobads.sdk.api.ExpressInterstitialAd;
import com.baidu.mobads.sdk.api.ExpressInterstitialListener;
import com.bririvan.sdk.callback.InteractionAdCallback;
import com.bririvan.sdk.channel.ChannelUtils;
import com.bririvan.sdk.common.code.DMAdBiddingCode;
import com.bririvan.sdk.common.proto.UnionTracker;
import com.bririvan.sdk.log.AdLogger;
import com.bririvan.sdk.platform.interfaces.ad.DMTemplateAd;
import com.bririvan.sdk.platform.utils.OpenUtils;
import com.bririvan.sdk.model.AdInfo;
import com.bririvan.sdk.render.TemplateAdImpl;
import com.bririvan.sdk.report.ErrorCodes;

import java.util.List;

/**
 * 插页广告
 */
public class InterstitialAdWrapper extends ChannelUtils  {

    /**
     * Set by loadAd and read by the cache listener and notifyFailure; while it is null, failures
     * and successful loads are not reported anywhere.
     */
    public InteractionAdCallback loadCallback;
    public TemplateAdImpl adController;
    /**
     * Receives the ecpm, settle price and load time once the ad caches; after destroy sets it to
     * null, later bidding, click and exposure reports receive null.
     */
    public AdInfo adInfo;
    /**
     * Stays null until the caller passes a listener to setTemplateAdListener; every forwarder
     * checks it, so events before that are dropped. Whether it is set also decides where
     * onAdCacheFailed reports.
     */
    public DMTemplateAd.AdInteractionListener interactionListener;
    /**
     * Created in loadAd and released by destroy; showInteractionAd only shows it while it is
     * non-null and isReady() is true.
     */
    public ExpressInterstitialAd expressAd;

    /**
     * 加载广告
     *
     * @param context      上下文
     * @param adInfo       广告信息
     * @param loadCallback 回调
     */
    public void loadAd(Context context, AdInfo adInfo, InteractionAdCallback loadCallback) {
        try {
            // Both fields are set first so the listener callbacks and notifyFailure can reach
            // them; calling loadAd again on the same wrapper replaces them and the controller.
            this.adInfo = adInfo;
            this.loadCallback = loadCallback;
            // This controller is what the caller receives on a successful load. Its overrides read
            // the wrapper's fields at call time, so they see later changes such as destroy
            // clearing adInfo.
            adController = new TemplateAdImpl() {
                @Override
                public void requestBidding(List<UnionTracker.UnionDspTracker> unionTrackList, AdInfo info, long timeOut, DMAdBiddingCode code) {
                    // Appends one tracker for this channel built from the supplied info; timeOut
                    // and code are not used here.
                    if (unionTrackList != null) {
                        unionTrackList.add(OpenUtils.createChannelTracker(info, ""));
                    }
                }

                @Override
                public void startRender() {
                    // The ready flag is set before onRenderSuccess, so a caller reacting to that
                    // callback already sees it set; with no listener attached the call does
                    // nothing.
                    try {
                        if (null != interactionListener) {
                            if (null != adController) {
                                adController.setReady(true);
                                interactionListener.onRenderSuccess();
                            } else {
                                ErrorCodes.getInstance();
                                interactionListener.onRenderFail(-6001, "");
                            }
                        }
                    } catch (Throwable throwable) {
                        // Any exception while rendering becomes a render failure carrying the
                        // exception text.
                        if (null != interactionListener) {
                            ErrorCodes.getInstance();
                            interactionListener.onRenderFail(-6001, ""
                                    + throwable);
                        }
                    }
                }

                @Override
                public void biddingSuccess(long winPrice) {
                    reportBiddingSuccess(context, InterstitialAdWrapper.this.adInfo, "");
                }

                @Override
                public void biddingFailed(long winPrice, DMAdBiddingCode code) {
                    reportBiddingFailure(context, InterstitialAdWrapper.this.adInfo, "");
                }

                @Override
                public void setTemplateAdListener(DMTemplateAd.AdInteractionListener listener) {
                    interactionListener = listener;
                }

                @Override
                public void showInteractionAd(Activity paramActivity) {
                    try {
                        //判空验证。
                        if (OpenUtils.checkActivity(paramActivity)
                            && null != expressAd && expressAd.isReady()) {
                            // runOnUiThread runs the show on the UI thread whether or not this
                            // method is called from it; if any check fails, the method only logs.
                            paramActivity.runOnUiThread(() -> showAd(paramActivity));
                        } else {
                            AdLogger.error("");
                        }
                    } catch (Throwable e) {
                        AdLogger.error("" + e);
                    }
                }

                /**
                 * 显示广告
                 * @param activity
                 */
                private void showAd(Activity activity) {
                    try {
                        expressAd.show(activity);
                    } catch (Throwable e) {
                        AdLogger.error("" + e);
                    }
                }

                @Override
                public void destroy() {
                    // Clearing the shared adInfo affects every later report made through this
                    // wrapper; a second destroy does nothing because both fields are null-checked.
                    if (InterstitialAdWrapper.this.adInfo != null) {
                        InterstitialAdWrapper.this.adInfo = null;
                    }
                    if (expressAd != null) {
                        expressAd.destroy();
                        expressAd = null;
                    }
                }
            };

            // The slot id comes from adInfo, so a null adInfo throws here and the catch at the end
            // of loadAd reports it.
            expressAd = new ExpressInterstitialAd(context, adInfo.getSlotId());
            expressAd.setDialogFrame(true);
            ExpressInterstitialListener listener = new ExpressInterstitialListener() {
                //缓存成功后计算价格并回调加载结果
                @Override
                public void onAdCacheSuccess() {
                    try {
                        // Without a load callback, the cache event is ignored entirely.
                        if (null != InterstitialAdWrapper.this.loadCallback) {
                            if (null != expressAd && null != adController) {
                                String ecpm = expressAd.getECPMLevel();
                                if (!TextUtils.isEmpty(ecpm)) {
                                    // The ECPM string is parsed as a long, and values below 1 fail
                                    // the load. For example, "0" reports failure with the message
                                    // "0", while "120" is settled with the ad info's discount (0
                                    // when adInfo is null) through computeSettlePrice. That settle
                                    // price is stored on adInfo and set as the controller's bid
                                    // price. A non-numeric string makes Long.valueOf throw
                                    // NumberFormatException, which the catch below turns into a
                                    // failure.
                                    long price = Long.valueOf(ecpm);
                                    if (price < 1) {
                                        notifyFailure("" + price);
                                        return;
                                    }

                                    float discount = null != InterstitialAdWrapper.this.adInfo ? InterstitialAdWrapper.this.adInfo.getDiscount() : 0;
                                    long settlePrice = computeSettlePrice(price, discount);
                                    if (InterstitialAdWrapper.this.adInfo != null) {
                                        InterstitialAdWrapper.this.adInfo.setEcpm(price);
                                        InterstitialAdWrapper.this.adInfo.setSettlePrice(settlePrice);
                                        InterstitialAdWrapper.this.adInfo.setLoadTime(getTimestamp());
                                    }
                                    AdLogger.info("" + price
                                            + "" + settlePrice + "");

                                    adController.setBidPrice(settlePrice);
                                    // The controller goes out before any interaction listener is
                                    // set, so show and click events reach the caller only after it
                                    // calls setTemplateAdListener.
                                    loadCallback.onInteractionAdLoaded(adController, InterstitialAdWrapper.this.adInfo);
                                } else {
                                    notifyFailure("");
                                }
                            } else {
                                notifyFailure("");
                            }
                        }
                    } catch (Throwable e) {
                        notifyFailure("" + e);
                    }
                }

                //广告无曝光，不回调
                @Override
                public void onADExposureFailed() {
                    AdLogger.error("");
                }

                @Override
                public void onNoAd(int i, String s) {
                    notifyFailure("");
                }

                @Override
                public void onAdFailed(int i, String s) {
                    notifyFailure("" + (TextUtils.isEmpty(s) ? "" : s));
                }

                @Override
                public void onADExposed() {
                    // The exposure is forwarded to the caller's listener if one is set, then
                    // always reported with the current adInfo.
                    if (interactionListener != null) {
                        interactionListener.onAdShow();
                    }
                    reportExposure(context, InterstitialAdWrapper.this.adInfo, "");
                }

                @Override
                public void onADLoaded() {
                }

                @Override
                public void onAdClick() {
                    if (interactionListener != null) {
                        interactionListener.onAdClick();
                    }
                    reportClick(context, InterstitialAdWrapper.this.adInfo, "");
                }

                @Override
                public void onAdCacheFailed() {
                    AdLogger.error("");
                    // Once an interaction listener is attached, a cache failure is treated as a
                    // render failure for that listener; before then it fails the load through
                    // loadCallback.
                    if (null != interactionListener) {
                        ErrorCodes.getInstance();
                        interactionListener.onRenderFail(-6001, "");
                    } else {
                        notifyFailure("");
                    }
                }

                @Override
                public void onAdClose() {
                    if (interactionListener != null) {
                        interactionListener.onAdClose();
                    }
                }

                @Override
                public void onLpClosed() {
                    AdLogger.debug("");
                }
            };
            expressAd.setLoadListener(listener);
            expressAd.load();
        } catch (Exception e) {
            // Any exception thrown while building or starting the load is reported as a load
            // failure with the exception text.
            if (loadCallback != null) {
                loadCallback.onInteractionAdReady(adInfo, "" + e);
            }
        }
    }

    /**
     * 错误处理
     * @param msg
     */
    public final void notifyFailure(String msg) {
        // Logs the message and passes it with the current adInfo to onInteractionAdReady, which
        // serves as the load-failure path here; nothing is reported when no callback is set.
        AdLogger.error("" + msg);
        if (loadCallback != null) {
            loadCallback.onInteractionAdReady(adInfo, msg);
        }
    }
}
