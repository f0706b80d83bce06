/*
 * Loads a rewarded video from the channel SDK and bridges it to the SDK's template ad interface
 * within this one class. loadAd stores the caller's callback and ad info, builds an anonymous
 * TemplateAdImpl for the caller to drive, and creates a ZYRewardVideo with an anonymous event
 * listener before starting the load. Both anonymous objects reach the loader's fields through the
 * static helpers at the end. As a result, a listener registered on the wrapper receives show,
 * reward, completion, click, close and error events. Failures reach the caller through
 * onRewardAdReady with a message, while a successful load is priced, reported through
 * onRewardAdLoaded, marked ready and then reported through onRewardAdCached.
 */
package com.bririvan.sdk.ad2;

import android.app.Activity;
import android.content.Context;

import com.bririvan.sdk.common.code.DMAdBiddingCode;
import com.bririvan.sdk.common.proto.UnionTracker;
import com.bririvan.sdk.callback.RewardAdCallback;
import com.bririvan.sdk.channel.ChannelUtils;
import com.bririvan.sdk.platform.interfaces.ad.DMTemplateAd;
import com.bririvan.sdk.platform.utils.OpenUtils;
import com.bririvan.sdk.model.AdInfo;
import com.bririvan.sdk.render.TemplateAdImpl;
import com.bririvan.sdk.log.Logger;
import com.zy.advsdk.ads.ZYError;
import com.zy.advsdk.ads.rewardvideo.ZYRewardVideo;
import com.zy.advsdk.ads.rewardvideo.ZYRewardVideoEventListener;

import java.util.List;

public class RewardVideoAdLoader extends ChannelUtils {


    /**
     * Created in loadAd; once onRewardAdLoaded hands it over, the caller drives bidding, display
     * and teardown through it.
     */
    public TemplateAdImpl adWrapper;
    public RewardAdCallback loadListener;
    public AdInfo adInfo;

    /**
     * Set when the caller calls setRewardAdListener on the wrapper; every playback event is
     * dropped while this is null.
     */
    public DMTemplateAd.RewardAdListener rewardListener;

    /**
     * Assigned before loadAD runs, so the load callback can find it through getRewardVideo.
     */
    public ZYRewardVideo rewardVideo;


    public void loadAd(final Activity activity, final AdInfo adInfo, final RewardAdCallback loadListener) {
        try {
            Context appContext = activity.getApplicationContext();
            this.loadListener = loadListener;
            this.adInfo = adInfo;
            // The wrapper captures appContext, the application context rather than the activity,
            // for its bid reports, and the event listener uses it for exposure and click reports.
            this.adWrapper = new TemplateAdImpl() {
                @Override
                public void biddingFailed(long val2, DMAdBiddingCode code) {
                    //竞价失败
                    reportBidFailure(appContext, getAdInfo(RewardVideoAdLoader.this), "");
                }

                @Override
                public void biddingSuccess(long val2) {
                    //竞价胜利
                    reportBidSuccess(appContext, getAdInfo(RewardVideoAdLoader.this), "魔秀->激励视频->应用层竞价成功->");
                }

                @Override
                public void destroy() {
                    // 释放资源
                    if (getRewardVideo(RewardVideoAdLoader.this) != null) {
                        // Releases the channel object first, then clears the shared ad info so
                        // that later reports through getAdInfo see null.
                        getRewardVideo(RewardVideoAdLoader.this).destroy();
                    }
                    // 清空信息
                    if (getAdInfo(RewardVideoAdLoader.this) != null) {
                        setAdInfo(RewardVideoAdLoader.this, null);
                    }
                }

                @Override
                public void requestBidding(List<UnionTracker.UnionDspTracker> unionDspTrackerList, AdInfo adInfo, long val2, DMAdBiddingCode biddingCode) {
                    //添加竞价地址
                    if (unionDspTrackerList != null) {
                        // Builds the tracker from the ad info passed in, not the loader's, and
                        // adds it to the caller's list; a null list adds nothing.
                        unionDspTrackerList.add(OpenUtils.createChannelTracker(adInfo, ""));
                    }
                }

                @Override
                public void setRewardAdListener(DMTemplateAd.RewardAdListener rewardAdListener) {
                    // Stores the caller's listener on the loader, where every playback callback
                    // below looks it up afresh.
                    setRewardListener(RewardVideoAdLoader.this, rewardAdListener);
                }

                @Override
                public void showRewardVideoAd(Activity activity) {
                    if (getRewardVideo(RewardVideoAdLoader.this) != null) {
                        // Plays on the calling thread without passing the activity to the channel,
                        // whereas the interstitial wrapper checks the activity and posts to the UI
                        // thread.
                        getRewardVideo(RewardVideoAdLoader.this).showAD();
                    } else {
                        // Without a channel object the call only logs; the reward listener is not
                        // told.
                        Logger.error("激励视频播放失败,渠道广告对象为空");
                    }
                }

            };
            this.rewardVideo = new ZYRewardVideo(activity, adInfo.getPlacementId(), new ZYRewardVideoEventListener() {
                @Override
                public void onADLoaded() {
                    try {
                        //加载成功
                        if (getLoadListener(RewardVideoAdLoader.this) != null) {
                            // The whole handler is skipped when no load callback is set; otherwise
                            // both the channel object and the wrapper must exist before the eCPM
                            // is read.
                            if (getRewardVideo(RewardVideoAdLoader.this) != null && getAdWrapper(RewardVideoAdLoader.this) != null) {
                                //获取渠道竞价
                                int ecpm = getRewardVideo(RewardVideoAdLoader.this).getECPM();
                                //竞价结果异常
                                if (ecpm < 1) {
                                    // An eCPM below 1, for example 0, reaches notifyError as the
                                    // message "0" and stops the load.
                                    reportError(RewardVideoAdLoader.this, "" + ecpm);
                                    return;
                                }
                                //竞价因子
                                int bidFactor = 0;
                                if (getAdInfo(RewardVideoAdLoader.this) != null) {
                                    // The bid factor stays 0 when ad info is missing.
                                    bidFactor = getAdInfo(RewardVideoAdLoader.this).getBidFactor();
                                }
                                //根据渠道竞价和竞价因子计算竞价价格
                                long bidPrice = calcPrice(ecpm, bidFactor);
                                // The price is stored on the wrapper before the loaded callback so
                                // the caller can read it there.
                                getAdWrapper(RewardVideoAdLoader.this).setBidPrice(bidPrice);
                                //缓存渠道竞价、计算后的竞价、时间戳到adInfo里
                                if (getAdInfo(RewardVideoAdLoader.this) != null) {
                                    getAdInfo(RewardVideoAdLoader.this).setOriginPrice(ecpm);
                                    getAdInfo(RewardVideoAdLoader.this).setBidPrice(bidPrice);
                                    // The ad info records the raw eCPM, the scaled price and the
                                    // load time from ChannelUtils.
                                    getAdInfo(RewardVideoAdLoader.this).setTimestamp(getTimestamp());
                                }
                                //打印竞价日志
                                Logger.info("" + ecpm + "" + bidPrice + "");
                                //回调加载成功
                                getLoadListener(RewardVideoAdLoader.this).onRewardAdLoaded(getAdWrapper(RewardVideoAdLoader.this), getAdInfo(RewardVideoAdLoader.this));
                                //标记广告已经渲染完成
                                getAdWrapper(RewardVideoAdLoader.this).setReady(true);
                                // Order matters to the caller: onRewardAdLoaded runs first, then
                                // the wrapper is marked ready, then onRewardAdCached runs, so code
                                // in the loaded callback sees a wrapper that is not yet ready. No
                                // separate render step is needed, unlike the interstitial.
                                getLoadListener(RewardVideoAdLoader.this).onRewardAdCached(getAdWrapper(RewardVideoAdLoader.this), "");
                            } else {
                                //加载失败
                                reportError(RewardVideoAdLoader.this, "渠道返回的激励视频广告为空");
                            }
                        }
                    } catch (Throwable t) {
                        //加载失败
                        reportError(RewardVideoAdLoader.this, "" + t);
                    }
                }

                @Override
                public void onADFailed(ZYError adError) {
                    // Same fallback as the interstitial error path: if reading the error throws,
                    // the values read before the throw are used, or 0 and an empty message, and
                    // the failure still reaches onRewardAdReady.
                    int code = 0;
                    String msg = "";
                    try {
                        code = adError.getErrorCode();
                        msg = adError.getErrorMsg();
                    } catch (Throwable t) {
                        Logger.error("" + code + " ,msg= ");
                        //错误回调
                        if (getLoadListener(RewardVideoAdLoader.this) != null) {
                            getLoadListener(RewardVideoAdLoader.this).onRewardAdReady(getAdInfo(RewardVideoAdLoader.this), msg);
                        }
                        return;
                    }
                    Logger.error("" + code + " ,msg= " + msg);
                    //错误回调
                    if (getLoadListener(RewardVideoAdLoader.this) == null) {
                        return;
                    }
                    getLoadListener(RewardVideoAdLoader.this).onRewardAdReady(getAdInfo(RewardVideoAdLoader.this), msg);
                }

                @Override
                public void onADExposed() {
                    //曝光回调
                    Logger.info("");
                    // Exposure goes to the reward listener if one is set; the channel report runs
                    // regardless.
                    if (getRewardListener(RewardVideoAdLoader.this) != null) {
                        getRewardListener(RewardVideoAdLoader.this).onAdShow();
                    }
                    //渠道曝光
                    reportExposure(appContext, getAdInfo(RewardVideoAdLoader.this), "");
                }

                @Override
                public void onRewards() {
                    //到达激励
                    if (getRewardListener(RewardVideoAdLoader.this) != null) {
                        // Reward arrival is forwarded with the fixed arguments true, 0 and null,
                        // since the channel callback carries no reward details.
                        getRewardListener(RewardVideoAdLoader.this).onRewardArrived(true, 0, null);
                    }
                }

                @Override
                public void onVideoComplete() {
                    //视频播放完成回调
                    Logger.info("激励视频播放完成");
                    if (getRewardListener(RewardVideoAdLoader.this) != null) {
                        getRewardListener(RewardVideoAdLoader.this).onVideoComplete();
                    }
                }

                @Override
                public void onADClicked() {
                    //点击回调
                    if (getRewardListener(RewardVideoAdLoader.this) != null) {
                        // Click is forwarded to the reward listener if one is set, and is reported
                        // to ChannelUtils in any case.
                        getRewardListener(RewardVideoAdLoader.this).onAdClick();
                    }
                    //渠道点击
                    reportClick(appContext, getAdInfo(RewardVideoAdLoader.this), "");
                }

                @Override
                public void onADClosed() {
                    //关闭回调
                    Logger.info("激励视频页面关闭");
                    if (getRewardListener(RewardVideoAdLoader.this) != null) {
                        // Close is only forwarded; there is no channel report for it.
                        getRewardListener(RewardVideoAdLoader.this).onAdClose();
                    }
                }

                @Override
                public void onADError(ZYError zyError) {
                    //激励视频错误回调
                    try {
                        // If reading the error throws, for example on a null error, logging is
                        // skipped, but the listener still gets onVideoError just as on the normal
                        // path.
                        Logger.error("激励视频广告出错, code= " + zyError.getErrorCode() + " ,msg= " + zyError.getErrorMsg());
                    } catch (Throwable t) {
                        if (getRewardListener(RewardVideoAdLoader.this) != null) {
                            getRewardListener(RewardVideoAdLoader.this).onVideoError();
                        }
                        return;
                    }
                    if (getRewardListener(RewardVideoAdLoader.this) == null) {
                        return;
                    }
                    getRewardListener(RewardVideoAdLoader.this).onVideoError();
                }

            });
            // Starts the load; the result arrives through onADLoaded or onADFailed above.
            this.rewardVideo.loadAD();
        } catch (Throwable t) {
            if (loadListener != null) {
                // Uses the parameter because the field may not be set yet, for example when a null
                // activity throws at getApplicationContext; any setup throw becomes the failure
                // message.
                loadListener.onRewardAdReady(adInfo, "" + t);
            }
        }
    }


    /**
     * Shared failure path for the wrapper and the event listener: logs the message and forwards it
     * to onRewardAdReady; with no callback set, it only logs.
     */
    public final void notifyError(String msg) {
        Logger.error(msg);
        if (this.loadListener != null) {
            this.loadListener.onRewardAdReady(this.adInfo, msg);
        }
    }



    public static DMTemplateAd.RewardAdListener setRewardListener(RewardVideoAdLoader rewardVideoAdLoader, DMTemplateAd.RewardAdListener rewardListener) {
        rewardVideoAdLoader.rewardListener = rewardListener;
        return rewardVideoAdLoader.rewardListener;
    }

    public static long getTimestamp() {
        return ChannelUtils.currentTimeMillis();
    }

    /**
     * Called with null by the wrapper's destroy; every later getAdInfo caller then receives null.
     */
    public static AdInfo setAdInfo(RewardVideoAdLoader rewardVideoAdLoader, AdInfo adInfo) {
        rewardVideoAdLoader.adInfo = adInfo;
        return rewardVideoAdLoader.adInfo;
    }

    public static AdInfo getAdInfo(RewardVideoAdLoader rewardVideoAdLoader) {
        return rewardVideoAdLoader.adInfo;
    }

    public static RewardAdCallback getLoadListener(RewardVideoAdLoader rewardVideoAdLoader) {
        return rewardVideoAdLoader.loadListener;
    }

    public static TemplateAdImpl getAdWrapper(RewardVideoAdLoader rewardVideoAdLoader) {
        return rewardVideoAdLoader.adWrapper;
    }

    public static ZYRewardVideo getRewardVideo(RewardVideoAdLoader rewardVideoAdLoader) {
        return rewardVideoAdLoader.rewardVideo;
    }


    public static DMTemplateAd.RewardAdListener getRewardListener(RewardVideoAdLoader rewardVideoAdLoader) {
        return rewardVideoAdLoader.rewardListener;
    }

    public static void reportExposure(Context appContext, AdInfo adInfo, String msg) {
        ChannelUtils.reportAdExposure(appContext, adInfo, msg);
    }

    public static void reportError(RewardVideoAdLoader rewardVideoAdLoader, String msg) {
        rewardVideoAdLoader.notifyError(msg);
    }

    public static void reportBidSuccess(Context appContext, AdInfo adInfo, String msg) {
        ChannelUtils.reportBidWin(appContext, adInfo, msg);
    }

    public static void reportBidFailure(Context appContext, AdInfo adInfo, String msg) {
        ChannelUtils.reportBidLoss(appContext, adInfo, msg);
    }

    /**
     * Takes the integer eCPM and bid factor, widened to long and float, and leaves the scaling to
     * ChannelUtils.scaleValue.
     */
    public static long calcPrice(long originPrice, float bidFactor) {
        return ChannelUtils.scaleValue(originPrice, bidFactor);
    }

    public static void reportClick(Context appContext, AdInfo adInfo, String msg) {
        ChannelUtils.reportAdClick(appContext, adInfo, msg);
    }


}
