/*
 * Loads one GDT rewarded video ad and wraps it in a TemplateAdImpl controller that the caller uses
 * to show it, bid with it and destroy it. loadAd stores the callback and AdInfo, builds the
 * controller, and creates the GDT ad with a listener. It then attaches server-side verification
 * data from DMAdConfig when there is any, and starts the load. When GDT reports the video cached,
 * the listener prices the ad and passes the controller to onRewardAdLoaded; if the ad is valid, it
 * marks it ready and calls onRewardAdCached. Request failures go to onRewardAdReady, render
 * failures go to onRenderFail, and playback events go to the listener set through
 * setRewardAdListener.
 */
package com.bririvan.sdk.ads;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.bririvan.sdk.device.ViewUtils;
import com.bririvan.sdk.channel.ChannelUtils;
import com.bririvan.sdk.common.code.DMAdBiddingCode;
import com.bririvan.sdk.common.config.DMAdConfig;
import com.bririvan.sdk.common.proto.UnionTracker;
import com.bririvan.sdk.platform.interfaces.ad.DMTemplateAd;
import com.bririvan.sdk.platform.utils.OpenUtils;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.ads.rewardvideo.ServerSideVerificationOptions;
import com.qq.e.comm.util.AdError;
import com.bririvan.sdk.log.AdLogger;
import com.bririvan.sdk.model.AdInfo;
import com.bririvan.sdk.render.TemplateAdImpl;
import com.bririvan.sdk.callback.RewardAdCallback;
import com.bririvan.sdk.report.ErrorCodes;

import java.util.List;
import java.util.Map;

/**
 * 支持渠道:
 * - 广点通
 */
public class RewardVideoAdLoader extends ChannelUtils {
    /** 请求回调。 */
    public RewardAdCallback callback;
    /** 渠道。 */
    public AdInfo adInfo;
    /** 激励视频控制对象。 */
    public TemplateAdImpl adController;
    /** 广点通激励视频对象。 */
    public RewardVideoAD rewardVideoAd;
    /** 激励视频回调。 */
    public DMTemplateAd.RewardAdListener rewardAdListener;

    /**
     * Accepts any Context; a null adInfo throws at getPlacementId and is reported by the catch,
     * and a null config skips server-side verification.
     */
    public void loadAd(Context context, AdInfo adInfo, DMAdConfig config, RewardAdCallback callback) {
        try {
            this.callback = callback;
            this.adInfo = adInfo;
            // 创建控制对象
            adController = new TemplateAdImpl() {
                
                /** 显示激励视频广告。 */
                @Override
                public void showRewardVideoAd(Activity activity) {
                    try {
                        // Refuses to show when the activity fails OpenUtils.checkActivity, the ad
                        // is missing or no longer valid, or it has already been shown; each of
                        // these cases ends in onVideoError.
                        if (!OpenUtils.checkActivity(activity) || rewardVideoAd == null 
                                || !rewardVideoAd.isValid() || rewardVideoAd.hasShown()) {
                            AdLogger.error("激励视频广告显示失败");
                            if (rewardAdListener != null) {
                                rewardAdListener.onVideoError();
                            }
                            return;
                        }
                        // showAD runs on the UI thread; errors thrown there are caught in showAd
                        // and also end in onVideoError.
                        activity.runOnUiThread(() -> showAd(activity));
                    } catch (Throwable e) {
                        AdLogger.error("激励视频显示异常: " + e);
                        if (rewardAdListener != null) {
                            rewardAdListener.onVideoError();
                        }
                    }
                }

                private void showAd(Activity activity) {
                    try {
                        rewardVideoAd.showAD(activity);
                    } catch (Throwable e) {
                        AdLogger.error("激励视频曝光异常: " + e);
                        if (rewardAdListener != null) {
                            rewardAdListener.onVideoError();
                        }
                    }
                }

                /** 销毁广告接口。 */
                @Override
                public void destroy() {
                    // Only the loader's adInfo is cleared; after that, bidding, exposure and click
                    // reports, and the price writes in onVideoCached, see null.
                    if (RewardVideoAdLoader.this.adInfo != null) {
                        RewardVideoAdLoader.this.adInfo = null;
                    }
                }

                // 设置激励视频监听接口。
                @Override
                public void setRewardAdListener(DMTemplateAd.RewardAdListener listener) {
                    rewardAdListener = listener;
                }
                
                @Override
                public void requestBidding(List<UnionTracker.UnionDspTracker> trackers, AdInfo adInfo, long appPrice, DMAdBiddingCode code) {
                    // Adds one channel tracker for this ad to the caller's list; a null list is
                    // ignored.
                    if (trackers != null) {
                        trackers.add(OpenUtils.createChannelTracker(adInfo, "聚合SDK->GDT->激励视频->组装竞价失败Tracker->"));
                    }
                }

                @Override
                public void biddingSuccess(long appPrice) {
                    reportBiddingSuccess(context, RewardVideoAdLoader.this.adInfo, "GDT->激励视频->应用层竞价成功->");
                }

                @Override
                public void biddingFailed(long appPrice, DMAdBiddingCode code) {
                    reportBiddingFailure(context, RewardVideoAdLoader.this.adInfo, "GDT->激励视频->应用层竞价失败->");
                }
            };
            // 创建广告
            rewardVideoAd = new RewardVideoAD(context, adInfo.getPlacementId(), new RewardVideoADListener() {

                @Override 
                public void onVideoCached() {
                    // All request handling happens here rather than in onADLoad, so a result is
                    // produced only once the video is cached, and nothing runs when no callback is
                    // set.
                    try {
                        if (RewardVideoAdLoader.this.callback != null) {
                            if (rewardVideoAd == null || adController == null) {
                                failWithMessage("渠道返回的激励视频广告为空");
                                return;
                            }
                            int cpm = rewardVideoAd.getECPM();
                            // The ECPM is in cents; 0 or any negative value is rejected before
                            // pricing, and the request fails.
                            if (cpm < 1) {
                                failWithMessage("激励视频广告原价低于1分钱,不参与竞价,广告请求失败, ecpm = " + cpm);
                                return;
                            }
                            // A missing adInfo gives calculateCashPrice a cash rate of 0.
                            int cashRate = RewardVideoAdLoader.this.adInfo != null ? RewardVideoAdLoader.this.adInfo.getCashRate() : 0;
                            long cashCpm = calculateCashPrice(cpm, cashRate);
                            if (RewardVideoAdLoader.this.adInfo != null) {
                                RewardVideoAdLoader.this.adInfo.setOriginalPrice(cpm);
                                RewardVideoAdLoader.this.adInfo.setCashPrice(cashCpm);
                                RewardVideoAdLoader.this.adInfo.setBidTime(ChannelUtils.currentTimeMillis());
                            }
                            AdLogger.info("激励视频原价 = " + cpm + " 分,现价 = " + cashCpm + " 分");
                            adController.setBidPrice(cashCpm);
                            // onRewardAdLoaded is sent before the validity check, so the caller
                            // can receive loaded and then onRenderFail for the same ad.
                            RewardVideoAdLoader.this.callback.onRewardAdLoaded(adController, RewardVideoAdLoader.this.adInfo);
                            // 判断广告是否可用
                            if (rewardVideoAd.isValid()) {
                                AdLogger.info("激励视频资源缓存成功");
                                adController.setReady(true);
                                // Readiness is set only for a valid ad, and the cached callback
                                // carries the channel label alongside the controller.
                                RewardVideoAdLoader.this.callback.onRewardAdCached(adController, "广点通");
                            } else {
                                failRenderWithMessage("渠道返回的激励视频广告为空,无法渲染");
                            }
                        }
                    } catch (Throwable throwable) {
                        failWithMessage("请求处理异常: " + throwable);
                    }
                }

                @Override
                public void onADLoad() {

                }

                @Override
                public void onADShow() {

                }

                @Override
                public void onADExpose() {
                    AdLogger.info("激励视频曝光");
                    if (rewardAdListener != null) {
                        rewardAdListener.onAdShow();
                    }
                    // Exposure and click are reported through the application context and run even
                    // without a listener.
                    reportExposure(context.getApplicationContext(), RewardVideoAdLoader.this.adInfo, "GDT->激励视频->曝光事件->");
                }

                @Override
                public void onReward(Map<String, Object> map) {
                    AdLogger.info("激励视频广告激励发放");
                    if (rewardAdListener != null) {
                        // The reward is reported as granted with a fixed 0 as the second argument
                        // and GDT's reward map converted by ViewUtils.toRewardInfo.
                        rewardAdListener.onRewardArrived(true, 0, ViewUtils.toRewardInfo(map));
                    }
                }

                @Override
                public void onADClick() {
                    if (rewardAdListener != null) {
                        rewardAdListener.onAdClick();
                    }
                    reportClick(context.getApplicationContext(), RewardVideoAdLoader.this.adInfo, "GDT->激励视频->点击事件->");
                }

                @Override
                public void onVideoComplete() {
                    AdLogger.info("激励视频播放完成");
                    if (rewardAdListener != null) {
                        rewardAdListener.onVideoComplete();
                    }
                }

                @Override
                public void onADClose() {
                    AdLogger.info("激励视频页面关闭");
                    if (rewardAdListener != null) {
                        rewardAdListener.onAdClose();
                    }
                }

                @Override
                public void onError(AdError adError) {
                    // A null AdError yields an empty message.
                    String msg = "";
                    if (adError != null) {
                        msg = adError.getErrorMsg();
                    }
                    AdLogger.error("激励视频广告请求失败: " + msg);
                    if (RewardVideoAdLoader.this.callback != null) {
                        RewardVideoAdLoader.this.callback.onRewardAdReady(RewardVideoAdLoader.this.adInfo, msg);
                    }
                }
                
            });
            if (config != null) {
                String userId = config.getUserId();
                String customData = config.getExtra();
                // Options are built only when the user id or the extra data is non-empty, and each
                // is set only if it is non-empty; for example, user id "u1" with empty extra sets
                // just the user id.
                if (!TextUtils.isEmpty(userId) || !TextUtils.isEmpty(customData)) {
                    ServerSideVerificationOptions.Builder builder = new ServerSideVerificationOptions.Builder();
                    if (!TextUtils.isEmpty(userId)) {
                        builder.setUserId(userId);
                    }
                    if (!TextUtils.isEmpty(customData)) {
                        builder.setCustomData(customData);
                    }
                    // Attached before loadAD, so the options are in place when the load starts.
                    rewardVideoAd.setServerSideVerificationOptions(builder.build());
                }
            }
            rewardVideoAd.loadAD();
        } catch (Throwable throwable) {
            // Any Throwable during setup or loadAD becomes a request failure carrying the
            // throwable text.
            if (callback != null) {
                callback.onRewardAdReady(adInfo,"激励视频广告请求异常: " + throwable);
            }
        }
    }

    /**
     * Reports a render failure with code -6001 through the request callback, while failWithMessage
     * reports a request failure through onRewardAdReady.
     */
    public final void failRenderWithMessage(String message) {
        AdLogger.error(message);
        RewardAdCallback callback = this.callback;
        if (callback != null) {
            ErrorCodes.getCodeLoadFailed();
            callback.onRenderFail(-6001, message);
        }
    }

    public final void failWithMessage(String message) {
        AdLogger.error(message);
        // The field is read once, so the null check and the call use the same reference.
        RewardAdCallback callback = this.callback;
        if (callback != null) {
            callback.onRewardAdReady(adInfo, message);
        }
    }

}
