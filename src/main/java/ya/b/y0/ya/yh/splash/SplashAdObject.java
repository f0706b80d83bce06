/*
 * Base class for splash ads built on a template ad of raw type T. showSplash must run first: it
 * stores the container and the SplashInteractionListener2 and registers the container as the touch
 * area, and before that the callbacks below may still report and log but forward nothing. View
 * building goes to the inherited factory, and viewWillAppear stamps the appear time when the
 * container is a YYSplashContainer. Click and exposure report to AdReporter and log in debug mode
 * unless the slot forbids analysis, while close only logs and has no once-only guard, so each call
 * reaches the listener.
 */
package ya.b.y0.ya.yh.splash;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.CallSuper;

import com.lrz.coroutine.Dispatcher;
import com.evveza.ad.partner.base.views.splash.YYSplashContainer;
import com.evveza.common.YYLog;
import com.evveza.common.io.YYFileUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import app.config2.AdManager2;
import ad.sdk.AdSdk;
import ad.callback.AdInfo;
import ad.callback.AdInteractionHelper;
import ad.nativead.model.template.TemplateNativeAd;
import ad.request.AdRequest2;
import ad.splash.view.SplashViewListener;
import app.ad.log.AdReporter;
import app.coroutine.task.scheduler.TaskScheduler;

public abstract class SplashAdObject<T> extends TemplateNativeAd<T> implements SplashAd2 {

    public final String TAG = "YYSplashObj";

    //开屏的广告容器
    public ViewGroup splashContainer;

    //广告互动监听器
    public SplashInteractionListener2 interactionListener;

    public SplashAdObject(T rawAdObj, AdRequest2 slot) {
        super(rawAdObj, slot);

    }

    /**
     * View creation goes to the inherited factory, which receives this ad and the caller's
     * listener.
     */
    @Override
    public void createSplashView(Context context, SplashViewListener splashViewListener) {
        factory.loadSplashAdView(context, this, splashViewListener);
    }

    @Override
    public void viewWillAppear(View view) {
        // 记录广告视图出现时间
        AdInteractionHelper.onViewClick(this, view);
        // Before showSplash the container is null and instanceof fails, so no appear time is
        // recorded; a plain ViewGroup container is skipped the same way.
        if (splashContainer instanceof YYSplashContainer) {
            ((YYSplashContainer) splashContainer).setViewAppearTime(System.currentTimeMillis());
        }
    }

    /**
     * Subclasses overriding this must call super so the container, listener and touch area are set
     * before their own display work.
     */
    @CallSuper
    @Override
    public void showSplash(ViewGroup container, SplashInteractionListener2 interactionListener) {
        //设置开屏容器
        splashContainer = container;
        this.interactionListener = interactionListener;
        // The list holds only the container; the 100 passed next is the radius argument of
        // setTouchArea.
        List<View> views = new ArrayList<>();
        views.add(container);
        // 全屏感应区域传 100
        setTouchArea(views, 100);
    }

    @Override
    public void finishAndJump(Intent intent, Activity activity) {
        // The intent is started before finishing, so the splash activity is still alive when it
        // launches the next screen.
        activity.startActivity(intent);
        activity.finish();
    }

    @Override
    public void onRenderSuccess() {

    }

    @Override
    public void onRewardClick() {
    }

    /**
     * Adds nothing to the inherited cleanup; the container and listener fields stay set.
     */
    @Override
    public void destroy() {
        super.destroy();
    }

    /**
     * As in the reward base, the ad is its own AdInfo, so the log getters read this instance.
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

    @Override
    public void onAdClick() {
        // Clicks pass true and exposures pass false to the same AdReporter method; both are
        // skipped when the slot forbids event analysis.
        if (!commonParams().getSlot().forbidEventAnalysis) {
            //客户端上报广告点击埋点
            AdReporter.reportExposure(this, true);
            //控制台打印广告点击日志
            if (AdManager2.getInstance().getPlatformConfig().isDebug()) {
                // Unlike the reward variant, this message has no actual slot id; it is built once
                // so the logcat line and the file entry match.
                String content = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS", Locale.CHINA).format(new Date(System.currentTimeMillis())) + " 广告发生点击" +
                        " 广告位: " + nativeAdSlot.adContentItem.config.placeId +
                        " 广告商: " + commonParams().getCp() +
                        " 配置代码位: " + commonParams().getConfigPlaceId() +
                        " 实际请求代码位: " + commonParams().getRequestPlaceId() +
                        " 请求Id: " + commonParams().getRequestId() +
                        " 实际请求Id: " + commonParams().getRealRequestId() +
                        " 头条RequestId: " + adRequestId;
                YYLog.logD(TAG, content);
                // Appended on the IO dispatcher, skipped when getFile returns null, with three
                // newlines before each entry.
                TaskScheduler.execute(Dispatcher.IO, () -> {
                    File file = YYFileUtils.getFile(AdSdk.getContext(), "YYHook/start_activity_hook.log");
                    if (file != null) YYFileUtils.writeStrFile(file, "\n\n\n" + content);
                });
            }
        }
        // Before showSplash there is no listener, so clicks can be reported but not forwarded.
        if (interactionListener == null) return;
        interactionListener.onAdClick(this);
    }

    @Override
    public void onAdExposed() {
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
                        " 头条RequestId: " + adRequestId
                );
        }
        if (interactionListener == null) return;
        interactionListener.onAdExposed(this);
    }

    @Override
    public void onAdClose() {
        // Close sends no analytics report, only a debug log, and it runs every time it is called
        // because no flag guards it.
        if (!commonParams().getSlot().forbidEventAnalysis) {
            if (AdManager2.getInstance().getPlatformConfig().isDebug())
                YYLog.logD(TAG, "广告关闭" +
                        " 广告位: " + nativeAdSlot.adContentItem.config.placeId +
                        " 广告商: " + commonParams().getCp() +
                        " 配置代码位: " + commonParams().getConfigPlaceId() +
                        " 实际请求代码位: " + commonParams().getRequestPlaceId() +
                        " 请求Id: " + commonParams().getRequestId() +
                        " 实际请求Id: " + commonParams().getRealRequestId() +
                        " 头条RequestId: " + adRequestId
                );
        }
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

    /**
     * Download-tip and download-start events are forwarded as they come and dropped before
     * showSplash sets a listener.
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
