/*
 * Tracks every activity's lifecycle to drive ad behaviour across the app. Created activities are
 * appended to a list in creation order, and activities that are neither the main screen nor system
 * screens get a back button overlay. A started counter detects when the app goes to the background
 * and when it returns. On return after the configured hot-start interval, it asks the hot splash
 * to show and sets a pending flag. When the hot splash activity is later destroyed, that flag
 * triggers a position-2 pop ad request. Time spent in the background feeds VipFreeState's pause
 * accounting, and other callers use the list to find or finish activities.
 */
package app.ad.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evveza.ad.R;
import com.evveza.ad.reader.activity.YYAdHotSplashActivity;
import com.evveza.common.YYHandler;
import com.evveza.common.YYUtils;
import com.evveza.ui.window.AdInsertWindowCallback;
import com.evveza.ui.window.AdRiWindowCallback;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import app.config2.AdManager2;
import app.config2.VipFreeAdConfig;
import app.ads.core.AdClickTracker;
import ad.sdk.AdSdk;
import app.ad.manager.AdLoaderRegistry;
import app.ad.pool.manager.AbsAdPoolManager;
import ad.callback.AdWrapper;
import app.ad.fullscreen.impl.FullScreenAdImpl;
import app.ad.insert.impl.InsertAdImpl;
import ad.reward.model.RewardAdObject;
import app.cache.ad.VipFreeState;
import app.ad.check.RewardAndInsertPool;
import ad.splash.pool.SplashAdPool;
import app.exitpop.ExitAppPopAd;
import app.exitpop.ExitReadPopAd;
import app.exitpop.PopAdEnterManager;
import app.exitpop.RelatedPopHandle;
import app.fullscreen.FullScreenAdManager;
import app.ad.log.AdLogManager;
import ad.store.AdLocalStore;

/**
 * 全局的Activity的声明周期回调
 */
public class AdActivityLifecycle implements AdSdk.LifecycleTracker {

    /**
     * Set in onActivityCreated when an activity whose class name contains either package prefix
     * has the simple name MainActivity; finishOtherActivities never finishes it.
     */
    public Activity mainActivity;
    public final String mainActivityName = "MainActivity";
    public final String readActivityName = "ReadActivity";
    public final String hotSplashActivityName = "YYAdHotSplashActivity";
    /** app自己的包名前缀 */
    public final String appPackagePrefix = "com.evveza";
    /** 另一个包名前缀 */
    public final String legacyPackagePrefix = "com.zenvorio";

    /**
     * Full class name of the last resumed activity, from any package; null until the first resume,
     * which isAppActivityResumed treats as not resumed.
     */
    public String currentActivityName;
    /**
     * Count of started but not yet stopped activities; onActivityStarted runs its
     * return-to-foreground logic only while this is 0 or below.
     */
    private int startedCount;
    private boolean hideOpenAd;

    /**
     * Wall-clock milliseconds at which the app last went to the background; it is 0 before the
     * first background, so the first start sees a very large elapsed time.
     */
    private long backgroundSince;
    /**
     * Set on every trip to the background; cleared on a return under 30 seconds, or by
     * consumeBackgroundFlag.
     */
    private boolean wasBackgrounded;
    /**
     * Set when a hot splash is requested on return, and read then cleared when the hot splash
     * activity is destroyed.
     */
    private boolean splashPending;

    /**
     * Live activities in creation order, with the oldest at index 0 and the newest at the end;
     * onActivityDestroyed removes entries.
     */
    private final List<Activity> activityStack = new ArrayList<>();

    private int adSiteId = 0;

    public WeakReference<AdWrapper> pendingResponse;

    /**
     * Ad for the back button of the next activity that receives one; that activity clears it
     * whether or not the 1000 ms window was met.
     */
    private WeakReference<AdWrapper> weakBackAd = null;
    private long weakBackAdTime = 0L;

    public AdRiWindowCallback riWindowCallback;
    /** 插屏广告回调 */
    public AdInsertWindowCallback insertWindowCallback;

    /**
     * A one-shot skip flag in AdManager2 suppresses the exit-read pop once and is then reset.
     * Otherwise the pop is attached to the oldest remaining activity, or to null when none is
     * left, unless that oldest activity is a ReadActivity.
     */
    private void handleReaderClosed() {
        if (AdManager2.getInstance().isSkipReadExitPop()) {
            AdManager2.getInstance().setSkipReadExitPop(false);
        } else {
            if (activityStack.isEmpty() || !readActivityName.equals(activityStack.get(0).getClass().getSimpleName())) {
                Activity topActivity = activityStack.isEmpty() ? null : activityStack.get(0);
                ExitReadPopAd.getInstance().attachActivity(topActivity);
            }
        }
    }

    private void resetSessionState() {
        // Called from onActivityStopped only when the started count drops to zero or below.
        AdSdk.notifyAppBackground();
    }

    /**
     * 刷新插屏广告位
     */
    private void refreshInsertAdSlot() {
        // Same loader id that getFirstInsertAd reads, so clearing its shown list makes
        // getFirstInsertAd return null until the list is filled again.
        AbsAdPoolManager adPoolManager = (AbsAdPoolManager) AdLoaderRegistry.getInstance().getLoader(662 + 6);
        if (adPoolManager != null) {
            adPoolManager.clearShowAds();
        }
    }

    /**
     * 刷新信息流广告位
     */
    private void refreshFeedAdSlot() {
        // Same loader id that getFirstFeedAd reads, so clearing here makes getFirstFeedAd return
        // null until the list is filled again.
        AbsAdPoolManager rewardAndInsertPool = (RewardAndInsertPool) AdLoaderRegistry.getInstance().getLoader(662 + 5);
        if (rewardAndInsertPool != null) {
            rewardAndInsertPool.clearShowAds();
        }
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, Bundle savedInstanceState) {
        // Each new activity is registered with the pop-ad helpers before it is appended, so the
        // list's last element is always the newest activity.
        PopAdEnterManager.getInstance().attachActivity(activity);
        ExitAppPopAd.getInstance().recordPendingActivity(activity);
        ExitAppPopAd.getInstance().recordPendingActivity(activity);
        RelatedPopHandle.getInstance().onActivityCreated(activity);
        activityStack.add(activity);

        String activityName = activity.getClass().getName();
        String activitySimpleName = activity.getClass().getSimpleName();
        // The main activity must match both a package prefix and the simple name. A MainActivity
        // from any other package falls through to the else branch and gets a back button unless it
        // is a system activity.
        if ((activityName.contains(appPackagePrefix) || activityName.contains(legacyPackagePrefix))
                && mainActivityName.equals(activitySimpleName)) {
            mainActivity = activity;
            AdLogManager.getInstance().recoverAllLogs();
            FullScreenAdManager.getInstance().initClickInfo();

        } else {
            // 非系统的Activity，在其上都添加 返回按钮
            if (!AdClickTracker.getInstance().isSystemActivity(activityName)) {
                // The button goes straight onto the decor view, which is a FrameLayout on Android,
                // so FrameLayout params apply; 10 dp left and 40 dp top margins put it near the
                // top-left corner.
                ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
                ImageView backButton = new ImageView(activity);
                backButton.setImageResource(R.mipmap.yyad_web_back);
                backButton.setId(R.id.activity_back_button);
                FrameLayout.LayoutParams backParams = new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                backParams.setMargins(YYUtils.dip2px(activity, 10), YYUtils.dip2px(activity, 40), 0, 0);
                decorView.addView(backButton, backParams);

                if (weakBackAd != null) {
                    // For example, if setBackButtonAd ran at t=5000 and the activity is created at
                    // t=5600, then 600 < 1000 and the ad is tagged onto the button; at t=6200 the
                    // ad is dropped. In both cases the reference is cleared so no later activity
                    // reuses it.
                    if (System.currentTimeMillis() - weakBackAdTime < 1000) {
                        AdWrapper adWrapper = weakBackAd.get();
                        if (adWrapper != null) {
                            backButton.setTag(R.id.ad_activity_back_btn, adWrapper);
                        }
                    }
                    weakBackAd.clear();
                    weakBackAd = null;
                }
                // For reward, insert and full-screen types, the tagged ad's close callback runs
                // before the activity finishes. Other wrapper types and untagged buttons just
                // finish the activity.
                backButton.setOnClickListener(view -> {
                    Object object = view.getTag(R.id.ad_activity_back_btn);
                    if (object instanceof AdWrapper) {
                        AdWrapper adWrapper = (AdWrapper) object;
                        if ((adWrapper instanceof RewardAdObject)
                                || (adWrapper instanceof InsertAdImpl)
                                || (adWrapper instanceof FullScreenAdImpl)) {
                            adWrapper.onAdClose();
                        }
                    }
                    activity.finish();
                });
            }
        }

        // Queues handleDeferredActivityCreated on the shared handler instead of running it inside
        // this callback.
        YYHandler.getInstance().weakHandler.post(new Runnable() {
            @Override
            public void run() {
                handleDeferredActivityCreated(activity);
            }
        });

    }

    private void handleDeferredActivityCreated(Activity activity) {

    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
        // Activity does not override equals, so this removes by identity and keeps the list
        // matched to live activities before handleReaderClosed inspects it.
        activityStack.remove(activity);
        String activitySimpleName = activity.getClass().getSimpleName();
        if (readActivityName.equals(activitySimpleName)) {
            handleReaderClosed();
        }

        // splashPending is cleared before requestAd, so the position-2 pop is tried at most once per
        // pending flag.
        if (hotSplashActivityName.equals(activitySimpleName) && splashPending) {
            splashPending = false;
            PopAdEnterManager.getInstance().setStartPosition(2);
            PopAdEnterManager.getInstance().requestAd(activity);
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        // Only class names containing the app's own prefix flush logs; activities under the other
        // prefix do not.
        String activityName = activity.getClass().getName();
        if (activityName.contains(appPackagePrefix)) {
            AdLogManager.getInstance().flushAllLogs();
        }
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
        // Recorded for every activity, including third-party ones, so isAppActivityResumed becomes
        // false while an outside activity is in front.
        currentActivityName = activity.getClass().getName();
        AdManager2.getInstance().getAppInfo().refresh();
        // The hot splash activity is skipped, so setResumedActivity and the other handlers are
        // never handed the splash screen.
        if ((currentActivityName.contains(appPackagePrefix) || currentActivityName.contains(legacyPackagePrefix))
                && !(activity instanceof YYAdHotSplashActivity)) {
            PopAdEnterManager.getInstance().setResumedActivity(activity);
            ExitReadPopAd.getInstance().setCurrentActivity(activity);
            RelatedPopHandle.getInstance().onActivityResumed(activity);
        }
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {

        // Runs only on the transition from background to foreground, and only when the SDK is
        // initialised and in ad mode; startedCount is incremented afterwards regardless.
        if (AdSdk.isInitialized() && AdSdk.isAdMode() && startedCount <= 0) {
            AdManager2.getInstance().enableEnabled();

            // 后台不足30秒，不记为退到后台
            if (System.currentTimeMillis() - backgroundSince < 30_000) {
                wasBackgrounded = false;
            }

            // 开屏广告热启间隔（秒），不大于0时按1秒
            int splashHotStartTimeSecond = AdLocalStore.getHotStartSplashTime();
            if (splashHotStartTimeSecond <= 0) {
                splashHotStartTimeSecond = 1;
            }
            // Holds milliseconds; the check below compares it with the interval in seconds times
            // 1000.
            long backgroundSinceSec = (System.currentTimeMillis() - backgroundSince);

            // 后台时间达到热启间隔，且不是启动页时，通知热启开屏
            if (backgroundSinceSec >= splashHotStartTimeSecond * 1000L
                    && !activity.getClass().getName().equals("com.evveza.adreader.activity.SplashActivity")) {
                AdManager2.getInstance().getHotSplash().onForeground();
                splashPending = true;
            }

            // Repeats the elapsed-time test with further exclusions, including the free-ad VIP
            // state once the SDK is ready. The pause is recorded in every outcome except a usable
            // splash pool with hideOpenAd false. A usable pool with hideOpenAd true records the
            // pause once and resets the flag.
            if (System.currentTimeMillis() - backgroundSince >= splashHotStartTimeSecond * 1000L
                    && !activity.getClass().getName().equals("com.evveza.adreader.activity.SplashActivity")
                    && !activity.getClass().getName().equals("com.evveza.ad.reader.activity.YYAdHotSplashActivity")
                    && !activity.getClass().getName().equals("com.evveza.adreader.push.helper.PushActivity")
                    && !(AdSdk.isReady() && VipFreeAdConfig.getInstance().isFreeAd())) {
                AdClickTracker.getInstance().reportExit();
                try {
                    // Any failure here, including a failed cast of loader 1, is caught and falls
                    // back to recording the pause.
                    SplashAdPool splashAdPool = (SplashAdPool) AdLoaderRegistry.getInstance().getLoader(1);
                    if (splashAdPool != null && (AdManager2.getInstance().getHotSplash().isHotStartReqSwitchOn() || splashAdPool.hasValidAd())) {
                        if (hideOpenAd) {
                            VipFreeState.getInstance().accumulatePause(backgroundSince, false);
                            hideOpenAd = false;
                        }
                    } else {
                        VipFreeState.getInstance().accumulatePause(backgroundSince, false);
                    }

                } catch (Exception e) {
                    VipFreeState.getInstance().accumulatePause(backgroundSince, false);
                    e.printStackTrace();
                }
            } else {
                VipFreeState.getInstance().accumulatePause(backgroundSince, false);
            }
        }
        // Incremented after the check, so the check sees the count from before this activity
        // started.
        startedCount++;
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {
        startedCount--;
        // Zero or below means no activity is started, so ads are disabled, the SDK is told, and
        // the background timer restarts.
        if (startedCount <= 0) {
            AdManager2.getInstance().disableEnabled();
            resetSessionState();
            wasBackgrounded = true;
            backgroundSince = System.currentTimeMillis();
        }
    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {

    }

    @Override
    public void onActivityPostCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {

    }

    /**
     * 关闭除主界面外的所有界面
     */
    public void finishOtherActivities() {
        // Walks from newest to oldest and finishes everything except mainActivity, skipping
        // activities already finishing or destroyed. Entries leave the list only in
        // onActivityDestroyed, which runs later, so the indices stay valid during the loop.
        for (int i = activityStack.size() - 1; i >= 0; i--) {
            Activity activity = activityStack.get(i);
            if (activity != mainActivity) {
                if (activity.isFinishing() || activity.isDestroyed()) {
                    continue;
                }
                activity.finish();
            }
        }
    }

    /**
     * Returns true if the app was backgrounded >= 30s and clears the flag.
     */
    public boolean consumeBackgroundFlag() {
        // A background 40 s ago with the flag set gives true; 20 s gives false. The flag is
        // cleared in every case, so each long absence is reported at most once.
        boolean result = wasBackgrounded && (System.currentTimeMillis() - backgroundSince >= 30_000);
        wasBackgrounded = false;
        return result;
    }

    /**
     * 从栈顶起关闭连续的广告SDK界面
     */
    public void finishAdActivities() {
        if (activityStack.size() <= 0) {
            return;
        }
        // Scans back from the newest activity, finishing those whose class name starts with one of
        // the four ad SDK package prefixes. It stops at the first other activity, so SDK screens
        // beneath an app screen stay open.
        for (int i = activityStack.size() - 1; i >= 0; i--) {
            Activity activity = activityStack.get(i);
            String name = activityStack.get(i).getClass().getName();
            if (name.startsWith("com.baidu.mobads.sdk") || name.startsWith("com.qq.e")
                    || name.startsWith("com.bytedance.sdk.openadsdk") || name.startsWith("com.byazt")) {
                activity.finish();
            } else {
                break;
            }
        }
    }

    /**
     * 获取第一次插屏广告位的广告
     */
    public AdWrapper getFirstInsertAd() {
        int firstInsertId = 662 + 6;
        AbsAdPoolManager adPoolManager = (AbsAdPoolManager) AdLoaderRegistry.getInstance().getLoader(firstInsertId);
        if (adPoolManager == null) {
            return null;
        }
        // Raw list whose first entry is cast to AdWrapper; null comes back when the loader is
        // missing or the list is empty.
        List showAds = adPoolManager.getShowAds();
        if (showAds.isEmpty()) {
            return null;
        }
        return (AdWrapper) showAds.get(0);
    }

    /**
     * 获取第一次信息流广告位的广告
     */
    public AdWrapper getFirstFeedAd() {
        int firstFeedId = 662 + 5;
        AbsAdPoolManager rewardAndInsertPool = (RewardAndInsertPool) AdLoaderRegistry.getInstance().getLoader(firstFeedId);
        if (rewardAndInsertPool == null) {
            return null;
        }
        // Raw list whose first entry is cast to AdWrapper; null comes back when the loader is
        // missing or the list is empty.
        List showAds = rewardAndInsertPool.getShowAds();
        if (showAds.size() <= 0) {
            return null;
        }
        return (AdWrapper) showAds.get(0);
    }

    public Activity getTopActivity() {
        if (activityStack.size() <= 0) {
            return null;
        }
        // Newest created activity still alive, which is not necessarily the resumed one.
        return activityStack.get(activityStack.size() - 1);
    }
    public String getTopActivityName() {
        if (activityStack.size() <= 0) {
            // Empty string rather than null when no activity is alive.
            return "";
        }
        return activityStack.get(activityStack.size() - 1).getClass().getName();
    }


    /**
     * 是否在后台
     * @return  true后台   false 前台显示
     */
    public boolean isBackground() {
        return startedCount == 0;
    }

    public boolean isHideOpenAd() {
        return hideOpenAd;
    }

    public boolean isAppActivityResumed() {
        if (TextUtils.isEmpty(currentActivityName)) {
            return false;
        }
        // Only the app's own prefix counts; activities under the other prefix return false.
        return currentActivityName.contains(appPackagePrefix);
    }

    public void setPendingResponse(AdWrapper response) {
        // A fresh weak reference on each call; a null argument yields a reference whose get
        // returns null.
        pendingResponse = new WeakReference<>(response);
    }

    public void setHideOpenAd(boolean hideOpenAd) {
        this.hideOpenAd = hideOpenAd;
    }

    public void setBackButtonAd(AdWrapper adWrapper) {
        weakBackAd = new WeakReference<>(adWrapper);
        // Starts the 1000 ms window that onActivityCreated checks.
        weakBackAdTime = System.currentTimeMillis();
    }

    public void setAdSiteId(int adSiteId) {
        this.adSiteId = adSiteId;
    }
}
