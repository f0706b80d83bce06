/*
 * Decides whether a popup ad may appear when the user leaves the reader, and if so loads and shows
 * it for site 57 through one shared controller instance. attachActivity runs canShowPopAd (daily
 * exposure cap, chapter window, reading-time and first-day rules), builds a request and passes it
 * to the session with this controller as listener. The session answers in onAdLoad, which starts a
 * 2 s retry timer and shows the first ad on the UI thread. showPopAdResponse picks insert,
 * full-screen or reward display. Their callbacks share showing, exposedCount and activityRef, and
 * may hand over to the related popup for site 57.
 */
package app.exitpop;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.lrz.coroutine.Dispatcher;
import com.evveza.common.YYLog;
import com.evveza.common.YYUtils;
import com.evveza.common.database.YYKv;
import com.evveza.scene.bean.inner.AppPopAdBean;

import java.lang.ref.WeakReference;
import java.util.List;

import app.config2.AdManager2;
import ad.sdk.AdSdk;
import ad.core2.AdController;
import ad.core2.AdRequest2;
import ad.core.listener.AdListener2;
import app.config3.ConfigControl;
import app.ad.manager.AdLoaderRegistry;
import ad.callback.AdWrapper;
import app.ad.fullscreen.impl.FullScreenAd;
import app.ad.fullscreen.impl.FullScreenVideoCallback;
import app.ad.insert.impl.InsertAd;
import app.ad.insert.impl.InsertCallback;
import ad.error.model.AdResponseHelper;
import ad.reward.model.RewardAd;
import ad.reward.model.RewardAdListener;
import ad.reward.model.RewardListenerBinder;
import adsdk.engine.ad.behavior.AdBehaviorHelper;
import app.ad.log.AdReporter;
import ad.cache.pool.AdPoolManager;
import app.ad.insert.InsertScreenManager;
import ad.store.AdLocalStore;
import app.coroutine.task.schedule.ScheduledTask;
import app.coroutine.task.scheduler.TaskScheduler;

/**
 * 退出阅读页弹窗广告控制器。
 * 负责检查弹窗配置、调度广告加载、处理广告展示及关闭/重试逻辑。
 */
public class ExitReadPopAd extends AdController<AdWrapper, AdListener2> {

    public final String TAG = "PopAdExitRead";
    /**
     * KV namespace and key that hold the date string saved by the popTime 1 rule in
     * shouldPopByReadTime; it is compared as text with YYUtils.getSimpleDate.
     */
    private static final String AD_KEEPALIVE_SP_ID = "yyad_kv_id";
    private static final String KEY_BOOT_TIME = "exit_read_first_boot_time";

    /** 当前阅读界面的 Activity 引用 */
    private WeakReference<Activity> activityRef;
    /** 当前已阅读的章节数量 */
    private int readChapterCount;
    /** 当日弹窗广告已曝光次数 */
    private int exposedCount;

    /** 待处理的 Activity 引用 */
    public WeakReference<Activity> pendingActivity;
    /** 广告展示中标志位 */
    public boolean showing;

    /**
     * Created lazily by getInstance; the annotation only silences the lint warning about a static
     * field reachable from an Activity.
     */
    @SuppressLint("StaticFieldLeak")
    public static ExitReadPopAd instance;

    /**
     * canShowPopAd reads this in its chapter-window check, so it must be up to date before
     * attachActivity runs.
     */
    public void setReadChapterCount(int count) {
        this.readChapterCount = count;
    }

    /** 更新当前阅读界面，用于退出时加载广告 */
    public void setCurrentActivity(Activity activity) {
        // onAdLoad reads only this field, so an ad that loads after the reference was cleared or
        // collected is dropped without being shown.
        this.activityRef = new WeakReference<>(activity);
        if (AdManager2.getInstance().getPlatformConfig().isLogEnabled()) {
            YYLog.logD(TAG, "当前界面：" + activity.getClass().getSimpleName());
        }
    }

    /** 未在展示广告且尚未记录时，记录 Activity 引用 */
    public void setPendingActivity(Activity activity) {
        // Only the first activity seen while no ad is showing is kept; later calls do nothing
        // until pendingActivity is null again.
        if (!showing && pendingActivity == null) {
            pendingActivity = new WeakReference<>(activity);
            showing = false;
        }
    }

    @Override
    public void onAdLoad(List<AdWrapper> adWrapperList) {
        // The reader screen may have closed between request and load; without a live, unfinished
        // activity there is no window to show the ad in.
        Activity activity = activityRef != null ? activityRef.get() : null;
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            YYLog.logD(TAG, "广告展示之前，当前界面已销毁：返回不处理");
            return;
        }

        // 2秒内广告未曝光则重新加载
        Activity finalActivity = activity;
        // Retry timer. If no exposure callback cancels it within 2000 ms, delayedLoad calls
        // attachActivity on the main dispatcher, which rechecks every pop condition before loading
        // again.
        ScheduledTask delayTask = TaskScheduler.schedule(Dispatcher.MAIN, () -> delayedLoad(finalActivity), 2000L);

        // Only the first ad is used; an empty list would throw IndexOutOfBoundsException here.
        AdWrapper ad = adWrapperList.get(0);
        // runOnUiThread runs the block at once when already on the main thread and posts it
        // otherwise.
        activity.runOnUiThread(() -> showPopAdResponse(ad, finalActivity, delayTask));
    }

    /** 延迟任务触发时重新加载广告 */
    private void delayedLoad(Activity act) {
        attachActivity(act);
    }

    /** 主线程展示弹窗广告，区分 Insert / FullScreen / Reward 类型 */
    private void showPopAdResponse(AdWrapper ad, Activity activity, ScheduledTask delayTask) {
        // Set before display and cleared by exposure, click or close callbacks; setPendingActivity
        // consults it.
        this.showing = true;
        AdSdk.getLifecycleTracker().trackAd(ad);
        RelatedPopHandle.getInstance().clearExposedCount(57);
        AdBehaviorHelper.setReadActivityEvokeHold(false);
        ad.commonParams().getExtra().skipFilter = true;
        ad.commonParams().getExtra().skipCache = true;

        // Each branch follows the same order: report the pool result, snapshot the tracker
        // baseline, show with a callback, then collect new views. An ad of any other type is not
        // shown, showing stays true, and only the retry timer remains.
        if (ad instanceof InsertAd) {
            AdReporter.reportAdPoolResult(ad);
            InsertAd insertAdObject = (InsertAd) ad;
            // The baseline is taken before the show call and collectNewViews runs right after it,
            // so the pair brackets whatever the show call adds.
            insertAdObject.getDialogAdTracker().snapshotBaseline(ad);
            insertAdObject.showInsert(activity, new InsertCallback() {
                @Override
                public void onAdLoaded(AdWrapper insertAd) {
                    AdResponseHelper.handleAdEvent(this, insertAd);
                }

                @Override
                public void onAdShown() {
                    AdResponseHelper.handleListener(this);
                    // When config 87 exists and the related popup accepts site 57, the ad is
                    // closed as soon as it is shown and the related popup appears in its place;
                    // otherwise both calls do nothing.
                    closePopAd(ad);
                    showPopAd(activity);
                }

                @Override
                public void onAdExposed(AdWrapper insertAd) {
                    // Exposure stops the retry. The count is reread from the store rather than
                    // taken from the field, so it stays correct across instances: with 2 stored, 3
                    // is saved, and with popCount 3 canShowPopAd then refuses.
                    delayTask.cancel();
                    showing = false;
                    exposedCount = AdLocalStore.getDailyCount("key_exit_read_pop_exposed_count") + 1;
                    AdLocalStore.saveDailyCountForKey("key_exit_read_pop_exposed_count", exposedCount);
                }

                @Override
                public void onAdClose(AdWrapper insertAd) {
                    showing = false;
                    YYLog.logD(TAG, "广告关闭");
                    // After close, the related popup is offered, the ad is destroyed, and the
                    // activity reference is dropped so a late onAdLoad for this screen returns
                    // early.
                    showPopAd(activity);
                    insertAd.destroy();
                    clearActivityRef();
                }

                @Override
                public void onAdClick(AdWrapper insertAd) {
                    // A click clears showing but leaves the retry timer running.
                    showing = false;
                }

                @Override
                public void onDownloadTipsDialogShow() {}

                @Override
                public void onDownloadTipsDialogDismiss() {}

                @Override
                public void onStartDownload() {}

                @Override
                public void onAdError(int errorCode, String message) {}
            });
            insertAdObject.getDialogAdTracker().collectNewViews(ad);
        } else if (ad instanceof FullScreenAd) {
            // Same sequence and callback handling as the insert branch, using the full-screen show
            // call.
            AdReporter.reportAdPoolResult(ad);
            FullScreenAd fullScreenAd = (FullScreenAd) ad;
            fullScreenAd.getDialogAdTracker().snapshotBaseline(ad);
            fullScreenAd.showFullScreen(activity, new FullScreenVideoCallback() {
                @Override
                public void onAdLoaded(AdWrapper videoAd) {
                    AdResponseHelper.handleAdEvent(this, videoAd);
                }

                @Override
                public void onAdShown() {
                    AdResponseHelper.handleListener(this);
                    closePopAd(ad);
                    showPopAd(activity);
                }

                @Override
                public void onAdExposed(AdWrapper videoAd) {
                    delayTask.cancel();
                    showing = false;
                    exposedCount = AdLocalStore.getDailyCount("key_exit_read_pop_exposed_count") + 1;
                    AdLocalStore.saveDailyCountForKey("key_exit_read_pop_exposed_count", exposedCount);
                }

                @Override
                public void onAdClose(AdWrapper videoAd) {
                    showing = false;
                    showPopAd(activity);
                    YYLog.logD(TAG, "广告关闭");
                    videoAd.destroy();
                    clearActivityRef();
                }

                @Override
                public void onSkippedVideo() {}

                @Override
                public void onAdClick(AdWrapper videoAd) {
                    showing = false;
                }

                @Override
                public void onDownloadTipsDialogShow() {}

                @Override
                public void onDownloadTipsDialogDismiss() {}

                @Override
                public void onStartDownload() {}

                @Override
                public void onAdError(int errorCode, String message) {}

                @Override
                public void playCompletion() {}
            });
            fullScreenAd.getDialogAdTracker().collectNewViews(ad);
        } else if (ad instanceof RewardAd) {
            // Same sequence as the other branches; the reward listener additionally registers
            // itself through RewardListenerBinder once the reward is ready.
            AdReporter.reportAdPoolResult(ad);
            RewardAd rewardAd = (RewardAd) ad;
            rewardAd.getDialogAdTracker().snapshotBaseline(ad);
            rewardAd.showReward(activity, new RewardAdListener() {
                @Override
                public void onAdLoaded(AdWrapper videoAd) {
                    AdResponseHelper.handleAdEvent(this, videoAd);
                }

                @Override
                public void onRewardReady() {
                    RewardListenerBinder.bindRewardListener(this);
                }

                @Override
                public void onAdShown() {
                    AdResponseHelper.handleListener(this);
                    closePopAd(ad);
                    showPopAd(activity);
                }

                @Override
                public void onAdExposed(AdWrapper videoAd) {
                    delayTask.cancel();
                    showing = false;
                    exposedCount = AdLocalStore.getDailyCount("key_exit_read_pop_exposed_count") + 1;
                    AdLocalStore.saveDailyCountForKey("key_exit_read_pop_exposed_count", exposedCount);
                }

                @Override
                public void onAdClose(AdWrapper videoAd) {
                    showing = false;
                    showPopAd(activity);
                    videoAd.destroy();
                    clearActivityRef();
                }

                @Override
                public void onVideoError(int code, String message) {}

                @Override
                public void onReward() {}

                @Override
                public void onAdClick(AdWrapper videoAd) {
                    showing = false;
                }

                @Override
                public void onDownloadTipsDialogShow() {}

                @Override
                public void onDownloadTipsDialogDismiss() {}

                @Override
                public void onStartDownload() {}

                @Override
                public void onAdError(int errorCode, String message) {}
            });
            rewardAd.getDialogAdTracker().collectNewViews(ad);
        }
    }

    /** 开关与关联弹窗条件满足时，展示关联弹窗 */
    private void showPopAd(Activity activity) {
        // Shares this exact test with closePopAd; config 87 is only checked for presence, not
        // contents.
        if (ConfigControl.getInstance().getConfig(87) != null &&
                RelatedPopHandle.getInstance().shouldShowForSite(57)) {
            RelatedPopHandle.getInstance().showForSite(activity, 57, 0);
        }
    }

    /** 释放当前界面引用 */
    private void clearActivityRef() {
        // Once cleared, onAdLoad ignores loaded ads until setCurrentActivity supplies a new
        // screen, because attachActivity never sets this field.
        if (activityRef != null) {
            activityRef.clear();
            activityRef = null;
        }
    }

    /**
     * Double-checked creation under the class lock keeps two threads from each building an
     * instance on first use.
     */
    public static ExitReadPopAd getInstance() {
        if (instance == null) {
            synchronized (ExitReadPopAd.class) {
                if (instance == null) {
                    instance = new ExitReadPopAd();
                }
            }
        }
        return instance;
    }

    public ExitReadPopAd() {
        // Site 57 with zero book and chapter; the starting session is the InsertScreenManager
        // loader for site 57, used by attachActivity until showAd swaps it.
        super(57, 0, 0);
        setSession(AdLoaderRegistry.getInstance().getOrCreateLoader(57, InsertScreenManager.class));
    }

    @Override
    public void release() {
        super.release();
    }

    @Override
    public void showAd(Context context, boolean preLoadConfig, boolean onlyRedirect) {
        AdManager2.getInstance().getPlatformConfig().isLogEnabled();
        // The session is replaced with the AdPoolManager loader for 668 and stays replaced, so
        // later attachActivity calls also load through it.
        setSession(AdLoaderRegistry.getInstance().getOrCreateLoader(668, AdPoolManager.class));
        requestBuilder.setSiteId(57);
        // With onlyRedirect the loader swap and site id still take effect, but no load starts.
        if (onlyRedirect) return;
        session.loadSlot(context, requestBuilder.build(), false, this);
    }

    /** 满足弹窗条件时开始加载广告 */
    @Override
    public void attachActivity(Activity activity) {
        // These early exits return silently, with no log and no retry.
        if (activity == null || activity.isDestroyed() || AdSdk.getAdPosition() == 4) {
            return;
        }
        AppPopAdBean adBean = AdManager2.getInstance().getAdConfig().getReaderExitPopAd();
        if (!canShowPopAd(adBean)) {
            return;
        }
        YYLog.logD(TAG, "开始加载广告 activity: " + activity);

        // The request time limit falls back to 2000 ms when the config gives zero or less: 0 gives
        // 2000, 1500 stays 1500. The builder is kept in the field so showAd can reuse it.
        requestBuilder = new AdRequest2.AdRequestBuilder()
                .setSiteId(57)
                .setOriginId(57)
                .setReqTimeLimit(adBean.getReqTimeLimit() <= 0 ? 2000 : adBean.getReqTimeLimit());
        AdRequest2 request = requestBuilder.build();
        AdReporter.reportSessionStart(request.requestKey, request.siteId);
        // Pending ads are loaded before the slot request, and this controller is the listener, so
        // results arrive in onAdLoad.
        session.loadPendingAd();
        session.loadSlot(activity, request, false, this);
    }

    /**
     * 检查是否满足弹窗条件：配置合法、当日次数未超限、章节范围符合、阅读时长达标。
     */
    public boolean canShowPopAd(AppPopAdBean adBean) {
        if (adBean == null) {
            YYLog.logD(TAG, "未加载到用户配置 ");
            return false;
        }
        if (!AdSdk.isAdSwitchOn()) {
            YYLog.logD(TAG, "广告被屏蔽，或者用户为vip，或者需要展示升级弹窗");
            return false;
        }

        // 当日弹窗广告已曝光次数
        exposedCount = AdLocalStore.getDailyCount("key_exit_read_pop_exposed_count");
        YYLog.logD(TAG, "退出阅读页已弹窗曝光次数： " + exposedCount + "  配置弹窗次数：" + adBean.popCount);
        // A popCount of -1 means no daily limit; with popCount 2 and 2 exposures already stored,
        // the check fails.
        if (-1 != adBean.popCount && exposedCount >= adBean.popCount) {
            return false;
        }

        YYLog.logD(TAG, "当前阅读章节数量: " + readChapterCount
                + " 起始章节数: " + adBean.popStartChapter
                + " 结束章节数: " + adBean.popEndChapter);
        // Both bounds at zero turns the popup off entirely.
        if (adBean.popStartChapter == 0 && adBean.popEndChapter == 0) {
            return false;
        }
        // The start bound is exclusive, the end bound inclusive, and -1 leaves the end open. With
        // start 3 and end 10, chapters 4 to 10 pass and chapter 3 fails; with end -1, chapter 50
        // passes; end 0 with a nonzero start always fails.
        if (adBean.popEndChapter == 0 || readChapterCount <= adBean.popStartChapter ||
                (adBean.popEndChapter != -1 && readChapterCount > adBean.popEndChapter)) {
            return false;
        }

        if (!shouldPopByReadTime(adBean)) {
            return false;
        }

        YYLog.logD(TAG, "最终满足弹窗条件");
        return true;
    }

    /**
     * 校验阅读时长是否达标：先检查当日累计阅读时长 >= 配置阈值；
     * 若 popTime=1（首日弹窗），还需确认是首次安装日期。
     */
    private boolean shouldPopByReadTime(AppPopAdBean adBean) {
        // The value compared as today's reading time comes from AdSdk.getCoinBalance. A negative
        // configured threshold always blocks: threshold 300 with value 120 fails, and 300 with 300
        // passes.
        int readTime = AdSdk.getCoinBalance();
        YYLog.logD(TAG, "配置时间阅读时间: " + adBean.getReadTime() + " 当日阅读时间：" + readTime);
        if (adBean.getReadTime() < 0 || readTime < adBean.getReadTime()) {
            YYLog.logD(TAG, "阅读时长不满足，不弹窗");
            return false;
        }

        // Reported as soon as the time threshold passes, even if the popTime rule below then
        // rejects.
        AdSdk.reportSimpleEvent("66-1-2", "show");
        // popTime 1 allows only the first day this rule is passed: no stored date, or one equal to
        // today, saves today and returns true, while a stored earlier date returns false. popTime
        // 2 always allows, and any other value rejects.
        if (adBean.popTime == 1) {
            YYLog.logD(TAG, "配置为首日弹出: ");
            String firstBootTime = YYKv.getStringValueWithID(AD_KEEPALIVE_SP_ID, KEY_BOOT_TIME, "");
            String currentDate = YYUtils.getSimpleDate();
            YYLog.logD(TAG, "是首次安装，记录首次启动时间: " + firstBootTime + " 当前时间: " + currentDate);
            if (TextUtils.isEmpty(firstBootTime) || firstBootTime.equals(currentDate)) {
                YYKv.putStringValueWithID(AD_KEEPALIVE_SP_ID, KEY_BOOT_TIME, currentDate);
                return true;
            }
            YYLog.logD(TAG, "不满足首次安装条件，安装日期为：" + firstBootTime);
        } else if (adBean.popTime == 2) {
            YYLog.logD(TAG, "弹窗配置为不限制，认为满足弹窗条件");
            return true;
        }
        AdManager2.getInstance().getPlatformConfig().isLogEnabled();
        return false;
    }

    @Override
    public void onAdShow(Context context) {}

    @Override
    public void onAdClick2() {}

    @Override
    public void onAdError2(int code, String msg) {
        AdManager2.getInstance().getPlatformConfig().isLogEnabled();
    }

    /**
     * Called from onAdShown before showPopAd: the ad is closed and the screen released only when
     * the related popup is about to take over.
     */
    public void closePopAd(AdWrapper insertAd) {
        if (ConfigControl.getInstance().getConfig(87) != null &&
                RelatedPopHandle.getInstance().shouldShowForSite(57)) {
            insertAd.tryCloseAd();
            clearActivityRef();
        }
    }
}
