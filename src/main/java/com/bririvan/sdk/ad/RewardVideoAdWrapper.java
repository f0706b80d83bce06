/*
 * Wraps one Baidu reward video ad behind a TemplateAdImpl controller. loadAd keeps the callback in
 * a field, builds the controller, then creates the RewardVideoAd with a listener, applies optional
 * settings from config and starts the load. When the video downloads, the listener prices it,
 * passes the controller to onRewardAdLoaded, marks it ready and reports onRewardAdCached straight
 * after. The caller attaches a RewardAdListener through the controller to receive show, click,
 * close, completion and reward events, and calls showRewardVideoAd to play. The adInfo argument is
 * captured by the anonymous classes rather than stored in a field.
 */
package com.bririvan.sdk.ad;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.baidu.mobads.sdk.api.RewardVideoAd;
import com.bririvan.sdk.callback.RewardAdCallback;
import com.bririvan.sdk.channel.ChannelUtils;
import com.bririvan.sdk.common.code.DMAdBiddingCode;
import com.bririvan.sdk.common.config.DMAdConfig;
import com.bririvan.sdk.common.proto.UnionTracker;
import com.bririvan.sdk.log.AdLogger;
import com.bririvan.sdk.platform.interfaces.ad.DMTemplateAd;
import com.bririvan.sdk.platform.utils.OpenUtils;
import com.bririvan.sdk.model.AdInfo;
import com.bririvan.sdk.render.TemplateAdImpl;
import com.bririvan.sdk.report.ErrorCodes;

import java.util.List;

/**
 * 激励视频广告
 */
public class RewardVideoAdWrapper extends ChannelUtils {

    public RewardAdCallback callback;
    /**
     * Stays null until setRewardAdListener is called; each forwarder checks it, so playback events
     * before that are dropped.
     */
    public DMTemplateAd.RewardAdListener rewardListener;
    public TemplateAdImpl adController;
    /**
     * Created in loadAd; showRewardVideoAd plays it only when it is non-null and isReady() is
     * true.
     */
    public RewardVideoAd rewardVideoAd;

    public void loadAd(Context context,
                       AdInfo adInfo, DMAdConfig config,
                       RewardAdCallback loadCallback) {
        try {
            callback = loadCallback;
            adController = new TemplateAdImpl() {
                @Override
                public void requestBidding(List<UnionTracker.UnionDspTracker> unionTrackList, AdInfo adInfo, long timeOut, DMAdBiddingCode code) {
                    if (unionTrackList != null) {
                        unionTrackList.add(OpenUtils.createChannelTracker(adInfo, ""));
                    }
                }

                @Override
                public void biddingSuccess(long winPrice) {
                    // Bidding reports use the adInfo captured from loadAd, not a field.
                    reportBiddingSuccess(context, adInfo, "");
                }

                @Override
                public void biddingFailed(long winPrice, DMAdBiddingCode code) {
                    reportBiddingFailure(context, adInfo, "");
                }

                @Override
                public void setRewardAdListener(DMTemplateAd.RewardAdListener listener) {
                    rewardListener = listener;
                }

                @Override
                public void showRewardVideoAd(Activity paramActivity) {
                    // Every failed check or exception on the show path ends in onVideoError for an
                    // attached listener, so the caller learns the video will not play.
                    try {
                        //判空验证。
                        if (OpenUtils.checkActivity(paramActivity)
                            && null != rewardVideoAd && rewardVideoAd.isReady()) {
                            // runOnUiThread runs showVideo on the UI thread whether or not this
                            // method is called from it.
                            paramActivity.runOnUiThread(this::showVideo);
                        } else {
                            AdLogger.error("");
                            if (null != rewardListener) {
                                rewardListener.onVideoError();
                            }
                        }
                    } catch (Throwable e) {
                        AdLogger.error("" + e);
                        if (null != rewardListener) {
                            rewardListener.onVideoError();
                        }
                    }
                }

                private void showVideo() {
                    try {
                        rewardVideoAd.show();
                    } catch (Throwable e) {
                        AdLogger.error("" + e);
                        if (null != rewardListener) {
                            rewardListener.onVideoError();
                        }
                    }

                }
            };
            // A null adInfo throws here before any load starts, and the outer catch reports it
            // through onRewardAdReady.
            rewardVideoAd = new RewardVideoAd(context, adInfo.getSlotId(), new RewardVideoAd.RewardVideoAdListener() {
                @Override
                public void onAdShow() {
                    if (rewardListener != null) {
                        rewardListener.onAdShow();
                    }
                    reportExposure(context, adInfo, "");
                }

                @Override
                public void onAdClick() {
                    if (rewardListener != null) {
                        rewardListener.onAdClick();
                    }
                    reportClick(context, adInfo, "");
                }

                @Override
                public void onAdClose(float playScale) {
                    AdLogger.debug("" + playScale);
                    if (rewardListener != null) {
                        rewardListener.onAdClose();
                    }
                }

                /**
                 * 广告跳过，不回调
                 * @param playScale
                 */
                @Override
                public void onAdSkip(float playScale) {
                    AdLogger.debug("" + playScale);
                }

                //视频播放完成回调。
                @Override
                public void playCompletion() {
                    if (rewardListener != null) {
                        rewardListener.onVideoComplete();
                    }
                }

                // The platform's verify flag is passed through unchanged; the other two arguments
                // are always 0 and null.
                public void onRewardVerify(boolean rewardVerify) {
                    if (rewardListener != null) {
                        rewardListener.onRewardArrived(rewardVerify, 0, null);
                    }
                }

                @Override
                public void onAdLoaded() {
                }

                @Override
                public void onVideoDownloadSuccess() {
                    try {
                        if (callback != null) {
                            if (rewardVideoAd != null && adController != null) {
                                String ecpm = rewardVideoAd.getECPMLevel();
                                // Pricing works as in the interstitial wrapper. An ECPM of "0"
                                // fails with the message "0", while "300" is settled with the
                                // discount through computeSettlePrice and stored on adInfo. Empty
                                // or non-numeric values and missing objects also fail, all through
                                // this listener's own onAdFailed.
                                if (!TextUtils.isEmpty(ecpm)) {
                                    long price = Long.valueOf(ecpm);
                                    if (price < 1) {
                                        onAdFailed("" + price);
                                        return;
                                    }

                                    float discount = adInfo != null ? adInfo.getDiscount() : 0;
                                    long settlePrice = computeSettlePrice(price, discount);
                                    if (adInfo != null) {
                                        adInfo.setEcpm(price);
                                        adInfo.setSettlePrice(settlePrice);
                                        adInfo.setLoadTime(getTimestamp());
                                    }
                                    AdLogger.info("" + price
                                            + "" + settlePrice + "");

                                    // The bid price is set before onRewardAdLoaded hands out the
                                    // controller, and the ready flag is set before
                                    // onRewardAdCached, so the caller sees the controller ready in
                                    // that callback.
                                    adController.setBidPrice(settlePrice);
                                    callback.onRewardAdLoaded(adController, adInfo);

                                    //广告缓存
                                    adController.setReady(true);
                                    callback.onRewardAdCached(adController, "");
                                } else {
                                    onAdFailed("");
                                }
                            } else {
                                onAdFailed("");
                            }
                        }
                    } catch (Throwable e) {
                        onAdFailed("" + e);
                    }
                }

                /**
                 * 视频下载失败
                 */
                @Override
                public void onVideoDownloadFailed() {
                    // A download failure goes through notifyFailure, which reports onRenderFail
                    // rather than onRewardAdReady.
                    notifyFailure("");
                }

                @Override
                public void onAdFailed(String msg) {
                    // Logs the message, then reports it with the captured adInfo through
                    // onRewardAdReady; both the platform and the pricing code above call it.
                    AdLogger.error("" + (!TextUtils.isEmpty(msg) ? msg : ""));
                    if (callback != null) {
                        callback.onRewardAdReady(adInfo, msg);
                    }
                }
            });
            rewardVideoAd.setShowDialogOnSkip(false);// 用户点击视频跳过按钮后，是否弹出提示窗口
            // Without config, the ad loads with no user id or extra info.
            if (config != null) {
                rewardVideoAd.setUserId(config.getUserId());// 设置服务端激励验证所需的 userId
                rewardVideoAd.setExtraInfo(config.getExtra());// 设置服务端激励验证所需的 extra 信息
            }
            rewardVideoAd.load();
        } catch (Exception e) {
            if (loadCallback != null) {
                // Any exception thrown while building or starting the load is reported through
                // onRewardAdReady with the exception text.
                loadCallback.onRewardAdReady(adInfo, "" + e);
            }
        }
    }

    public final void notifyFailure(String msg) {
        // Logs the message and sends it through onRenderFail with the fixed code -6001; nothing is
        // sent when no callback is set.
        AdLogger.error(msg);
        if (callback != null) {
            ErrorCodes.getInstance();
            callback.onRenderFail(-6001, msg);
        }
    }

}
