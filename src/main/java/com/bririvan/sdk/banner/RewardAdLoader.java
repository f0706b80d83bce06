/*
 * Loads one reward ad through the base loader's request path, prepares its media, and gives the
 * caller a template ad that can later open a full-screen reward page. requestAd stores the render
 * callback and sends an impression. On a response it clears the media fields, builds a
 * TemplateAdImpl whose methods close over that response, fills in bid price and shake settings,
 * and reports the ad loaded. Video creatives are then downloaded by loadVideo, and image creatives
 * take their first URL and are preloaded; both paths signal readiness through notifyReady. The
 * media fields and listeners are instance state read later, when the ad is shown.
 */
package com.bririvan.sdk.banner;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.bririvan.sdk.ads.ui.RewardImgActivity;
import com.bririvan.sdk.ads.ui.RewardVideoActivity;
import com.bririvan.sdk.callback.RewardAdCallback;
import com.bririvan.sdk.common.code.DMAdBiddingCode;
import com.bririvan.sdk.common.config.DMAdConfig;
import com.bririvan.sdk.common.proto.DMAdsApi;
import com.bririvan.sdk.common.proto.UnionConfig;
import com.bririvan.sdk.common.proto.UnionTracker;
import com.bririvan.sdk.device.ImageLoader;
import com.bririvan.sdk.device.Logger;
import com.bririvan.sdk.device.ViewUtils;
import com.bririvan.sdk.helper.AdHelper;
import com.bririvan.sdk.a0.VideoDownloader;
import com.bririvan.sdk.network.AdEventReporter;
import com.bririvan.sdk.network.AdRequestBuilder;
import com.bririvan.sdk.platform.bean.ShakeInfo;
import com.bririvan.sdk.platform.interfaces.ad.DMTemplateAd;
import com.bririvan.sdk.platform.utils.OpenUtils;
import com.bririvan.sdk.render.TemplateAdImpl;
import com.bririvan.sdk.report.ErrorCodes;
import com.bririvan.sdk.request.AdRequestCallback;
import com.bririvan.sdk.tracking.AdInfo;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class RewardAdLoader extends BaseAdLoader {
    /**
     * Shared by all loader instances and keyed by the response id made for each successful
     * response; within this class entries are only written, and each new response id gets false in
     * both maps.
     */
    public static Map<String, Boolean> responseFlags = new ConcurrentHashMap<>();
    public static Map<String, Boolean> responseFlagsCache = new ConcurrentHashMap<>();
    /**
     * imageUrl, videoUrl and videoFile hold the media of the latest response; showRewardVideoAd
     * treats any one of them being set as enough to open the reward page.
     */
    public String imageUrl;
    /**
     * Load-time callback set by requestAd for loaded, cached and failure events; every notify path
     * null-checks it, so after reset clears it, late results of an in-flight request are only
     * logged.
     */
    public RewardAdCallback renderListener;
    /**
     * Playback listener supplied by the caller through the template ad; it is handed to the reward
     * page and receives onVideoError when showing fails here.
     */
    public DMTemplateAd.RewardAdListener rewardAdListener;
    public String videoUrl;
    public File videoFile;

    /**
     * The base class gets the original context, but the stored field is replaced with the
     * application context. The slot's code id doubles as the request id, and a fresh tracker is
     * started for the slot; the template id chosen here is recomputed with the same orientation
     * test when a response arrives.
     */
    public RewardAdLoader(Context context, DMAdConfig adConfig) {
        super(context);
        this.context = context.getApplicationContext();
        this.config = adConfig;
        String codeId = adConfig.getCodeId();
        this.requestId = codeId;
        AdInfo adInfo = new AdInfo();
        this.tracker = adInfo;
        adInfo.setDspId(UnionConfig.UnionDspId.UNION_DOMOB.getNumber());
        this.tracker.setCodeId(codeId);
        // Template id depends on the screen orientation
        if (OpenUtils.isVertical(context)) {
            this.tracker.setTemplateId(10002);
        } else {
            this.tracker.setTemplateId(70001);
        }
    }

    /**
     * The static helpers below let the anonymous callback classes read and write this loader's
     * fields and call its methods; each setter returns the value it stored.
     */
    public static DMTemplateAd.RewardAdListener setRewardListener(RewardAdLoader rewardAdLoader, DMTemplateAd.RewardAdListener rewardAdListener) {
        rewardAdLoader.rewardAdListener = rewardAdListener;
        return rewardAdListener;
    }

    public static String getVideoUrl(RewardAdLoader rewardAdLoader) {
        return rewardAdLoader.videoUrl;
    }

    public static String getImageUrl(RewardAdLoader rewardAdLoader) {
        return rewardAdLoader.imageUrl;
    }

    public static DMTemplateAd.RewardAdListener getRewardListener(RewardAdLoader rewardAdLoader) {
        return rewardAdLoader.rewardAdListener;
    }

    public static RewardAdCallback getRenderListener(RewardAdLoader rewardAdLoader) {
        return rewardAdLoader.renderListener;
    }

    @Override
    public String getLogTag() {
        // Prefix for every log line of this loader and for the tags passed to the bidding reports.
        return "多盟->激励视频->";
    }

    /**
     * Clears the per-load state when the ad is destroyed. The shared static flag maps and the URL
     * fields are not cleared here; the URL fields are cleared when the next response arrives.
     */
    public void reset() {
        try {
            this.adUnitId = "";
            // The config is only assigned in the constructor, so after this a requestAd call on
            // this instance reports the empty-config load failure.
            this.config = null;
            this.rewardAdListener = null;
            this.renderListener = null;
            this.videoFile = null;
            this.startTime = 0L;
        } catch (Throwable th) {
            Logger.error(getLogTag() + "页面销毁异常: " + th);
        }
    }

    public static File getVideoFile(RewardAdLoader rewardAdLoader) {
        return rewardAdLoader.videoFile;
    }

    public static String setImageUrl(RewardAdLoader rewardAdLoader, String str) {
        rewardAdLoader.imageUrl = str;
        return str;
    }

    public static void showError(RewardAdLoader rewardAdLoader, String str) {
        rewardAdLoader.onRenderFailed(str);
    }

    public static File setVideoFile(RewardAdLoader rewardAdLoader, File file) {
        rewardAdLoader.videoFile = file;
        return file;
    }

    /**
     * Reports a failure of the request stage together with the tracker; with no render callback
     * registered the failure is only logged.
     */
    public final void notifyLoadFailed(String str) {
        Logger.error(getLogTag() + str);
        RewardAdCallback rewardAdCallback = this.renderListener;
        if (rewardAdCallback != null) {
            rewardAdCallback.onAdLoadFailed(this.tracker, str);
        }
    }

    /**
     * Used once an ad object exists but its media could not be prepared; the callback receives the
     * fixed code -6001 with the message.
     */
    public final void onRenderFailed(String str) {
        Logger.error(getLogTag() + str);
        RewardAdCallback rewardAdCallback = this.renderListener;
        if (rewardAdCallback != null) {
            ErrorCodes.getCodeLoadFailed();
            rewardAdCallback.onRenderFail(-6001, str);
        }
    }

    public static void loadVideoAd(RewardAdLoader rewardAdLoader, DMAdsApi.RTBAdsResponseInfo.Seat.Ad ad, TemplateAdImpl templateAdImpl) {
        rewardAdLoader.loadVideo(ad, templateAdImpl);
    }

    public static void onAdReady(RewardAdLoader rewardAdLoader, TemplateAdImpl templateAdImpl) {
        rewardAdLoader.notifyReady(templateAdImpl);
    }

    public static void onLoadFailed(RewardAdLoader rewardAdLoader, String str) {
        rewardAdLoader.notifyLoadFailed(str);
    }

    /**
     * z is passed directly to the impression builder along with the request id and orientation.
     * The callback is stored before the config check, so a null config is reported through it
     * synchronously and no request is sent.
     */
    public void requestAd(boolean z, final RewardAdCallback rewardAdCallback) {
        this.renderListener = rewardAdCallback;
        DMAdsApi.RTBAdsRequest.Impression impression = AdRequestBuilder.getInstance().buildImpression(this.requestId, OpenUtils.isVertical(this.context), z);
        Context context = this.context;
        if (this.config == null) {
            notifyLoadFailed("广告配置为空");
            return;
        }
        requestAd(context, impression, this.config.getRequestId(), new AdRequestCallback() {
            @Override
            public void onSuccess(final DMAdsApi.RTBAdsResponseInfo.Seat.Ad ad, final int i) {
                try {
                    // The start time is taken when the response arrives, not when the request was
                    // sent; it becomes the tracker's response time and is passed to the reward
                    // page.
                    RewardAdLoader.this.startTime = BaseAdLoader.currentTime();
                    BaseAdLoader baseAdLoader = RewardAdLoader.this;
                    AdInfo adInfo = baseAdLoader.tracker;
                    if (adInfo != null) {
                        adInfo.setResponseTime(baseAdLoader.startTime);
                    }
                    // A new response id for every response; it keys the static flag maps and is
                    // handed to the reward page.
                    RewardAdLoader.this.adUnitId = ViewUtils.newResponseId();
                    Logger.info(RewardAdLoader.this.getLogTag() + "广告请求成功的时间: " + RewardAdLoader.this.startTime + " ms,responseId : " + RewardAdLoader.this.adUnitId);
                    if (ad != null) {
                        // Media of any earlier response on this loader is cleared before the new
                        // ad is prepared, so a show call cannot open stale media for the new ad.
                        RewardAdLoader.this.videoFile = null;
                        RewardAdLoader.this.videoUrl = null;
                        RewardAdLoader.this.imageUrl = null;
                        RewardAdLoader.responseFlags.put(RewardAdLoader.this.adUnitId, false);
                        RewardAdLoader.responseFlagsCache.put(RewardAdLoader.this.adUnitId, false);
                        final DMAdsApi.RTBAdsResponseInfo.Seat.Ad.CreativeType creativeType = ad.getCreativeType();
                        // Each method of this template ad closes over this response's ad and index
                        // i, but reads media, config and listeners from the loader fields at call
                        // time.
                        final TemplateAdImpl templateAdImpl = new TemplateAdImpl() {
                            @Override
                            public void destroy() {
                                RewardAdLoader.this.reset();
                            }

                            @Override
                            public void setRewardAdListener(DMTemplateAd.RewardAdListener rewardAdListener) {
                                RewardAdLoader.setRewardListener(RewardAdLoader.this, rewardAdListener);
                            }

                            @Override
                            public void showRewardVideoAd(final Activity activity) {
                                try {
                                    Logger.info(RewardAdLoader.this.getLogTag() + "广告准备播放");
                                    if (ad != null) {
                                        // Any one source is enough: a downloaded file, the video
                                        // URL, or the image URL. loadVideo stores the URL before
                                        // the download finishes, so for a video ad this check
                                        // passes as soon as loading has started.
                                        if (RewardAdLoader.getVideoFile(RewardAdLoader.this) != null || !TextUtils.isEmpty(RewardAdLoader.getVideoUrl(RewardAdLoader.this)) || !TextUtils.isEmpty(RewardAdLoader.getImageUrl(RewardAdLoader.this))) {
                                            if (activity != null) {
                                                // The launch is posted to the given activity's UI
                                                // thread; failures inside it are reported by
                                                // launchRewardPage, not by the catch below.
                                                activity.runOnUiThread(() -> launchRewardPage(creativeType, ad, i, activity));
                                                return;
                                            }
                                            // With no activity nothing is launched, and the reward
                                            // listener, if set, gets onVideoError.
                                            Logger.error(RewardAdLoader.this.getLogTag() + "传入的Activity为空,视频播放失败");
                                            if (RewardAdLoader.getRewardListener(RewardAdLoader.this) != null) {
                                                RewardAdLoader.getRewardListener(RewardAdLoader.this).onVideoError();
                                                return;
                                            }
                                            return;
                                        }
                                        Logger.error(RewardAdLoader.this.getLogTag() + "视频本地文件和链接都为空,播放失败");
                                        if (RewardAdLoader.getRewardListener(RewardAdLoader.this) != null) {
                                            RewardAdLoader.getRewardListener(RewardAdLoader.this).onVideoError();
                                        }
                                    } else {
                                        Logger.error(RewardAdLoader.this.getLogTag() + "广告数据为空,视频播放失败");
                                        if (RewardAdLoader.getRewardListener(RewardAdLoader.this) != null) {
                                            RewardAdLoader.getRewardListener(RewardAdLoader.this).onVideoError();
                                        }
                                    }
                                } catch (Throwable th) {
                                    Logger.error(RewardAdLoader.this.getLogTag() + "广告显示出现异常 : " + th);
                                }
                            }

                            // Video creatives go to the video page and every other type goes to
                            // the image page. Ad data reaches the page through its static
                            // setAdData, which has to run before startActivity so the page finds
                            // the data when it starts.
                            private void launchRewardPage(DMAdsApi.RTBAdsResponseInfo.Seat.Ad.CreativeType creativeType2, DMAdsApi.RTBAdsResponseInfo.Seat.Ad ad2, int i, Activity activity) {
                                try {
                                    Class<?> cls;
                                    if (creativeType2 == DMAdsApi.RTBAdsResponseInfo.Seat.Ad.CreativeType.Video) {
                                        cls = RewardVideoActivity.class;
                                        RewardVideoActivity.setAdData(RewardAdLoader.this.config, ad2, i, RewardAdLoader.getVideoUrl(RewardAdLoader.this), RewardAdLoader.getVideoFile(RewardAdLoader.this), RewardAdLoader.this.tracker, RewardAdLoader.this.startTime, RewardAdLoader.this.adUnitId, RewardAdLoader.this.adViewHolder, RewardAdLoader.getRewardListener(RewardAdLoader.this));
                                    } else {
                                        cls = RewardImgActivity.class;
                                        RewardImgActivity.setAdData(RewardAdLoader.this.config, ad2, i, RewardAdLoader.getImageUrl(RewardAdLoader.this), RewardAdLoader.this.tracker, RewardAdLoader.this.startTime, RewardAdLoader.this.adUnitId, RewardAdLoader.this.adViewHolder, RewardAdLoader.getRewardListener(RewardAdLoader.this));
                                    }
                                    Intent intent = new Intent(activity, cls);
                                    intent.addFlags(268435456);
                                    activity.startActivity(intent);
                                    // Any exception from the start or this follow-up call is
                                    // turned into onVideoError for the reward listener.
                                    ViewUtils.afterStartActivity(activity);
                                } catch (Throwable th) {
                                    Logger.error(RewardAdLoader.this.getLogTag() + "跳转激励视频页面出现异常: " + th);
                                    if (RewardAdLoader.getRewardListener(RewardAdLoader.this) != null) {
                                        RewardAdLoader.getRewardListener(RewardAdLoader.this).onVideoError();
                                    }
                                }
                            }

                            @Override
                            public void requestBidding(List<UnionTracker.UnionDspTracker> list, AdInfo channelInfo, long price, DMAdBiddingCode biddingCode) {
                                if (list != null) {
                                    list.add(OpenUtils.createChannelTracker(channelInfo, "聚合SDK->" + RewardAdLoader.this.getLogTag() + "组装竞价失败Tracker->"));
                                }
                                DMAdsApi.RTBAdsResponseInfo.Seat.Ad ad2 = ad;
                                if (ad2 != null) {
                                    AdEventReporter.reportLoss(ad2.getLnurl(), price, biddingCode, RewardAdLoader.this.getLogTag());
                                } else {
                                    Logger.error(RewardAdLoader.this.getLogTag() + "DMAdData对象为空,竞价失败无法上报");
                                }
                            }

                            @Override
                            public void biddingSuccess(long price) {
                                RewardAdLoader rewardAdLoader = RewardAdLoader.this;
                                rewardAdLoader.reportBidSuccess(rewardAdLoader.context, rewardAdLoader.tracker, "激励视频->");
                                DMAdsApi.RTBAdsResponseInfo.Seat.Ad ad2 = ad;
                                if (ad2 != null) {
                                    AdEventReporter.reportWin(ad2.getWinNoticeUrlList(), price, RewardAdLoader.this.getLogTag());
                                } else {
                                    Logger.error(RewardAdLoader.this.getLogTag() + "DMAdData对象为空,竞价成功上报失败");
                                }
                            }

                            @Override
                            public void biddingFailed(long price, DMAdBiddingCode biddingCode) {
                                RewardAdLoader rewardAdLoader = RewardAdLoader.this;
                                rewardAdLoader.reportBidFailure(rewardAdLoader.context, rewardAdLoader.tracker, "激励视频->");
                                DMAdsApi.RTBAdsResponseInfo.Seat.Ad ad2 = ad;
                                if (ad2 != null) {
                                    AdEventReporter.reportLoss(ad2.getLnurl(), price, biddingCode, RewardAdLoader.this.getLogTag());
                                } else {
                                    Logger.error(RewardAdLoader.this.getLogTag() + "DMAdData对象为空,竞价失败无法上报");
                                }
                            }
                        };
                        // The bid price is copied to the template ad for the caller and to the
                        // tracker both as bid price and as price.
                        long bidPrice = ad.getBidPrice();
                        templateAdImpl.setBidPrice(bidPrice);
                        AdInfo tracker = RewardAdLoader.this.tracker;
                        if (tracker != null) {
                            tracker.setBidPrice(bidPrice);
                            RewardAdLoader.this.tracker.setPrice(bidPrice);
                        }
                        // Same orientation rule as the constructor; the interaction config is
                        // looked up by template id, response index i and request id, and its
                        // interaction type is kept in status.
                        int templateId = OpenUtils.isVertical(RewardAdLoader.this.context) ? 10002 : 70001;
                        RewardAdLoader rewardAdLoader = RewardAdLoader.this;
                        rewardAdLoader.adViewHolder = AdHelper.getInteractionConfig(templateId, i, rewardAdLoader.requestId, rewardAdLoader.getLogTag());
                        rewardAdLoader.status = rewardAdLoader.adViewHolder.getInteractionType();
                        int status = rewardAdLoader.status;
                        // Only interaction types 1, 3 and 4 use the shake feature
                        if (status != 1 && status != 3 && status != 4) {
                            Logger.error(RewardAdLoader.this.getLogTag() + "未开启摇动功能,不回传加速度相关内容");
                        } else {
                            // Shake config type 2 takes the base loader's prepared shake info;
                            // type 1 builds one from the minimum acceleration derived from the
                            // configured shake level plus the base duration; any other value
                            // leaves the template ad without shake info.
                            int m = rewardAdLoader.adViewHolder.getShakeConfigType();
                            if (m == 2) {
                                templateAdImpl.setShakeInfo(RewardAdLoader.this.getShakeInfo());
                            } else if (m == 1) {
                                float calcShakeSpeed = BaseAdLoader.calcShakeSpeed(RewardAdLoader.this.adViewHolder.getShakeLevel());
                                Logger.info(RewardAdLoader.this.getLogTag() + "触发摇一摇的最低加速度: " + calcShakeSpeed);
                                templateAdImpl.setShakeInfo(new ShakeInfo(calcShakeSpeed, RewardAdLoader.this.getShakeDuration()));
                            }
                        }
                        // The loaded callback fires before any media is prepared; readiness is
                        // signalled only later, through notifyReady.
                        if (RewardAdLoader.getRenderListener(RewardAdLoader.this) != null) {
                            RewardAdLoader.getRenderListener(RewardAdLoader.this).onRewardAdLoaded(templateAdImpl, RewardAdLoader.this.tracker);
                        }
                        // Creative types other than Video and Image get no media step, so
                        // notifyReady is not reached for them and the ad stays not ready.
                        if (creativeType == DMAdsApi.RTBAdsResponseInfo.Seat.Ad.CreativeType.Video) {
                            RewardAdLoader.loadVideoAd(RewardAdLoader.this, ad, templateAdImpl);
                        } else if (creativeType == DMAdsApi.RTBAdsResponseInfo.Seat.Ad.CreativeType.Image) {
                            // Only the first image URL is used; an empty list or an empty first
                            // entry becomes a render failure, after the loaded callback has
                            // already fired.
                            List<String> imgUrlsList = ad.getMaterial().getImgUrlsList();
                            if (imgUrlsList.isEmpty()) {
                                RewardAdLoader.showError(RewardAdLoader.this, "广告素材列表为空");
                                return;
                            }
                            String str = imgUrlsList.get(0);
                            if (TextUtils.isEmpty(str)) {
                                RewardAdLoader.showError(RewardAdLoader.this, "广告素材内容为空");
                                return;
                            }
                            RewardAdLoader.setImageUrl(RewardAdLoader.this, str);
                            // Ready is signalled before the image preload starts, so showing does
                            // not wait for the preload to finish.
                            RewardAdLoader.onAdReady(RewardAdLoader.this, templateAdImpl);
                            ImageLoader.preload(RewardAdLoader.this.context, RewardAdLoader.getImageUrl(RewardAdLoader.this));
                        }
                    } else {
                        RewardAdLoader.onLoadFailed(RewardAdLoader.this, "广告内容为空");
                    }
                } catch (Throwable th) {
                    // Any exception while preparing the response is reported as a load failure
                    // with its text, even when the loaded callback has already fired.
                    RewardAdLoader.onLoadFailed(RewardAdLoader.this, "数据请求出错: " + th);
                }
            }

            @Override
            public void onFailed(int i, String str) {
                // The numeric failure code is dropped; only the message is forwarded.
                RewardAdLoader.onLoadFailed(RewardAdLoader.this, str);
            }
        });
    }

    /**
     * Stores the video URL before downloading, so showing can proceed from the URL alone.
     * Downloader results map to readiness: complete stores the file and signals ready, fallback
     * signals ready with only the URL, an update stores the new file and signals ready only when
     * its flag is true, and an error becomes a render failure.
     */
    public final void loadVideo(DMAdsApi.RTBAdsResponseInfo.Seat.Ad ad, final TemplateAdImpl templateAdImpl) {
        try {
            Logger.info(getLogTag() + "开始渲染");
            DMAdsApi.RTBAdsResponseInfo.Seat.Ad.Material material = ad.getMaterial();
            if (ad.getCreativeType() == DMAdsApi.RTBAdsResponseInfo.Seat.Ad.CreativeType.Video) {
                String videoUrl = material.getVideoUrl();
                this.videoUrl = videoUrl;
                new VideoDownloader(this.context, videoUrl, getLogTag(), new VideoDownloader.DownloadCallback2() {
                    @Override
                    public void onComplete(File file) {
                        RewardAdLoader.setVideoFile(RewardAdLoader.this, file);
                        RewardAdLoader.onAdReady(RewardAdLoader.this, templateAdImpl);
                    }

                    @Override
                    public void onFallback(String str) {
                        RewardAdLoader.onAdReady(RewardAdLoader.this, templateAdImpl);
                    }

                    @Override
                    public void onFileUpdate(File file, boolean z) {
                        RewardAdLoader.setVideoFile(RewardAdLoader.this, file);
                        if (z) {
                            RewardAdLoader.onAdReady(RewardAdLoader.this, templateAdImpl);
                        }
                    }

                    @Override
                    public void onError(String str) {
                        RewardAdLoader.showError(RewardAdLoader.this, str);
                    }
                });
                return;
            }
            // A creative that is not a video reaching this method is reported as an unsupported
            // type.
            onRenderFailed("广告类型暂不支持");
        } catch (Throwable th) {
            onRenderFailed("开始渲染出现异常 : " + th);
        }
    }

    /**
     * Marks the template ad ready, then reports it cached with a fixed source label; a null
     * template ad still produces the cached callback.
     */
    public final void notifyReady(TemplateAdImpl templateAdImpl) {
        if (templateAdImpl != null) {
            templateAdImpl.setReady(true);
        }
        if (this.renderListener != null) {
            this.renderListener.onRewardAdCached(templateAdImpl, "多盟");
        }
    }
}
