/*
 * Decides whether a pop ad for site 51 may be shown, loads it, and displays it on the activity
 * last passed to setResumedActivity. requestAd checks config, the ad switch, a daily exposure
 * count and read-time rules, then loads a slot with this object as listener. onAdLoad drops the
 * result unless that activity is still alive and not whitelisted. Otherwise it schedules a 2000 ms
 * re-request and shows the first ad on the UI thread. The show callbacks update adShowing,
 * exposedCount and resumedActivity, and hand off to RelatedPopHandle when the ad closes or is
 * shown.
 */
package app.exitpop;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.lrz.coroutine.Dispatcher;
import com.evveza.common.YYLog;
import com.evveza.common.YYUtils;
import com.evveza.scene.bean.inner.AppPopAdBean;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.config2.AdManager2;
import ad.sdk.AdSdk;
import app.config3.ConfigControl;
import app.ad.manager.AdLoaderRegistry;
import ad.core2.AdController;
import ad.core2.AdRequest2;
import ad.core.listener.AdListener2;
import ad.callback.AdWrapper;
import ad.error.model.AdResponseHelper;
import app.ad.fullscreen.impl.FullScreenAd;
import app.ad.fullscreen.impl.FullScreenVideoCallback;
import app.ad.insert.impl.InsertAd;
import app.ad.insert.impl.InsertCallback;
import ad.reward.model.RewardAd;
import ad.reward.model.RewardAdListener;
import ad.reward.model.RewardListenerBinder;
import adsdk.engine.ad.behavior.AdBehaviorHelper;
import app.ad.log.AdReporter;
import app.ad.event.IntPair;
import ad.cache.pool.AdPoolManager;
import app.ad.insert.InsertScreenManager;
import ad.store.AdLocalStore;
import app.coroutine.task.schedule.ScheduledTask;
import app.coroutine.task.scheduler.TaskScheduler;

/**
 * getInstance hands out one shared instance, and that instance is its own load listener, so
 * onAdLoad and onAdError2 receive the results of every loadSlot call made here.
 */
public class PopAdEnterManager extends AdController<AdWrapper, AdListener2> {

    public interface PopStyle {
        int STYLE_DEFAULT = 1;

        int STYLE_ALT = 2;
    }

    public final String tag = "PopAdEnterApp";
    /**
     * Copied into the request builder, the report maps, the shown ad's slot and
     * RelatedPopHandle.showForSite. Set it before requestAd, because the request reads it when it
     * is built.
     */
    public int startPosition = 1;
    /**
     * Cached copy of the daily count stored under key_enter_pop_exposed_count. The store is
     * re-read before each check and before each increment, so the store, not this field, holds the
     * real value.
     */
    private int exposedCount;

    /**
     * True from the moment showAd starts until exposure, click or close resets it; while it is
     * true, attachActivity ignores new activities.
     */
    public boolean adShowing = false;
    // Activities on which a loaded pop ad is not shown
    private final List<String> whitelistActivities = new ArrayList<>();
    /**
     * Held weakly so the static singleton does not keep the activity reachable. It is cleared
     * after a load error, after closeAd and after the ad closes.
     */
    private WeakReference<Activity> resumedActivity = null;
    /**
     * Set only by attachActivity, which returns early once this is non-null, so the first attached
     * activity is kept.
     */
    public WeakReference<Activity> pendingActivity = null;
    @SuppressLint("StaticFieldLeak")
    public static PopAdEnterManager instance;

    /**
     * Starts with the InsertScreenManager loader for site 51. showAd later swaps the session to
     * the AdPoolManager loader under id 668.
     */
    private PopAdEnterManager() {
        super(51, 0, 0);
        // Entries are matched against getSimpleName, so they must be bare class names without a
        // package.
        whitelistActivities.add("ApiWebActivity");
        whitelistActivities.add("SplashActivity");
        whitelistActivities.add("YYAdHotSplashActivity");
        setSession(AdLoaderRegistry.getInstance().getOrCreateLoader(51, InsertScreenManager.class));
    }

    /**
     * Double-checked locking: the outer check skips the lock once the instance exists, and the
     * check inside the lock stops two threads from both constructing it.
     */
    public static PopAdEnterManager getInstance() {
        if (instance == null) {
            synchronized (PopAdEnterManager.class) {
                if (instance == null) {
                    instance = new PopAdEnterManager();
                }
            }
        }
        return instance;
    }

    public void attachActivity(Activity activity) {
        // Ignored while an ad is showing or once an activity is already pending.
        if (adShowing || pendingActivity != null) return;
        pendingActivity = new WeakReference<>(activity);
        adShowing = false;
    }

    public void setStartPosition(int startPosition) {
        this.startPosition = startPosition;
    }

    public void setResumedActivity(Activity activity) {
        this.resumedActivity = new WeakReference<>(activity);
    }

    private void clearResumedActivity() {
        if (resumedActivity != null) {
            resumedActivity.clear();
        }
        resumedActivity = null;
    }

    /**
     * Compares simple names only, so a class with the same simple name in any package also counts
     * as whitelisted.
     */
    private boolean isWhitelisted(Activity activity) {
        String name = activity.getClass().getSimpleName();
        return whitelistActivities.contains(name);
    }

    /**
     * Expects at least one response and shows only the first. The ad is dropped and event 66-1-7
     * is reported if no resumed activity was set, if it was collected, if it is finishing or
     * destroyed, or if it is whitelisted.
     */
    @Override
    public void onAdLoad(List<AdWrapper> responses) {
        Activity activity = resumedActivity != null ? resumedActivity.get() : null;
        String logMessage = "onAdLoad resumedActivity: " + resumedActivity + " activity: " + activity;
        if (activity == null || activity.isFinishing() || activity.isDestroyed() || isWhitelisted(activity)) {
            HashMap<String, String> map = new HashMap<>();
            map.put("pos", String.valueOf(startPosition));
            if (activity != null) {
                map.put("activity", activity.getClass().getName());
                map.put("finish", activity.isFinishing() ? "1" : "0");
                map.put("destroy", activity.isDestroyed() ? "1" : "0");
            }
            AdSdk.reportEvent("66-1-7", "show", 0, "", map);
            return;
        }
        Activity finalActivity = activity;

        // Fallback: after 2000 ms on the main dispatcher, showPopLater runs requestAd again for
        // this activity. Each onAdExposed callback cancels t.
        ScheduledTask t = TaskScheduler.schedule(Dispatcher.MAIN, () -> {
            showPopLater(finalActivity);
        }, 2000L);
        AdWrapper ad = responses.get(0);

        // runOnUiThread runs the show at once if this is already the UI thread, otherwise it posts
        // it. The fallback is scheduled before this call, so it already exists when the callbacks
        // cancel it.
        activity.runOnUiThread(() -> showAd(ad, finalActivity, t));

    }

    @Override
    public void onAdClick2() {

    }

    /**
     * Reports event 66-1-8 with err built from the code, _msg_ and the message; for example, code
     * 3 with message timeout gives 3_msg_timeout. A failure while reporting is caught, so the
     * resumed activity is still cleared and a later load can't show on it.
     */
    @Override
    public void onAdError2(int code, String message) {
        AdManager2.getInstance().getPlatformConfig().isLogEnabled();
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put("pos", String.valueOf(startPosition));
            map.put("err", code + "_msg_" + message);
            AdSdk.reportEvent("66-1-8", "show", 0, "", map);
        } catch (Exception e) {
            e.printStackTrace();
        }
        clearResumedActivity();
    }

    /**
     * Swaps the session to the AdPoolManager loader under id 668 and keeps siteId 51 on the
     * current requestBuilder. With onlyRedirect it stops after the swap, so a later requestAd or
     * showAd loads from the new session.
     */
    @Override
    public void showAd(Context context, boolean preLoadConfig, boolean onlyRedirect) {
        AdManager2.getInstance().getPlatformConfig().isLogEnabled();
        setSession(AdLoaderRegistry.getInstance().getOrCreateLoader(668, AdPoolManager.class));

        requestBuilder.setSiteId(51);
        if (onlyRedirect) {
            return;
        }
        session.loadSlot(context, requestBuilder.build(), false, this);
    }

    @Override
    public void onAdShow(Context context) {

    }

    /**
     * The request time limit falls back to 2000 ms when the config gives 0 or less. requestBuilder
     * is replaced, so later showAd calls reuse these settings.
     */
    public void requestAd(Activity activity) {
        AppPopAdBean appPopAdBean = AdManager2.getInstance().getAdConfig().getEnterAppPopAd();
        if (!canShowPop(appPopAdBean)) return;

        AdManager2.getInstance().getPlatformConfig().isLogEnabled();

        // For example, a config limit of 0 becomes 2000, while 1500 stays 1500.
        AdRequest2 request = (requestBuilder = new AdRequest2.AdRequestBuilder()
                .setSiteId(51)
                .setOriginId(51)
                .setStartPosition(startPosition)
                .setReqTimeLimit(appPopAdBean.getReqTimeLimit() <= 0 ? 2000 : appPopAdBean.getReqTimeLimit()))
                .build();
        // Only first is set, to the start position, before the session event is reported under the
        // request's key and site.
        IntPair reportPosArg = new IntPair();
        reportPosArg.first = startPosition;
        AdReporter.reportSessionEvent(request.requestKey, request.siteId, reportPosArg);

        session.loadPendingAd();
        session.loadSlot(activity, request, false, this);
    }

    /**
     * Called from onAdShown. When config 87 exists and RelatedPopHandle allows site 51, the pop ad
     * is closed right after it shows and the resumed activity is cleared; otherwise nothing
     * happens.
     */
    public void closeAd(AdWrapper response) {
        if (!(ConfigControl.getInstance().getConfig(87) != null)) return;

        if (!RelatedPopHandle.getInstance().shouldShowForSite(51)) return;

        response.tryCloseAd();
        clearResumedActivity();
    }

    /**
     * Checks run in this order: config present, ad switch on, daily exposures below popCount, then
     * shouldShowPop. A popCount of -1 means no cap; with popCount 3, exposure counts 0 to 2 pass
     * and 3 fails. The stored count is loaded into exposedCount even if a later check fails.
     */
    private boolean canShowPop(AppPopAdBean popAdConfig) {
        if (popAdConfig == null) {
            AdManager2.getInstance().getPlatformConfig().isLogEnabled();
            return false;
        }

        if (!AdSdk.isAdSwitchOn()) {
            AdManager2.getInstance().getPlatformConfig().isLogEnabled();
            return false;
        }

        exposedCount = AdLocalStore.getDailyCount("key_enter_pop_exposed_count");
        if (AdManager2.getInstance().getPlatformConfig().isLogEnabled()) {
            String logMessage = "已弹出次数 " + exposedCount + "  配置弹窗次数：" + popAdConfig.popCount;
        }

        int popCount = popAdConfig.popCount;
        if (-1 != popCount && exposedCount >= popCount) return false;

        if (!shouldShowPop(popAdConfig)) return false;

        AdManager2.getInstance().getPlatformConfig().isLogEnabled();
        return true;
    }

    /**
     * The read-time threshold is compared with AdSdk.getCoinBalance(), and a negative threshold
     * always fails. Once the threshold passes, event 66-1-1 is reported and popTime decides the
     * result. popTime 1 passes only when no first-boot date is stored or it equals
     * YYUtils.getSimpleDate(), which is then saved; 2 always passes; any other value fails. For
     * example, threshold 30, value 45 and popTime 2 give true.
     */
    private boolean shouldShowPop(AppPopAdBean popAdConfig) {
        int readTimeToday = AdSdk.getCoinBalance();
        YYLog.logD(tag, "配置时间： " + popAdConfig.getReadTime() + " 当日阅读时间：" + readTimeToday);
        if (popAdConfig.getReadTime() >= 0 && readTimeToday >= popAdConfig.getReadTime()) {
            AdSdk.reportSimpleEvent("66-1-1", "show");
            int popTime = popAdConfig.popTime;
            if (popTime == 1) {
                YYLog.logD(tag, "配置为首日弹出: ");
                String bootTime = AdLocalStore.getFirstBootTime();
                String currTime = YYUtils.getSimpleDate();
                if (TextUtils.isEmpty(bootTime) || bootTime.equals(currTime)) {
                    AdLocalStore.saveFirstBootTime(currTime);
                    YYLog.logD(tag, "是首次安装，记录首次启动时间: " + bootTime + " 当前时间: " + currTime);
                    return true;
                }
                YYLog.logD(tag, "不满足首次安装条件，安装日期为：" + bootTime);
            } else if (popTime == 2) {
                YYLog.logD(tag, "弹窗配置为不限制，认为满足弹窗条件");
                return true;
            }
            AdManager2.getInstance().getPlatformConfig().isLogEnabled();
            return false;
        }
        YYLog.logD(tag, "阅读时长不满足，不弹窗");
        return false;
    }

    /**
     * The 2000 ms fallback path; it goes back through requestAd, so every check runs again.
     */
    private void showPopLater(Activity activity) {
        requestAd(activity);
    }

    /**
     * Marks the ad as showing, clears RelatedPopHandle's exposed count for site 51, stamps the
     * start position, and sets forceShow and skipCheck before showing the ad by type. Insert,
     * full-screen and reward ads get callbacks that behave alike. A wrapper of any other type is
     * not shown, and adShowing stays true.
     */
    private void showAd(AdWrapper adWrapper, Activity activity, ScheduledTask t) {
        adShowing = true;
        AdSdk.getLifecycleTracker().trackAd(adWrapper);
        AdBehaviorHelper.setReadActivityEvokeHold(false);

        RelatedPopHandle.getInstance().clearExposedCount(51);

        adWrapper.commonParams().getSlot().startAdPosition = startPosition;
        adWrapper.commonParams().getExtra().forceShow = true;
        adWrapper.commonParams().getExtra().skipCheck = true;

        if (adWrapper instanceof InsertAd) {
            AdReporter.reportAdPoolResult(adWrapper);
            InsertAd insertAd = (InsertAd) adWrapper;
            // The tracker's baseline is taken before showInsert and collectNewViews runs right
            // after it, so the two bracket the show call; the other two branches keep the same
            // order.
            insertAd.getDialogAdTracker().snapshotBaseline(adWrapper);
            insertAd.showInsert(activity, new InsertCallback() {
                @Override
                public void onAdLoaded(AdWrapper response) {
                    AdResponseHelper.handleAdEvent(this, response);
                }

                @Override
                public void onAdExposed(AdWrapper response) {
                    // Exposure cancels the fallback re-request and saves the stored daily count
                    // plus one, so 2 becomes 3. Re-reading the store first keeps a stale cached
                    // field from being written back.
                    t.cancel();
                    adShowing = false;
                    exposedCount = AdLocalStore.getDailyCount("key_enter_pop_exposed_count");
                    exposedCount += 1;
                    AdLocalStore.saveDailyCountForKey("key_enter_pop_exposed_count", exposedCount);
                }

                @Override
                public void onAdError(int code, String message) {

                }

                @Override
                public void onAdClose(AdWrapper response) {
                    // Hands off to RelatedPopHandle for the same activity, then destroys the ad,
                    // then clears the resumed activity.
                    adShowing = false;
                    showPopFor(PopAdEnterManager.this, activity);
                    response.destroy();
                    clearResumedActivityFor(PopAdEnterManager.this);
                }

                @Override
                public void onAdClick(AdWrapper response) {
                    adShowing = false;
                }

                @Override
                public void onAdShown() {
                    // closeAd and showPopFor share one condition (config 87 present and site 51
                    // allowed), so either the pop ad is closed and the related pop shown, or
                    // neither happens.
                    AdResponseHelper.handleListener(this);
                    closeAd(adWrapper);
                    showPopFor(PopAdEnterManager.this, activity);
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
            insertAd.getDialogAdTracker().collectNewViews(adWrapper);
        } else if (adWrapper instanceof FullScreenAd) {
            AdReporter.reportAdPoolResult(adWrapper);
            FullScreenAd fullScreenAd = (FullScreenAd) adWrapper;
            fullScreenAd.getDialogAdTracker().snapshotBaseline(adWrapper);
            fullScreenAd.showFullScreen(activity, new FullScreenVideoCallback() {
                @Override
                public void onAdLoaded(AdWrapper response) {
                    AdResponseHelper.handleAdEvent(this, response);
                }

                @Override
                public void onAdExposed(AdWrapper response) {
                    t.cancel();
                    adShowing = false;
                    exposedCount = AdLocalStore.getDailyCount("key_enter_pop_exposed_count");
                    exposedCount += 1;
                    AdLocalStore.saveDailyCountForKey("key_enter_pop_exposed_count", exposedCount);
                }

                @Override
                public void onAdError(int code, String message) {

                }

                @Override
                public void onAdClose(AdWrapper response) {
                    adShowing = false;
                    showPopFor(PopAdEnterManager.this, activity);
                    response.destroy();
                    clearResumedActivityFor(PopAdEnterManager.this);
                }

                @Override
                public void onAdClick(AdWrapper response) {
                    adShowing = false;
                }

                @Override
                public void onAdShown() {
                    AdResponseHelper.handleListener(this);
                    closeAd(adWrapper);
                    showPopFor(PopAdEnterManager.this, activity);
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
                public void onSkippedVideo() {

                }

                @Override
                public void playCompletion() {

                }
            });
            fullScreenAd.getDialogAdTracker().collectNewViews(adWrapper);
        } else if (adWrapper instanceof RewardAd) {
            AdReporter.reportAdPoolResult(adWrapper);
            RewardAd rewardAd = (RewardAd) adWrapper;
            rewardAd.getDialogAdTracker().snapshotBaseline(adWrapper);
            // Handled the same way as the insert branch, plus onRewardReady, which binds this
            // listener through RewardListenerBinder.
            rewardAd.showReward(activity, new RewardAdListener() {
                @Override
                public void onRewardReady() {
                    RewardListenerBinder.bindRewardListener(this);
                }

                @Override
                public void onAdLoaded(AdWrapper response) {
                    AdResponseHelper.handleAdEvent(this, response);
                }

                @Override
                public void onAdExposed(AdWrapper response) {
                    t.cancel();
                    adShowing = false;
                    exposedCount = AdLocalStore.getDailyCount("key_enter_pop_exposed_count");
                    exposedCount += 1;
                    AdLocalStore.saveDailyCountForKey("key_enter_pop_exposed_count", exposedCount);
                }

                @Override
                public void onAdError(int code, String message) {

                }

                @Override
                public void onAdClose(AdWrapper response) {
                    adShowing = false;
                    showPopFor(PopAdEnterManager.this, activity);
                    response.destroy();
                    clearResumedActivityFor(PopAdEnterManager.this);
                }

                @Override
                public void onAdClick(AdWrapper response) {
                    adShowing = false;
                }

                @Override
                public void onReward() {

                }

                @Override
                public void onAdShown() {
                    AdResponseHelper.handleListener(this);
                    closeAd(adWrapper);
                    showPopFor(PopAdEnterManager.this, activity);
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
                public void onVideoError(int code, String message) {

                }
            });
            rewardAd.getDialogAdTracker().collectNewViews(adWrapper);
        }
    }

    /**
     * The static helpers take the manager explicitly. This one returns the cached count, which can
     * lag the store until the next canShowPop or exposure.
     */
    public static int getExposedCount(PopAdEnterManager manager) {
        return manager.exposedCount;
    }

    public static void showPopFor(PopAdEnterManager manager, Activity activity) {
        manager.showPopIfAllowed(activity);
    }

    /**
     * Uses the same condition as closeAd; when it passes, RelatedPopHandle shows its pop for site
     * 51 with the current start position.
     */
    private void showPopIfAllowed(Activity activity) {
        if (!(ConfigControl.getInstance().getConfig(87) != null)) return;

        if (!RelatedPopHandle.getInstance().shouldShowForSite(51)) return;

        RelatedPopHandle.getInstance().showForSite(activity, 51, startPosition);
    }

    public static void clearResumedActivityFor(PopAdEnterManager manager) {
        manager.clearResumedActivity();
    }

    /**
     * Changes only the cached field, not AdLocalStore, so the next canShowPop or exposure
     * overwrites it with the stored count. Returns the value just set.
     */
    public static int setExposedCount(PopAdEnterManager manager, int count) {
        manager.exposedCount = count;
        return manager.exposedCount;
    }


}
