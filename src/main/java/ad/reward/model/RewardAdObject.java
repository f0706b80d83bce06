/*
 * Base class for reward ads that wrap a raw ad object of type T; most AdWrapper state queries and
 * view hooks delegate to AdInteractionHelper with this object. The click, exposure and close
 * callbacks report to AdReporter unless the slot sets forbidEventAnalysis, log details when the
 * platform config is in debug mode, and then forward to interactionListener. showReward must be
 * called first: it stores that listener and may start the ActivityWatcher, and until then every
 * forwarding callback stops at its null check. The watcher is marked resumed on click and stopped
 * on close or tryCloseAd, and close handling runs once per object through exeCloseCallback.
 */
package ad.reward.model;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.annotation.CallSuper;

import com.lrz.coroutine.Dispatcher;
import com.evveza.common.YYLog;
import com.evveza.common.io.YYFileUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import app.config2.AdManager2;
import ad.sdk.AdSdk;
import ad.callback.ActivityWatcher;
import ad.callback.AdInfo;
import ad.callback.AdInteractionHelper;
import ad.error.model.BaseNativeAd;
import ad.request.AdRequest2;
import app.ad.log.AdReporter;
import app.ad.track.WindowViewTracker;
import app.coroutine.task.scheduler.TaskScheduler;

public abstract class RewardAdObject<T> extends BaseNativeAd<T> implements RewardAd {

    public final String TAG = "YYRewardObj";

    //广告互动监听器
    public RewardAdListener interactionListener;

    //弹窗监听helper
    public WindowViewTracker adTracker = new WindowViewTracker();

    /**
     * Watches the activity given to showReward; every use is null-checked, so setting it to null
     * turns watching off in showReward, click, close and tryCloseAd alike.
     */
    public ActivityWatcher adBackTracker = new ActivityWatcher();

    //是否回调过广告关闭
    public boolean exeCloseCallback = false;

    /**
     * The raw ad and its request slot go straight to BaseNativeAd; the trackers come from field
     * initializers, and the listener stays null until showReward.
     */
    public RewardAdObject(T rawAdObj, AdRequest2 slot) {
        super(rawAdObj, slot);
    }

    /**
     * These state queries each return the AdInteractionHelper result for this ad and keep no state
     * of their own.
     */
    @Override
    public boolean isLoaded() {
        return AdInteractionHelper.isCloseAllowed(this);
    }

    @Override
    public boolean isReady() {
        return AdInteractionHelper.isAutoCloseDisabled(this);
    }

    @Override
    public boolean isExpired() {
        return AdInteractionHelper.isShowAllowed(this);
    }

    @Override
    public void bindContext(Context context) {
        AdInteractionHelper.fillExtraDevice(this, context);
    }

    /**
     * Subclasses overriding this must call super so the wrapped raw ad reference is dropped; the
     * listener and trackers are left as they are.
     */
    @CallSuper
    @Override
    public void destroy() {
        //释放广告对象引用，交由GC回收
        nativeAd = null;
    }

    /**
     * The ad object is itself the AdInfo, so getSlot, getCp and the id getters used in the logs
     * all read this instance.
     */
    @Override
    public AdInfo commonParams() {
        return this;
    }

    @Override
    public boolean isBivalenceAd() {
        return false;
    }

    @Override
    public boolean isBidSucSecondPrice() {
        return false;
    }

    /**
     * Like the queries above, the view and touch hooks through viewAppear are thin delegations to
     * AdInteractionHelper.
     */
    @Override
    public void viewWillAppear(View view) {
        AdInteractionHelper.onViewClick(this, view);
    }

    @Override
    public boolean beforeAddViewRegister() {
        return AdInteractionHelper.isCloseDisabled(this);
    }

    @Override
    public void setTouchArea(List<View> view, int radius) {
        AdInteractionHelper.setTouchListeners(this, view, radius);
    }

    @Override
    public boolean recordShouldExposed() {
        return AdInteractionHelper.isBidDisabled(this);
    }

    @Override
    public boolean isTouchable() {
        return AdInteractionHelper.isSkipAllowed(this);
    }

    @Override
    public void viewWillDisappear() {
        AdInteractionHelper.onAdPaused(this);
    }

    @Override
    public void viewDisappear() {
        AdInteractionHelper.onAdDismissed(this);
    }

    @Override
    public void viewAppear() {
        AdInteractionHelper.onAdShown(this);
    }

    //广告点击
    @Override
    public void onAdClick() {
        // The watcher is marked before any reporting, so the mark happens even when the slot
        // forbids analytics and before showReward has set a listener.
        if(adBackTracker != null) {
            adBackTracker.markResumed();
        }

        // Reporting and logging are skipped when the slot forbids event analysis, but the listener
        // is still notified.
        if (!commonParams().getSlot().forbidEventAnalysis) {
            //客户端上报广告点击埋点
            AdReporter.reportExposure(this, true);
            //控制台打印广告点击日志
            if (AdManager2.getInstance().getPlatformConfig().isDebug()) {
                // The message is built once, so the logcat line and the appended file entry carry
                // the same text and timestamp.
                String content = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS", Locale.CHINA).format(new Date(System.currentTimeMillis())) + "广告发生点击" +
                        " 广告位: " + nativeAdSlot.adContentItem.config.placeId +
                        " 广告商: " + commonParams().getCp() +
                        " 配置代码位: " + commonParams().getConfigPlaceId() +
                        " 实际请求代码位: " + commonParams().getRequestPlaceId() +
                        " 请求Id: " + commonParams().getRequestId() +
                        " 实际请求Id: " + commonParams().getRealRequestId() +
                        " 头条RequestId: " + adRequestId +
                        " 实际使用广告位: " + commonParams().getExtra().actualSlotId;
                YYLog.logD(TAG, content);
                // The file append runs on the IO dispatcher so the click callback does not wait on
                // disk; a null file from getFile skips the write, and each entry is preceded by
                // three newlines.
                TaskScheduler.execute(Dispatcher.IO, () -> {
                    File file = YYFileUtils.getFile(AdSdk.getContext(), "YYHook/start_activity_hook.log");
                    if (file != null) YYFileUtils.writeStrFile(file, "\n\n\n" + content);
                });
            }
        }

        if (interactionListener == null) return;
        interactionListener.onAdClick(this);
    }

    /**
     * Forwards a video error to the listener; with none set yet, the error is dropped.
     */
    public void onVideoError(int code, String msg) {
        if (interactionListener == null) return;
        interactionListener.onVideoError(code, msg);
    }

    /**
     * Reward clicks go to RewardAdUtils instead of the listener.
     */
    @Override
    public void onRewardClick() {
        RewardAdUtils.handleRewardClick(this);
    }

    //广告曝光
    @Override
    public void onAdExposed() {
        // Exposure uses the same reporter method as clicks, with false marking an exposure where
        // the click path passes true.
        if (!commonParams().getSlot().forbidEventAnalysis) {
            //客户端上报广告曝光埋点
            AdReporter.reportExposure(this, false);
            //广告曝光打印日志
            if (AdManager2.getInstance().getPlatformConfig().isDebug())
                YYLog.logD(TAG, "广告曝光" +
                        " 广告位: " + nativeAdSlot.adContentItem.config.placeId +
                        " 广告商: " + commonParams().getCp() +
                        " 配置代码位: " + commonParams().getConfigPlaceId() +
                        " 实际请求代码位: " + commonParams().getRequestPlaceId() +
                        " 请求Id: " + commonParams().getRequestId() +
                        " 实际请求Id: " + commonParams().getRealRequestId() +
                        " 头条RequestId: " + adRequestId +
                        " 实际使用广告位: " + commonParams().getExtra().actualSlotId
                );
        }
        if (interactionListener == null) return;
        interactionListener.onAdExposed(this);
    }

    @Override
    public void onAdClose() {
        // The watcher is stopped on every close call, including repeats that the guard below turns
        // away.
        if(adBackTracker != null) {
            adBackTracker.stop();
        }

        //防止回调广告关闭重复调用
        if (exeCloseCallback) return;
        // The flag is set before reporting and forwarding, so a close that re-enters from the
        // listener returns early; nothing in this class resets it.
        exeCloseCallback = true;
        // Close is reported through AdReporter.reportAdLoad, while clicks and exposures use
        // reportExposure.
        if (!commonParams().getSlot().forbidEventAnalysis) {
            //客户端上报广告关闭埋点
            AdReporter.reportAdLoad(this);
            if (AdManager2.getInstance().getPlatformConfig().isDebug()) {
                YYLog.logD(TAG, "广告关闭" +
                        " 广告位: " + nativeAdSlot.adContentItem.config.placeId +
                        " 广告商: " + commonParams().getCp() +
                        " 配置代码位: " + commonParams().getConfigPlaceId() +
                        " 实际请求代码位: " + commonParams().getRequestPlaceId() +
                        " 请求Id: " + commonParams().getRequestId() +
                        " 实际请求Id: " + commonParams().getRealRequestId() +
                        " 头条RequestId: " + adRequestId +
                        " 实际使用广告位: " + commonParams().getExtra().actualSlotId);
            }
        }
        // Repeated closes never reach this point, so the listener hears onAdClose at most once per
        // ad object.
        if (interactionListener == null) return;
        interactionListener.onAdClose(this);

    }

    /**
     * Errors skip reporting and logging and go straight to the listener when one is set.
     */
    @Override
    public void onAdError(int code, String message) {
        if (interactionListener == null) return;
        interactionListener.onAdError(code, message);
    }

    @Override
    public void showReward(Activity activity, RewardAdListener interactionListener) {
        // Stored first so the other callbacks can forward, and so the watcher callback reads the
        // field at the moment it fires and uses whichever listener is current then.
        this.interactionListener = interactionListener;
        // The watcher starts only when the ad's extra data asks for it; its callback sends
        // onAdShown, again guarded against a null listener.
        if (commonParams().getExtra().needActivityWatch && adBackTracker != null) {
            adBackTracker.start(activity, () -> {
                if(this.interactionListener != null) {
                    this.interactionListener.onAdShown();
                }
            });
        }
        // When shouldShowReward allows it, readiness is sent at once on the argument itself, with
        // no null check, so callers pass a non-null listener.
        if (shouldShowReward())
            interactionListener.onRewardReady();
    }

    /**
     * Forwards a granted reward; it is dropped if showReward has not set a listener.
     */
    public void onReward() {
        if (interactionListener == null) return;
        interactionListener.onReward();
    }

    /**
     * Hands out the live adTracker field, the same one whose collected views tryCloseAd clears.
     */
    @Override
    public WindowViewTracker getDialogAdTracker() {
        return adTracker;
    }

    /**
     * RewardAdUtils decides eligibility, and showReward uses the answer to decide whether to send
     * onRewardReady.
     */
    @Override
    public boolean shouldShowReward() {
        return RewardAdUtils.canShowReward(this);
    }

    @Override
    public void tryCloseAd() {
        // The helper's dismissal runs first and unconditionally; watcher cleanup follows only if a
        // watcher exists.
        AdInteractionHelper.onAdDismissed(this);
        if(adBackTracker != null) {
            // Collected views are cleared only while the watcher is still waiting, and before the
            // activity is finished and the watcher stopped.
            if(adBackTracker.isWaiting()) {
                adTracker.removeCollectedViews();
            }
            adBackTracker.finishActivity();
            adBackTracker.stop();
        }
    }

    /**
     * Download-tip and download-start events are forwarded as they come and dropped before
     * showReward sets a listener.
     */
    @Override
    public void onDownloadTipsDialogShow() {
        if (interactionListener == null) return;
        interactionListener.onDownloadTipsDialogShow();
    }

    @Override
    public void onDownloadTipsDialogDismiss() {
        if (interactionListener == null) return;
        interactionListener.onDownloadTipsDialogDismiss();
    }

    @Override
    public void onStartDownload() {
        if (interactionListener == null) return;
        interactionListener.onStartDownload();
    }
}
