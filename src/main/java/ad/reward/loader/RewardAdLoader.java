/*
 * Loads one ad for a rewarded placement, shows it, and decides whether the viewer earned the
 * reward. The constructor picks a pooled loader (the session) for the site and prepares a request
 * builder. show, setActivity, setHostActivity and showAd each start a load through that session,
 * and the results are handled in onAdLoad. handleLoadedAds takes the first result and dispatches
 * on its runtime type to a reward-video, interstitial, full-screen or native-insert display path,
 * each with its own callback. All paths share the rewardGranted flag: videos set it once watched
 * time passes a configured interval, the others on exposure, and each close reports it through
 * onRewardResult.
 */
package ad.reward.loader;

import android.app.Activity;
import android.content.Context;

import com.lrz.coroutine.Dispatcher;
import com.evveza.ad.api.AdApi;
import com.evveza.ad.partner.base.activity.SDKInsertActivity;
import com.evveza.common.YYHandler;
import com.evveza.common.util.LoadingDialogUtil;
import com.zenvorio.common.Util;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

import ad.sdk.report.bid.model.BiddingManager;
import ad.sdk.AdSdk;
import ad.core2.AdController;
import ad.core2.AdRequest2;
import ad.core.callback.AdEventCallback;
import ad.core.callback.ExtendedAdListener;
import app.ad.manager.AdLoaderRegistry;
import app.ad.manager.BaseAdManager;
import app.ad.pool.manager.AbsAdPoolManager;
import ad.callback.AdWrapper;
import ad.error.model.AdResponseHelper;
import app.ad.fullscreen.impl.FullScreenAd;
import app.ad.fullscreen.impl.FullScreenVideoCallback;
import app.ad.insert.impl.InsertAd;
import app.ad.insert.impl.InsertCallback;
import ad.sdk.model.view.base.NativeAd2;
import ad.reward.model.RewardAd;
import ad.reward.model.RewardAdListener;
import app.ad.core.display.AdShowFlag;
import app.ad.track.AdParamBuilder;
import app.ad.log.AdReporter;
import app.task.reward.ActionEcpmReward;
import app.ad.request.base.BaseRequestParams;
import app.ad.check.RewardAndInsertPool;
import app.ad.check.RewardCheckLoader;
import app.cache.ad.VipFreeState;
import ad.store.AdLocalStore;
import ya.b.y0.yi.reward.RewardAdController;
import app.config2.AdManager2;
import app.coroutine.task.schedule.ScheduledTask;
import app.coroutine.task.scheduler.TaskScheduler;

/**
 * The type arguments are the loaded ad wrapper type and the listener that receives show, click,
 * error and reward-result events.
 */
public class RewardAdLoader extends AdController<AdWrapper, ExtendedAdListener> {

    /**
     * Pending delayed check posted by scheduleRewardCheck when the video reports its reward is
     * ready; cancelTimer cancels it and nulls the field, so a new schedule never leaves an older
     * check running.
     */
    private ScheduledTask rewardTimer;

    /**
     * Used only by grants on sites 14 and 78 to compute an ad-free expiry; setRewardFreeTime
     * ignores non-positive values, so this stays at least 1.
     */
    private int rewardFreeTime = 20; // 默认免广告时间为 20 分钟

    /**
     * Passed unchanged to AdApi.notifyVideoReward; the four-argument constructor leaves it at 0.
     */
    private final int readTime;

    /**
     * Reset for each load in handleLoadedAds; grantReward returns early once it is set, and the
     * close handlers report it to the listener.
     */
    private boolean rewardGranted = false;
    /**
     * Any nonzero value skips reportAdEvent in every grant path of this class.
     */
    public int notifyTime = 0;// 通知时机，为 0 时在奖励发放时上报
    /**
     * May be rebuilt in updateSlotExtra, and later reward reports then send the rebuilt value.
     */
    private String extra;  // 激励视频的自定义参数
    /**
     * Set by setActivity and cleared by show; passed to loadSlot, and it also gates the privacy
     * dialog in onAdError2.
     */
    public boolean needPreload = false; // 是否需要预加载
    public boolean forcePreLoad = false; // 是否需要强制预加载
    /**
     * Copied from the first loaded ad in handleLoadedAds.
     */
    public int ecpm = 0;  // 本次加载广告的 ecpm
    /**
     * Receives onShow from onAdStart, and onHide from onAdClose2 or when setActivity decides not
     * to preload.
     */
    public AdEventCallback loadListener;
    public BaseRequestParams rewardExtra;

    /**
     * Delegates with readTime 0.
     */
    public RewardAdLoader(int siteId, int bookId, int chapterId, String extra) {
        this(siteId, bookId, chapterId, extra, 0);
    }

    public RewardAdLoader(int siteId, int bookId, int chapterId, String extra, int readTime) {
        super(siteId, bookId, chapterId);
        this.extra = extra;
        this.readTime = readTime;

        // Sites 81, 85 and 86 each use a RewardAndInsertPool keyed by their own id; any other site
        // uses a RewardCheckLoader keyed by its id.
        if (this.siteId == 81) {
            setSession(AdLoaderRegistry.getInstance().getOrCreateLoader(81, RewardAndInsertPool.class));
        } else if (this.siteId == 85) {
            setSession(AdLoaderRegistry.getInstance().getOrCreateLoader(85, RewardAndInsertPool.class));
        } else if (this.siteId == 86) {
            setSession(AdLoaderRegistry.getInstance().getOrCreateLoader(86, RewardAndInsertPool.class));
        } else {
            setSession(AdLoaderRegistry.getInstance().getOrCreateLoader(siteId, RewardCheckLoader.class));
        }

        // The site id serves as both site id and origin id; the builder is built again for each
        // load, so later setAdLoadPolicy calls apply to the next request.
        requestBuilder = new AdRequest2.AdRequestBuilder()
                .setSiteId(this.siteId)
                .setBookId(this.bookId)
                .setChapterId(this.chapterId)
                .setOriginId(this.siteId)
                .setExtra(this.extra);

        // Reads the config of the session chosen above. When joint load is on, the loader moves to
        // the shared pool 667, which is also the pool showAd switches to.
        if (session.hasValidConfig()) {
            // 站点 14、78 时按配置设置免广告时长
            if (session.siteId == 14 || session.siteId == 78) {
                setRewardFreeTime(session.currentConfig.getFreeMinutes());
            }

            if (this.session.currentConfig.isJointLoad()) {
                setSession(AdLoaderRegistry.getInstance().getOrCreateLoader(667, RewardAndInsertPool.class));
            }
        }
    }

    /**
     * Cancels any earlier check, then posts checkRewardTime on the main dispatcher one second
     * later. The start time is taken now, when the reward is ready, and is separate from the
     * exposure clock in showRewardAd.
     */
    private void scheduleRewardCheck(RewardAd response) {
        if (response == null) {
            return;
        }
        cancelTimer();
        long beginTime = System.currentTimeMillis();
        rewardTimer = TaskScheduler.postDelayedTask(Dispatcher.MAIN, () -> {
            checkRewardTime(response, beginTime);
        }, 1000L);
    }

    private void hideLoadingOnShow() {
        LoadingDialogUtil.hideLoading(activity, LoadingDialogUtil.REWARD_LOADING);
    }

    private void hideLoadingOnFail() {
        LoadingDialogUtil.hideLoading(activity, LoadingDialogUtil.REWARD_LOADING);
    }

    private void hideLoadingOnTimeout() {
        LoadingDialogUtil.hideLoading(activity, LoadingDialogUtil.REWARD_LOADING);
    }

    /**
     * Returns without granting when no listener is set, when the reward is already granted, when
     * AdSdk.isForeground is true, or for a Baidu ad while the app is in the background.
     */
    private void checkRewardTime(RewardAd response, long startTime) {
        if (listener == null) {
            return;
        }
        if (rewardGranted) {
            return;
        }
        if (AdSdk.isForeground()) {
            return;
        }
        // 百度广告在后台时不检查
        if ("baidu".equals(response.commonParams().getCp())
                && AdSdk.isAppInBackground()) {
            return;
        }

        // 播放记录的间隔时间，
        long backgroundTime = VipFreeState.getInstance().getPauseTime();
        // Watched time excludes paused time. For example, a start at 0, now 40,000 and 5,000 ms
        // paused give 35,000 ms, which exceeds the default 30,000 ms interval and grants the
        // reward.
        long intervalTime = System.currentTimeMillis() - startTime - backgroundTime;

        long rewardInterval = getRewardIntervalMs();
        if (AdManager2.getInstance().getPlatformConfig().isDebug()) {
            String msg = "退到后台时长: " + backgroundTime + " intervalTime: " + intervalTime + " 下发奖励需观看视频时长：" + rewardInterval + "毫秒";
        }
        // The comparison is strict, so watching exactly the interval does not grant.
        if (intervalTime > rewardInterval) {
            grantReward(response);
            cancelTimer();

            AdManager2.getInstance().getPlatformConfig().isDebug();
        }
    }

    /**
     * The flag is set before any reporting, so a second call, from the timer, the SDK reward event
     * or the close fallback, returns at the guard and nothing is reported or counted twice.
     */
    private void grantReward(RewardAd response) {
        if (rewardGranted) {
            return;
        }
        rewardGranted = true;
        if (notifyTime == 0) {
            reportAdEvent(response.commonParams().getCp(), this.extra);
        }

        // 直接在此处记录免广告时间
        if (this.siteId == 14 || this.siteId == 78) {
            // For example, 20 minutes gives now + 1,200,000 ms. Multiplying by the long 60000L
            // keeps the product from overflowing int.
            AdLocalStore.saveRewardVideoViewTime(System.currentTimeMillis() + rewardFreeTime * 60000L);
        } else {
            AdSdk.resetState();
        }
        // The view count is kept per slot site, so every grant path must increment it exactly once.
        AdLocalStore.incrementRewardVideoViewTimes(response.commonParams().getSlot().siteId);
        if (listener != null) {
            // Passes the slot so the listener can open the ad's detail for that slot.
            listener.openAdDetail(activity, response.commonParams().getSlot());
        }

        cancelTimer();
    }

    private void cancelTimer() {
        if (rewardTimer != null) {
            rewardTimer.cancel();
            rewardTimer = null;
        }
    }

    /**
     * Reports the loader's own siteId, not the slot's site, together with readTime.
     */
    private void reportAdEvent(String cp, String extra) {
        AdApi.notifyVideoReward(siteId, cp, extra, readTime);
    }

    public void show(Activity activity, ExtendedAdListener listener) {
        // A show takes the ad for showing, also after this loader preloaded (setActivity).
        needPreload = false;
        // A loader made before its site's config was served (a screen's, kept for every show) joins
        // the shared pool once the served config turns it on, as the constructor does.
        if (session.hasValidConfig() && session.currentConfig.isJointLoad()) {
            setSession(AdLoaderRegistry.getInstance().getOrCreateLoader(667, RewardAndInsertPool.class));
        }
        // The listener is set before attachActivity starts the load, so load and show callbacks
        // can reach it.
        setListener(listener);
        attachActivity(activity);
    }

    @Override
    public void onAdLoad(List<AdWrapper> responses) {
        // Hides the loading dialog 200 ms later on the main dispatcher, while the ads are handled
        // in a separate post on the weak handler instead of inline.
        TaskScheduler.postDelayed(Dispatcher.MAIN, this::hideLoadingOnFail, 200);
        YYHandler.getInstance().weakHandler.post(() -> handleLoadedAds(responses));
    }

    /**
     * Expects a non-empty list, since get(0) throws on an empty one. It clears the reward flag and
     * AdShowFlag so the state from a previous ad does not carry over.
     */
    private void handleLoadedAds(List<AdWrapper> responses) {
        rewardGranted = false;
        AdShowFlag.set(false);

        // 只取第一个广告
        AdWrapper response = responses.get(0);
        // Only the InsertAd branch reads mode, which is switched to full when RewardAdController
        // chooses this response.
        int mode = ShowMode.MODE_SIMPLE; // 当前模式
        // 判断是否切换为全屏模式
        if (RewardAdController.getInstance().shouldShow(response)) {
            AdManager2.getInstance().getPlatformConfig().isDebug();
            mode = ShowMode.MODE_FULL;
            response.commonParams().getExtra().switchType = 4; // 广告下发切换的统计
        }

        // This must run before any grant, so that reports and the slot carry the ecpm-based extra.
        updateSlotExtra(response);
        ecpm = response.commonParams().getEcpm();

        if (listener != null) {
            listener.onAdWillShow();
        }

        // 登记当前广告位
        AdSdk.getLifecycleTracker().registerSlot(response.commonParams().getSlot().adContentItem.config.siteId);

        if (response instanceof RewardAd) {


            // Bidding is recorded only for reward videos: sites 81, 85 and 86 under their own id,
            // and every other site under 667.
            if (siteId == 81) {
                BiddingManager.addSiteAd(81, response.commonParams().getSortEcpm(), response.commonParams().getCp());
            } else if (siteId == 85) {
                BiddingManager.addSiteAd(85, response.commonParams().getSortEcpm(), response.commonParams().getCp());
            } else if (siteId == 86) {
                BiddingManager.addSiteAd(86, response.commonParams().getSortEcpm(), response.commonParams().getCp());
            } else {
                BiddingManager.addSiteAd(667, response.commonParams().getSortEcpm(), response.commonParams().getCp());
            }

            showRewardAd((RewardAd) response);
        } else if (response instanceof InsertAd) {
            if (mode != ShowMode.MODE_SIMPLE) {
                ((InsertAd) response).addFullMode();
            }

            showInsertAd((InsertAd) response);

        } else if (response instanceof FullScreenAd) {
            showFullScreenAd((FullScreenAd) response);
        } else if (response instanceof NativeAd2) {
            // Any other wrapper type is not shown, and this method sends the listener no result
            // for it.
            showSdkInsertAd((NativeAd2) response);
        }
    }

    /**
     * Acts only when reward params were set with localId 100, and then casts them to
     * ActionEcpmReward. The extra is rebuilt from the loaded ad's ecpm and stored on both the
     * loader and the slot.
     */
    private void updateSlotExtra(AdWrapper response) {
        if (this.rewardExtra == null) {
            return;
        }

        if (this.rewardExtra.localId == 100) {
            this.extra = AdParamBuilder.buildExtra((ActionEcpmReward) this.rewardExtra, response.commonParams().getEcpm());
            response.commonParams().getSlot().extra = this.extra;
        }
    }

    /**
     * Does nothing when there is no builder; returns this so calls can be chained.
     */
    public RewardAdLoader setAdLoadPolicy(int policy) {
        if (requestBuilder != null) {
            requestBuilder.setLoadPolicy(policy);
        }

        return this;
    }

    public RewardAdLoader setForcePreLoad(boolean forcePreLoad) {
        this.forcePreLoad = forcePreLoad;
        return this;
    }

    public RewardAdLoader setLoadListener(AdEventCallback loadListener) {
        this.loadListener = loadListener;
        return this;
    }

    public RewardAdLoader setNotifyTime(int notifyTime) {
        this.notifyTime = notifyTime;
        return this;
    }

    public void setRewardExtra(BaseRequestParams params) {
        rewardExtra = params;
    }

    /**
     * A value of zero or less keeps the previous time. For example, a config giving 0 leaves the
     * default of 20 minutes.
     */
    public void setRewardFreeTime(int minutes) {
        if (minutes <= 0) {
            return;
        }
        rewardFreeTime = minutes;
    }

    /**
     * Treats the session's config version as seconds. For example, 15 gives 15,000 ms, while zero
     * or a negative value falls back to 30,000 ms.
     */
    private long getRewardIntervalMs() {
        int second = session.getConfigVersion();
        return second > 0 ? second * 1000L : 30000L;
    }

    private void resetLoaderState() {
        // The registry loader for this siteId can differ from the current session, for example
        // when the session is pool 667. In that case both load pending ads, and then onAdRequest
        // runs.
        BaseAdManager<? extends AdWrapper> loader = AdLoaderRegistry.getInstance().getLoader(siteId);
        if (this.session.siteId != loader.siteId) {
            loader.loadPendingAd();
        }

        this.session.loadPendingAd();

        onAdRequest(activity);
    }

    /**
     * Only pool managers have their shown ads cleared; other session types are left unchanged.
     */
    private void resetLoadState() {
        if (this.session instanceof AbsAdPoolManager) {
            AbsAdPoolManager absAdPoolManager = (AbsAdPoolManager) this.session;
            absAdPoolManager.clearShowAds();
        }
    }

    /**
     * Opens the native ad in SDKInsertActivity. Exposure counts as the reward, and close reports
     * the result with true as the second argument, as the interstitial and full-screen paths do.
     */
    private void showSdkInsertAd(NativeAd2 response) {
        SDKInsertActivity.launch(activity, response, new InsertCallback() {
            @Override
            public void onAdClose(AdWrapper response) {
                AdSdk.reload();
                resetLoadState();
                response.destroy();
                if (listener != null) {
                    listener.onRewardResult(rewardGranted, true);
                }
            }

            @Override
            public void onAdClick(AdWrapper response) {
                if (listener != null) {
                    listener.onAdClick(response);
                }
            }

            @Override
            public void onAdError(int errorCode, String errorMessage) {
                if (listener != null) {
                    listener.onError(errorCode, errorMessage);
                }
            }

            @Override
            public void onAdExposed(AdWrapper response) {
                // Here exposure alone grants, with no watch-time check. The grant steps are
                // written inline and skip the grantReward guard.
                rewardGranted = true;
                if (notifyTime == 0) {
                    reportAdEvent(response.commonParams().getCp(), extra);
                }

                // 直接在此处记录免广告时间
                if (siteId == 14 || siteId == 78) {
                    AdLocalStore.saveRewardVideoViewTime(System.currentTimeMillis() + rewardFreeTime * 60000L);
                } else {
                    AdSdk.resetState();
                }
                AdLocalStore.incrementRewardVideoViewTimes(response.commonParams().getSlot().siteId);
                if (listener != null) {
                    listener.onAdExposed();
                    listener.openAdDetail(activity, response.commonParams().getSlot());
                }
            }

            @Override
            public void onStartDownload() {
            }

            @Override
            public void onDownloadTipsDialogShow() {
            }

            @Override
            public void onDownloadTipsDialogDismiss() {
            }


            @Override
            public void onAdLoaded(AdWrapper response) {
                AdResponseHelper.handleAdEvent(this, response);
            }

            @Override
            public void onAdShown() {
                AdResponseHelper.handleListener(this);
            }
        });

        // Called after the callback is registered.
        response.viewWillAppear(null);
    }

    private void showRewardAd(RewardAd rewardAd) {
        // Held in an array so the anonymous listener can restart the clock on exposure.
        long[] startTime = new long[]{System.currentTimeMillis()}; // 记录开始时间

        // Clears earlier pause time before this video starts.
        VipFreeState.getInstance().reset(); // 重置暂停时间记录
        AdSdk.getLifecycleTracker().setCurrentAd(rewardAd);  // 登记当前广告
        rewardAd.showReward(activity, new RewardAdListener() {
            @Override
            public void onAdLoaded(AdWrapper response) {
                AdResponseHelper.handleAdEvent(this, response);
            }

            @Override
            public void onAdShown() {
                AdResponseHelper.handleListener(this);
            }

            @Override
            public void onAdClose(AdWrapper response) {
                // Clears the tracked ad before reloading and destroying the response.
                AdSdk.getLifecycleTracker().setCurrentAd(null);
                AdSdk.reload();
                resetLoadState();
                response.destroy();
                if (listener != null) {
                    // Fallback for when neither the timer nor the SDK reward event granted: the
                    // watched time is recomputed from the exposure clock. For example, exposure at
                    // 10,000, close at 45,000 and no pause give 35,000 ms, which exceeds 30,000.
                    if (!rewardGranted) {
                        long backgroundTime = VipFreeState.getInstance().getPauseTime();
                        long intervalTime = System.currentTimeMillis() - startTime[0] - backgroundTime;
                        long rewardInterval = getRewardIntervalMs();
                        if (AdManager2.getInstance().getPlatformConfig().isDebug()) {
                            String msg = "intervalTime: " + intervalTime + " 下发奖励需观看视频时长：" + rewardInterval + "毫秒";
                        }

                        if (intervalTime > rewardInterval) {
                            onReward();
                        }
                    }
                    // False as the second argument marks the reward-video path; the other paths
                    // pass true.
                    listener.onRewardResult(rewardGranted, false);
                    VipFreeState.getInstance().reset(); // 重置暂停时间记录
                }
                // Runs whether or not a listener is set, so no timer check survives the close.
                cancelTimer();
            }

            @Override
            public void onAdExposed(AdWrapper response) {
                if (listener != null) {
                    listener.onAdExposed();

                    // Restarts the clock at exposure so loading time before the video is visible
                    // is not counted; this only happens when a listener is set.
                    startTime[0] = System.currentTimeMillis();
                    VipFreeState.getInstance().setPlaying(true); // 标记暂停时间
                }
            }

            @Override
            public void onAdError(int errorCode, String errorMessage) {
                if (listener != null) {
                    listener.onError(errorCode, errorMessage);
                }
                cancelTimer();
            }

            @Override
            public void onAdClick(AdWrapper response) {
                if (listener != null) {
                    listener.onAdClick(response);
                }
            }

            @Override
            public void onVideoError(int errorCode, String errorMessage) {
                if (listener != null) {
                    listener.onError(errorCode, errorMessage);
                }
                cancelTimer();
            }

            @Override
            public void onRewardReady() {
                // Arms the one-second watch-time check.
                scheduleRewardCheck(rewardAd);
            }

            @Override
            public void onStartDownload() {
            }

            @Override
            public void onDownloadTipsDialogShow() {
            }

            @Override
            public void onDownloadTipsDialogDismiss() {
            }

            @Override
            public void onReward() {
                AdManager2.getInstance().getPlatformConfig().isDebug();
                // The SDK's own reward event grants at once, without an interval check.
                grantReward(rewardAd);
            }
        });

        rewardAd.viewWillAppear(null);
    }

    private void showInsertAd(InsertAd response) {
        if (AdManager2.getInstance().getPlatformConfig().isDebug()) {
            String msg = "显示插屏广告: " + response.commonParams().getCp();
        }

        // The tracked ad is cleared again in onAdClose.
        AdSdk.getLifecycleTracker().setCurrentAd(response);
        response.showInsert(activity, new InsertCallback() {
            @Override
            public void onAdLoaded(AdWrapper response) {
                AdResponseHelper.handleAdEvent(this, response);
            }

            @Override
            public void onAdShown() {
                AdResponseHelper.handleListener(this);
            }

            @Override
            public void onAdClose(AdWrapper response) {
                AdSdk.getLifecycleTracker().setCurrentAd(null);
                AdSdk.reload();
                resetLoadState();
                response.destroy();
                if (listener != null) {
                    listener.onRewardResult(rewardGranted, true);
                }
            }

            @Override
            public void onAdClick(AdWrapper response) {
                if (listener != null) {
                    listener.onAdClick(response);
                }
                // A click on an interstitial switched to full mode in handleLoadedAds is recorded
                // against its cp.
                if (((InsertAd) response).hasFullMode()) {
                    RewardAdController.getInstance().recordReward(response.commonParams().getCp());
                }
            }

            @Override
            public void onAdError(int errorCode, String errorMessage) {
                if (listener != null) {
                    listener.onError(errorCode, errorMessage);
                }
            }

            @Override
            public void onAdExposed(AdWrapper response) {

                rewardGranted = true;
                if (notifyTime == 0) {
                    reportAdEvent(response.commonParams().getCp(), extra);
                }

                // 直接在此处记录免广告时间
                if (siteId == 14 || siteId == 78) {
                    AdLocalStore.saveRewardVideoViewTime(System.currentTimeMillis() + rewardFreeTime * 60000L);
                } else {
                    AdSdk.resetState();
                }
                AdLocalStore.incrementRewardVideoViewTimes(response.commonParams().getSlot().siteId);
                if (listener != null) {
                    listener.onAdExposed();
                    listener.openAdDetail(activity, response.commonParams().getSlot());
                }
            }

            @Override
            public void onStartDownload() {
            }

            @Override
            public void onDownloadTipsDialogShow() {
            }

            @Override
            public void onDownloadTipsDialogDismiss() {
            }
        });

        response.viewWillAppear(null);
    }

    /**
     * Works like the interstitial path: exposure grants and close reports with true. Completion
     * and skip events are ignored, and clicks are not recorded for full mode.
     */
    private void showFullScreenAd(FullScreenAd response) {
        if (AdManager2.getInstance().getPlatformConfig().isDebug()) {
            String msg = "显示插屏广告: " + response.commonParams().getCp();
        }

        AdSdk.getLifecycleTracker().setCurrentAd(response);
        response.showFullScreen(activity, new FullScreenVideoCallback() {
            @Override
            public void onAdLoaded(AdWrapper response) {
                AdResponseHelper.handleAdEvent(this, response);
            }

            @Override
            public void onAdShown() {
                AdResponseHelper.handleListener(this);
            }

            @Override
            public void onAdClose(AdWrapper response) {
                AdSdk.getLifecycleTracker().setCurrentAd(null);
                AdSdk.reload();
                resetLoadState();
                response.destroy();

                if (listener != null) {
                    listener.onRewardResult(rewardGranted, true);
                }
            }

            @Override
            public void onAdClick(AdWrapper response) {
                if (listener != null) {
                    listener.onAdClick(response);
                }

            }

            @Override
            public void onAdError(int errorCode, String errorMessage) {
                if (listener != null) {
                    listener.onError(errorCode, errorMessage);
                }
            }

            @Override
            public void onAdExposed(AdWrapper response) {
                rewardGranted = true;
                if (notifyTime == 0) {
                    reportAdEvent(response.commonParams().getCp(), extra);
                }

                // 直接在此处记录免广告时间
                if (siteId == 14 || siteId == 78) {
                    AdLocalStore.saveRewardVideoViewTime(System.currentTimeMillis() + rewardFreeTime * 60000L);
                } else {
                    AdSdk.resetState();
                }
                AdLocalStore.incrementRewardVideoViewTimes(response.commonParams().getSlot().siteId);
                if (listener != null) {
                    listener.onAdExposed();
                    listener.openAdDetail(activity, response.commonParams().getSlot());
                }
            }

            @Override
            public void onStartDownload() {
            }

            @Override
            public void onDownloadTipsDialogShow() {
            }

            @Override
            public void onDownloadTipsDialogDismiss() {
            }

            @Override
            public void playCompletion() {

            }

            @Override
            public void onSkippedVideo() {

            }
        });

        response.viewWillAppear(null);
    }

    @Override
    public void showAd(Context context, boolean isBackgroundLoad, boolean onlyRedirect) {
        // 站点 14、78 时按配置设置免广告时长
        if (session.siteId == 14 || session.siteId == 78) {
            // The free time is refreshed from the site's own config before the session switches to
            // the shared pool.
            if (session.currentConfig != null) {
                setRewardFreeTime(session.currentConfig.getFreeMinutes());
            }
        }

        // Always switches to pool 667; with onlyRedirect the method stops after this switch
        // without loading.
        setSession(AdLoaderRegistry.getInstance().getOrCreateLoader(667, RewardAndInsertPool.class));
        if (onlyRedirect) {
            return;
        }

        if (!isBackgroundLoad) {
            // Foreground loads pass needPreload; background loads go through loadWithRedirect with
            // false.
            session.loadSlot(context, requestBuilder.build(), needPreload, this);
        } else {
            session.loadWithRedirect(context, requestBuilder.build(), false, this);
        }
    }

    @Override
    public void attachActivity(final Activity activity) {
        super.attachActivity(activity);
        // The loading dialog is shown in a post on the main dispatcher, and the load/error/start
        // handlers hide it after 200 ms.
        TaskScheduler.post(Dispatcher.MAIN,
                () -> LoadingDialogUtil.showLoading(activity, LoadingDialogUtil.REWARD_LOADING, AdSdk.isGdprEnabled()));
        resetLoaderState();
        AdRequest2 autoLoadRequest = requestBuilder.build();
        //埋点start
        AdReporter.reportSessionStart(autoLoadRequest.requestKey, autoLoadRequest.siteId);
        session.loadSlot(activity, autoLoadRequest, needPreload, this);
    }

    @Override
    public void onAdError2(int errorCode, String errorMessage) {
        TaskScheduler.postDelayed(Dispatcher.MAIN, this::hideLoadingOnShow, 200);
        // On site 14 a failed load that was not a preload shows the privacy dialog, even when no
        // listener is set.
        if (!needPreload && siteId == 14) {
            AdSdk.showPrivacyDialog(activity);
        }
        if (listener == null) {
            return;
        }

        // 无网络时使用固定错误码
        if (!Util.Network.isConnected()) {
            listener.onError(30000, errorMessage);
        } else {
            listener.onError(errorCode, errorMessage);
        }
    }

    @Override
    public void onAdClick2() {

    }

    @Override
    public void onAdShow(Context context) {
        // Moves back to the site's RewardCheckLoader, which for sites 81, 85 and 86 is a different
        // session from the one the constructor chose.
        setSession(AdLoaderRegistry.getInstance().getOrCreateLoader(siteId, RewardCheckLoader.class));
    }

    @Override
    public void onAdClose2() {
        if (loadListener != null) {
            loadListener.onHide();
        }
    }

    @Override
    public void onAdStart() {
        super.onAdStart();

        if (loadListener != null) {
            loadListener.onShow();
        }
        // Hides the loading dialog 200 ms after the ad starts.
        TaskScheduler.postDelayed(Dispatcher.MAIN, this::hideLoadingOnTimeout, 200);
    }

    @Override
    public void setActivity(Activity activity) {
        super.setActivity(activity);

        // Preloading is on by default. For a RewardAndInsertPool it is on when forced, or else
        // only when getAdType() is zero or less. For example, forcePreLoad false with ad type 2
        // gives no preload: loadListener.onHide runs and nothing loads.
        needPreload = true;
        if (session instanceof RewardAndInsertPool) {
            needPreload = forcePreLoad ? true : (session.getAdType() > 0 ? false : true);
        }

        if (needPreload == false) {
            if (loadListener != null) {
                loadListener.onHide();
            }
            return;
        }
        onAdRequest(activity);
        AdRequest2 autoLoadRequest = requestBuilder.build();
        //埋点start
        AdReporter.reportSessionStart(autoLoadRequest.requestKey, autoLoadRequest.siteId);
        resetLoaderState();
        session.loadSlot(activity, autoLoadRequest, needPreload, this);
    }

    @Override
    public void setHostActivity(Activity hostActivity) {
        super.setHostActivity(hostActivity);
        // Passes true for the redirect argument only when the session is not a
        // RewardAndInsertPool.
        session.loadWithRedirect(hostActivity, requestBuilder.build(), session instanceof RewardAndInsertPool == false, this);
    }

    /**
     * Source-only int constants for the display mode chosen in handleLoadedAds.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ShowMode {
        int MODE_SIMPLE = 0;
        int MODE_FULL = 1;
    }

    public int getRewardFreeTime() {
        return rewardFreeTime;
    }
}
