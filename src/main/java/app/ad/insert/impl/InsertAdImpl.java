/*
 * Base implementation of an insert ad that turns events from the wrapped ad into reports, debug
 * logs and calls on an InsertCallback. showInsert must run first, because it stores the callback
 * that the event methods call without a null check. When the request's extra enables backTrack, it
 * also starts an ActivityWatcher that reports onAdShown. Clicks mark that watcher resumed, closes
 * stop it, and tryCloseAd finishes its activity. Unlike FullScreenAdImpl, debug logging follows
 * the platform debug flag, closing goes through onAdDismissed, and full mode and reward clicks do
 * nothing.
 */
package app.ad.insert.impl;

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
import app.ad.log.AdReporter;
import ad.request.AdRequest2;
import ad.callback.ActivityWatcher;
import ad.callback.AdInfo;
import ad.callback.AdInteractionHelper;
import ad.error.model.BaseNativeAd;
import app.ad.track.WindowViewTracker;
import app.coroutine.task.scheduler.TaskScheduler;

/**
 * 插屏广告的基础实现
 */
public abstract class InsertAdImpl<T> extends BaseNativeAd<T> implements InsertAd {

    /**
     * Log tag used by the exposure and click debug messages below.
     */
    public final String TAG = "YYInsertObj";

    /**
     * Set by showInsert and replaced on each later call; it is public, so other code may also
     * reassign it.
     */
    public InsertCallback interactionListener;
    public WindowViewTracker adTracker = new WindowViewTracker();
    // 用来监测 返回事件
    public ActivityWatcher adBackTracker = new ActivityWatcher();

    /**
     * Guards onAdClose so the listener gets onAdClose at most once; nothing shown here resets it.
     */
    public boolean exeCloseCallback = false;

    public InsertAdImpl(T nativeAd, AdRequest2 adSlot) {
        super(nativeAd, adSlot);
    }

    @CallSuper
    @Override
    public void destroy() {
        nativeAd = null;
    }

    /**
     * Insert ads here always answer false for the bivalence flag and for second-price bid success.
     */
    @Override
    public boolean isBivalenceAd() {
        return false;
    }

    @Override
    public boolean isBidSucSecondPrice() {
        return false;
    }

    @Override
    public void onAdExposed() {
        // When the slot forbids event analysis, the report and the log are skipped, but the
        // listener below is still notified.
        if (!(commonParams().getSlot().forbidEventAnalysis)) {
            // false marks an exposure; the click path sends the same report with true.
            AdReporter.reportExposure(this, false);
            // The log text is built only when the platform config is in debug mode.
            if(AdManager2.getInstance().getPlatformConfig().isDebug()) {
                YYLog.logD(TAG, "广告曝光 广告位: " + nativeAdSlot.siteId
                        + " 广告商 Cp: " + commonParams().getCp()
                        + " 配置代码位: " + commonParams().getConfigPlaceId()
                        + " 实际请求代码位: " + commonParams().getRequestPlaceId()
                        + " 请求Id: " + commonParams().getRequestId()
                        + " 实际请求Id: " + commonParams().getRealRequestId()
                        + " 头条RequestId: " + adRequestId);
            }
        }

        interactionListener.onAdExposed(this);
    }

    @Override
    public void onAdClick() {

        // The watcher is marked resumed before reporting; the null check is needed because the
        // field is public and may have been cleared.
        if (adBackTracker != null) {
            adBackTracker.markResumed();
        }

        if(!(commonParams().getSlot().forbidEventAnalysis)) {
            // 广告展现点击上报
            AdReporter.reportExposure(this, true);
            if(AdManager2.getInstance().getPlatformConfig().isDebug()) {
                // The pattern ends in colon-separated milliseconds, so 7 ms after 14:00:00 prints
                // as 14:00:00:007.
                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS", Locale.CHINA);
                String curTime = df.format(new Date(System.currentTimeMillis()));
                String msg = curTime + "：广告发生点击"
                        + " 广告位: " + nativeAdSlot.siteId
                        + " 广告商: " + commonParams().getCp()
                        + " 配置代码位: " + commonParams().getConfigPlaceId()
                        + " 实际请求代码位: " + commonParams().getRequestPlaceId()
                        + " 请求Id: " + commonParams().getRequestId()
                        + " 实际请求Id: " + commonParams().getRealRequestId()
                        + " 头条RequestId: " + adRequestId;
                YYLog.logD(TAG, msg);
                // The append runs on the IO dispatcher, keeping disk work off the caller; a null
                // file from getFile skips the write.
                TaskScheduler.execute(Dispatcher.IO, () -> {
                    File yyHook = YYFileUtils.getFile(AdSdk.getContext(), "YYHook/start_activity_hook.log");
                    if (yyHook != null)
                        YYFileUtils.writeStrFile(yyHook, "\n\n\n" + msg);
                });
            }
        }

        interactionListener.onAdClick(this);
    }

    @Override
    public void onAdError(int code, String message) {
        interactionListener.onAdError(code, message);
    }

    @Override
    public void onAdClose() {
        // The watcher is stopped on every close; only the listener call is limited to once by
        // exeCloseCallback.
        if (adBackTracker != null) {
            adBackTracker.stop();
        }

        if(!exeCloseCallback){
            exeCloseCallback = true;
            interactionListener.onAdClose(this);
        }
    }

    /**
     * 下载提示弹窗展示时回调
     */
    @Override
    public void onDownloadTipsDialogShow() {
        interactionListener.onDownloadTipsDialogShow();
    }

    /**
     * 下载提示弹窗关闭时回调
     */
    @Override
    public void onDownloadTipsDialogDismiss() {
        interactionListener.onDownloadTipsDialogDismiss();
    }

    /**
     * 开始下载时回调
     */
    @Override
    public void onStartDownload() {
        interactionListener.onStartDownload();
    }

    @Override
    public void showInsert(Activity activity, InsertCallback interactionListener) {
        this.interactionListener = interactionListener;
        // Back tracking starts only when the request's extra enables backTrack; otherwise the call
        // just stores the listener.
        if (commonParams().getExtra().backTrack && adBackTracker != null) {
            // The lambda reads the field when it fires, so it uses the listener current at that
            // time and does nothing if it was cleared.
            adBackTracker.start(activity, () -> {
                if (this.interactionListener != null) {
                    this.interactionListener.onAdShown();
                }
            });
        }
    }

    @Override
    public WindowViewTracker getDialogAdTracker() {
        return adTracker;
    }

    @Override
    public void tryCloseAd() {
        // Makes the same helper call as viewDisappear, before the watcher cleanup below, and runs
        // even when no watcher exists.
        AdInteractionHelper.onAdDismissed(this);
        if (adBackTracker != null) {
            // If the watcher is still waiting, the collected views are removed before its activity
            // is finished and it is stopped.
            if (adBackTracker.isWaiting()) {
                adTracker.removeCollectedViews();
            }
            adBackTracker.finishActivity();
            adBackTracker.stop();
        }
    }

    @Override
    public boolean recordShouldExposed() {
        return AdInteractionHelper.isBidDisabled(this);
    }

    @Override
    public boolean beforeAddViewRegister() {
        return AdInteractionHelper.isCloseDisabled(this);
    }

    @Override
    public void viewAppear() {
        AdInteractionHelper.onAdShown(this);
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
    public void viewWillAppear(View listenerView) {
        AdInteractionHelper.onViewClick(this, listenerView);
    }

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

    @Override
    public void setTouchArea(List objParam, int ttEventPr) {
        AdInteractionHelper.setTouchListeners(this, objParam, ttEventPr);
    }

    @Override
    public boolean isTouchable() {
        return AdInteractionHelper.isSkipAllowed(this);
    }

    /**
     * No-op here, and hasFullMode stays false, so subclasses that support a full mode must
     * override both.
     */
    @Override
    public void addFullMode() {

    }

    @Override
    public boolean hasFullMode() {
        return false;
    }

    @Override
    public void onRewardClick() {

    }

    /**
     * Returns this object, so getSlot, getCp and the id getters read this ad's own request data.
     */
    @Override
    public AdInfo commonParams() {
        return this;
    }
}
