/*
 * Shows an ad when the user leaves the app, under site id 84. The preload calls
 * (requestAdIfEligible, requestAdOnTabSwitch) load an ad only when the pop rules pass and the
 * loader is empty. attachActivity stores the target activity and requests the ad. onAdLoad then
 * passes the first result to showLoadedAd on the UI thread, and the show callbacks update the
 * persisted daily exposure count and release the activity. The one shared instance keeps the
 * activity in activityRef between these steps, and adShowing marks a show in progress. A 2-second
 * retry task re-enters attachActivity unless an exposure cancels it first.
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

import app.config3.ConfigControl;
import ad.sdk.AdSdk;
import ad.callback.AdWrapper;
import app.ad.fullscreen.impl.FullScreenAd;
import app.ad.fullscreen.impl.FullScreenVideoCallback;
import ad.error.model.AdResponseHelper;
import app.ad.insert.impl.InsertAd;
import app.ad.insert.impl.InsertCallback;
import ad.reward.model.RewardAd;
import ad.reward.model.RewardAdListener;
import ad.reward.model.RewardListenerBinder;
import ad.core2.AdController;
import ad.core2.AdRequest2;
import ad.core.listener.AdListener2;
import app.ad.manager.AdLoaderRegistry;
import app.config2.AdManager2;
import adsdk.engine.ad.behavior.AdBehaviorHelper;
import ad.cache.pool.AdPoolManager;
import app.ad.insert.InsertScreenManager;
import app.ad.log.AdReporter;
import ad.store.AdLocalStore;
import app.coroutine.task.schedule.ScheduledTask;
import app.coroutine.task.scheduler.TaskScheduler;

/**
 * 退出APP回弹广告
 */
public class ExitAppPopAd extends AdController<AdWrapper, AdListener2> {
    private static final String TAG = "PopAdExitApp";
    /**
     * Cached copy of the persisted daily count under key_exit_app_pop_exposed_count. It is reread
     * from AdLocalStore before each check and each increment, so the store stays the source of
     * truth.
     */
    private int exposedCount;
    /**
     * Created lazily by getInstance and held statically, so the preload, attach and show calls all
     * share one session, request builder and activityRef.
     */
    @SuppressLint("StaticFieldLeak")
    public static ExitAppPopAd instance = null;
    /**
     * Set true when showLoadedAd starts and reset by exposure, click or close.
     * recordPendingActivity refuses to record while it is true.
     */
    public boolean adShowing;
    /**
     * Weak so a finishing activity can be collected. onAdLoad drops any result that arrives while
     * this is null or points at a finished or destroyed activity, which includes a preload that
     * completes before attachActivity has run.
     */
    private WeakReference<Activity> activityRef;
    /**
     * Written by recordPendingActivity, and a non-null value blocks later records, so the first
     * recorded activity is kept until other code resets this field.
     */
    public WeakReference<Activity> pendingActivity;

    public ExitAppPopAd() {
        super(84, 0, 0);
        // Starts on the loader for site 84. showAd later swaps the session to pool loader 668, so
        // which loader a preload uses depends on whether showAd has already run.
        setSession(AdLoaderRegistry.getInstance().getOrCreateLoader(84, InsertScreenManager.class));
        exposedCount = AdLocalStore.getDailyCount("key_exit_app_pop_exposed_count");
        // Load policy 1 marks a preload. attachActivity sets this shared builder to 2, and that
        // value stays for later builds that don't set it back, as in showAd.
        requestBuilder = new AdRequest2.AdRequestBuilder().setSiteId(84).setOriginId(84).setLoadPolicy(1);
    }

    /**
     * Clearing and nulling the reference makes onAdLoad ignore further results until the next
     * attachActivity.
     */
    private void clearActivityRef() {
        if (activityRef != null) {
            activityRef.clear();
            activityRef = null;
        }
    }

    /**
     * Hands off to RelatedPopHandle's follow-up pop for site 84, but only when config 87 exists
     * and the handler agrees. It is called after an ad is shown or closed.
     */
    private void tryShowAd(Activity activity) {
        if (ConfigControl.getInstance().getConfig(87) != null) {
            if (RelatedPopHandle.getInstance().shouldShowForSite(84)) {
                RelatedPopHandle.getInstance().showForSite(activity, 84, 0);
            }
        }
    }

    /**
     * Double-checked creation: the outer test skips locking once the instance exists, and the
     * inner test stops a thread that waited on the lock from building a second one.
     */
    public static ExitAppPopAd getInstance() {
        if (instance == null) {
            synchronized (ExitAppPopAd.class) {
                if (instance == null) {
                    instance = new ExitAppPopAd();
                }
            }
        }
        return instance;
    }

    /**
     * Target of the retry timer set in onAdLoad. It reruns attachActivity on the same activity,
     * which rechecks eligibility and requests the ad again with policy 2.
     */
    private void showAdDelayed(Activity activity) {
        attachActivity(activity);
    }

    /**
     * Marks the show as in progress, resets the related pop's exposure count for site 84 and flags
     * the ad's extras as the exit pop. It then shows the ad with the callback for its type. task
     * is the 2-second retry from onAdLoad.
     */
    private void showLoadedAd(AdWrapper ad, Activity activity, ScheduledTask task) {
        adShowing = true;
        AdSdk.getLifecycleTracker().setCurrentAd(ad);
        RelatedPopHandle.getInstance().clearExposedCount(84);
        AdBehaviorHelper.setReadActivityEvokeHold(false);
        ad.commonParams().getExtra().exitPopShown = true;
        ad.commonParams().getExtra().exitPopLocked = true;
        if (ad instanceof InsertAd) {
            AdReporter.reportAdPoolResult(ad);
            InsertAd insertAd = (InsertAd) ad;
            // The baseline is taken before showInsert and compared by collectNewViews right after,
            // so the tracker sees the views the show added.
            insertAd.getDialogAdTracker().snapshotBaseline(ad);
            insertAd.showInsert(activity, new InsertCallback() {
                @Override
                public void onAdError(int code, String str) {
                }

                @Override
                public void onAdExposed(AdWrapper ad) {
                    // Exposure cancels the 2-second retry so attachActivity doesn't request
                    // another ad. The count is reread and incremented: a stored 2 becomes 3, and
                    // with popCount 3 checkPopCondition then refuses further pops today.
                    task.cancel();
                    adShowing = false;
                    exposedCount = AdLocalStore.getDailyCount("key_exit_app_pop_exposed_count") + 1;
                    AdLocalStore.saveDailyCountForKey("key_exit_app_pop_exposed_count", exposedCount);
                }

                @Override
                public void onAdClick(AdWrapper ad) {
                    adShowing = false;
                }

                @Override
                public void onAdClose(AdWrapper ad) {
                    // Close ends the pop: the follow-up pop gets its chance, the ad is destroyed
                    // and the activity is released, so a late load result is ignored.
                    adShowing = false;
                    YYLog.logD(TAG, "广告关闭");
                    tryShowAd(activity);
                    ad.destroy();
                    clearActivityRef();
                }

                @Override
                public void onDownloadTipsDialogShow() {

                }

                @Override
                public void onStartDownload() {

                }

                @Override
                public void onDownloadTipsDialogDismiss() {

                }

                @Override
                public void onAdLoaded(AdWrapper ad) {
                    AdResponseHelper.handleAdEvent(this, ad);
                }

                @Override
                public void onAdShown() {
                    // Once shown, closeAd may close this ad at once when the related pop is
                    // enabled for site 84, and tryShowAd then opens that pop.
                    AdResponseHelper.handleListener(this);
                    closeAd(ad);
                    tryShowAd(activity);
                }
            });
            insertAd.getDialogAdTracker().collectNewViews(ad);
        } else if (ad instanceof FullScreenAd) {
            // Full-screen ads follow the same order as inserts (report, baseline, show, collect),
            // and the extra video callbacks do nothing.
            AdReporter.reportAdPoolResult(ad);
            FullScreenAd fullScreenAd = (FullScreenAd) ad;
            fullScreenAd.getDialogAdTracker().snapshotBaseline(ad);
            fullScreenAd.showFullScreen(activity, new FullScreenVideoCallback() {
                @Override
                public void onAdError(int code, String str) {
                }

                @Override
                public void onAdExposed(AdWrapper ad) {
                    task.cancel();
                    adShowing = false;
                    exposedCount = AdLocalStore.getDailyCount("key_exit_app_pop_exposed_count") + 1;
                    AdLocalStore.saveDailyCountForKey("key_exit_app_pop_exposed_count", exposedCount);
                }

                @Override
                public void onAdClick(AdWrapper ad) {
                    adShowing = false;
                }

                @Override
                public void onAdClose(AdWrapper ad) {
                    adShowing = false;
                    tryShowAd(activity);
                    YYLog.logD(TAG, "广告关闭");
                    ad.destroy();
                    clearActivityRef();
                }

                @Override
                public void onDownloadTipsDialogShow() {

                }

                @Override
                public void onStartDownload() {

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

                @Override
                public void onAdLoaded(AdWrapper ad) {
                    AdResponseHelper.handleAdEvent(this, ad);
                }

                @Override
                public void onAdShown() {
                    AdResponseHelper.handleListener(this);
                    closeAd(ad);
                    tryShowAd(activity);
                }
            });
            fullScreenAd.getDialogAdTracker().collectNewViews(ad);
        } else if (ad instanceof RewardAd) {
            // Reward ads follow the same order. onRewardReady binds this listener through
            // RewardListenerBinder, and onReward itself does nothing here.
            AdReporter.reportAdPoolResult(ad);
            RewardAd rewardAd = (RewardAd) ad;
            rewardAd.getDialogAdTracker().snapshotBaseline(ad);
            rewardAd.showReward(activity, new RewardAdListener() {
                @Override
                public void onAdError(int code, String str) {
                }

                @Override
                public void onAdExposed(AdWrapper ad) {
                    task.cancel();
                    adShowing = false;
                    exposedCount = AdLocalStore.getDailyCount("key_exit_app_pop_exposed_count") + 1;
                    AdLocalStore.saveDailyCountForKey("key_exit_app_pop_exposed_count", exposedCount);
                }

                @Override
                public void onAdClick(AdWrapper ad) {
                    adShowing = false;
                }

                @Override
                public void onReward() {

                }

                @Override
                public void onAdClose(AdWrapper ad) {
                    adShowing = false;
                    tryShowAd(activity);
                    ad.destroy();
                    clearActivityRef();
                }

                @Override
                public void onDownloadTipsDialogShow() {

                }

                @Override
                public void onStartDownload() {

                }

                @Override
                public void onDownloadTipsDialogDismiss() {

                }

                @Override
                public void onRewardReady() {
                    RewardListenerBinder.bindRewardListener(this);
                }

                @Override
                public void onVideoError(int code, String message) {

                }

                @Override
                public void onAdLoaded(AdWrapper ad) {
                    AdResponseHelper.handleAdEvent(this, ad);
                }

                @Override
                public void onAdShown() {
                    AdResponseHelper.handleListener(this);
                    closeAd(ad);
                    tryShowAd(activity);
                }
            });
            rewardAd.getDialogAdTracker().collectNewViews(ad);
        }

    }


    /**
     * Records the activity only when nothing is showing and no activity is already pending.
     */
    public void recordPendingActivity(Activity activity) {
        if (adShowing || pendingActivity != null) {
            return;
        }
        pendingActivity = new WeakReference<>(activity);
        adShowing = false;

    }


    /**
     * Tab-switch preload, the same as requestAdIfEligible apart from the log line. It loads into
     * the current session on the top activity with policy 1 and noCache true, with this controller
     * as listener.
     */
    public void requestAdOnTabSwitch() {
        if (canRequestAd()) {
            YYLog.logD(TAG, "切换TAB 满足弹窗预加载条件，开始请求广告");
            session.loadSlot(AdSdk.getLifecycleTracker().getTopActivity(), requestBuilder.setLoadPolicy(1).build(), true, this);
        }
    }

    public void requestAdIfEligible() {
        if (canRequestAd()) {
            YYLog.logD(TAG, "满足弹窗预加载条件，开始请求广告");
            session.loadSlot(AdSdk.getLifecycleTracker().getTopActivity(), requestBuilder.setLoadPolicy(1).build(), true, this);
        }
    }

    @Override
    public void onAdLoad(List<AdWrapper> ads) {
        // Shows the first loaded ad only if the activity stored by attachActivity is still alive.
        Activity activity = activityRef != null ? activityRef.get() : null;
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            YYLog.logD(TAG, "广告展示之前，当前界面已销毁：返回不处理" + activity);
            return;
        }

// activity 是最终的局部引用
        Activity finalActivity = activity;
        // Schedules a retry on the main dispatcher after 2000 ms. If no exposure has cancelled it
        // by then, showAdDelayed calls attachActivity again.
        ScheduledTask task = TaskScheduler.schedule(Dispatcher.MAIN, () -> showAdDelayed(finalActivity), 2000);
        AdWrapper ad = ads.get(0);

        // runOnUiThread runs the show directly when already on the UI thread and otherwise posts
        // it there.
        activity.runOnUiThread(() -> showLoadedAd(ad, finalActivity, task));
    }


    @Override
    public void onAdClick2() {

    }

    /**
     * Applies three rules in order: the daily cap, the reading-time threshold, then the popTime
     * mode. A popCount of -1 turns off the cap; otherwise, for example, popCount 2 with 2
     * exposures today returns false.
     */
    public boolean checkPopCondition(AppPopAdBean appPopAdBean) {
        exposedCount = AdLocalStore.getDailyCount("key_exit_app_pop_exposed_count");
        YYLog.logD(TAG, "退出APP弹窗已弹出次数: " + exposedCount + "  配置弹窗次数: " + appPopAdBean.popCount);
        if (-1 != appPopAdBean.popCount && exposedCount >= appPopAdBean.popCount) {
            return false;
        }
        // Compares the value from AdSdk.getCoinBalance with getReadTime. A negative configured
        // value fails, and a pass reports event 66-1-6 even if popTime later rejects the pop.
        int readTime = AdSdk.getCoinBalance();
        YYLog.logD(TAG, "配置时间： " + appPopAdBean.getReadTime() + " 当日阅读时间：" + readTime);
        if (appPopAdBean.getReadTime() >= 0 && readTime >= appPopAdBean.getReadTime()) {
            AdSdk.reportSimpleEvent("66-1-6", "show");
        } else {
            YYLog.logD(TAG, "阅读时长不满足，不弹窗");
            return false;
        }

        int popTime = appPopAdBean.popTime;
        // popTime 1 passes only on the recorded first day. An empty stored date is set to today
        // and passes, the same date passes again, and any other date falls through to false.
        // popTime 2 passes, and any other value returns false.
        if (popTime == 1) {
            YYLog.logD(TAG, "配置为首日弹出: ");
            String firstDateStr = YYKv.getStringValueWithID("yyad_kv_id", "exit_app_first_boot_time", "");
            String dateStr = YYUtils.getSimpleDate();
            YYLog.logD(TAG, "首次安装，记录首次启动时间: " + firstDateStr + " 当前时间: " + dateStr);
            if (TextUtils.isEmpty(firstDateStr) || firstDateStr.equals(dateStr)) {
                YYKv.putStringValueWithID("yyad_kv_id", "exit_app_first_boot_time", dateStr);
                return true;
            } else {
                YYLog.logD(TAG, "不满足首次安装条件，安装日期为：" + firstDateStr);
            }
        } else if (popTime == 2) {
            YYLog.logD(TAG, "弹窗配置为不限制，认为满足弹窗条件");
            return true;
        }
        AdManager2.getInstance().getPlatformConfig().isLogEnabled();
        return false;
    }

    @Override
    public void onAdError2(int code, String message) {
        AdManager2.getInstance().getPlatformConfig().isLogEnabled();
        // A failed load releases the activity so no old target is kept.
        clearActivityRef();
    }

    @Override
    public void showAd(Context context, boolean noCache, boolean isUpdate) {
        AdManager2.getInstance().getPlatformConfig().isLogEnabled();
        setSession(AdLoaderRegistry.getInstance().getOrCreateLoader(668, AdPoolManager.class));
        requestBuilder.setSiteId(84);
        if (isUpdate) {
            return;
        }

        AdRequest2 request = requestBuilder.build();
        boolean noCache2 = request.loadPolicy == 1;
        if (noCache2) {
            if (session instanceof AdPoolManager) {
                ((AdPoolManager) session).updateBestAd();
            }

            if (AdManager2.getInstance().getPlatformConfig().isLogEnabled()) {
                YYLog.logD(TAG, "重定向到广告池668 后 当前池子广告数量：" + session.getAdType());
            }
            if (session.getAdType() > 0) {
                return;
            }
        }

        session.loadSlot(context, request, noCache2, this);
    }


    @Override
    public void attachActivity(Activity parentActivity) {
        // The activity is stored before any check. The early return for a null or destroyed
        // activity, a missing session or ad position 4 keeps the reference, while a failed
        // eligibility check clears it.
        activityRef = new WeakReference<>(parentActivity);
        if (parentActivity == null || parentActivity.isDestroyed() || session == null || AdSdk.getAdPosition() == 4) {
            return;
        }
        AppPopAdBean config = AdManager2.getInstance().getAdConfig().getExitAppPopAd();
        if (!isPopEligible(config)) {
            clearActivityRef();
            return;
        }
        YYLog.logD(TAG, "开始展示广告 ");
        // Policy 2 marks a real show request and stays on the shared builder for later builds.
        requestBuilder.setLoadPolicy(2);
        AdRequest2 request = requestBuilder.build();
        AdReporter.reportSessionStart(request.requestKey, request.siteId);
        session.clearRequestIds();
        session.loadSlot(parentActivity, request, false, this);
    }


    @Override
    public void release() {
        // The base controller is released first, then the activity reference.
        super.release();
        clearActivityRef();
    }


    /**
     * Closes the shown ad and releases the activity under the same config 87 and site 84 condition
     * as tryShowAd, making room for the related pop.
     */
    public void closeAd(AdWrapper ad) {
        if (ConfigControl.getInstance().getConfig(87) != null) {
            if (RelatedPopHandle.getInstance().shouldShowForSite(84)) {
                ad.tryCloseAd();
                clearActivityRef();
            }
        }
    }


    /**
     * Eligibility for a real show: config present, ads switched on, and checkPopCondition passing.
     * That last call may write the first-boot date and report the show event.
     */
    public boolean isPopEligible(AppPopAdBean config) {
        if (config == null) {
            YYLog.logD(TAG, "未加载到用户配置 ");
            return false;
        }

        if (!AdSdk.isAdSwitchOn()) {
            YYLog.logD(TAG, "广告被屏蔽，或者用户为vip");
            return false;
        }

        if (!checkPopCondition(config)) return false;
        YYLog.logD(TAG, "最终满足弹窗条件");
        return true;
    }

    /**
     * The same checks as isPopEligible plus an empty pool. After updateBestAd it returns true only
     * when the session reports a count of 0 or less, so no preload is made while an ad is already
     * waiting.
     */
    public boolean canRequestAd() {
        AppPopAdBean config = AdManager2.getInstance().getAdConfig().getExitAppPopAd();
        if (config == null) {
            YYLog.logD(TAG, "未加载到用户配置 ");
            return false;
        }

        if (!AdSdk.isAdSwitchOn()) {
            YYLog.logD(TAG, "广告被屏蔽，或者用户为vip");
            return false;
        }

        if (!checkPopCondition(config)) return false;

        if (session instanceof AdPoolManager) {
            ((AdPoolManager) session).updateBestAd();
        }

        if (AdManager2.getInstance().getPlatformConfig().isLogEnabled()) {
            YYLog.logD(TAG, "当前池子广告数量：" + session.getAdType());
        }

        return session.getAdType() <= 0;
    }


    @Override
    public void onAdShow(Context c) {
    }

}
