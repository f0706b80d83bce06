/*
 * Wraps a library template native ad of bid type T as the app's TemplateAdContract and relays its
 * lifecycle callbacks to one TemplateAdListener. Exposure and click callbacks first report through
 * AdReporter. When the platform config is in debug mode, they also log the cp, placement and
 * request identifiers. A click also appends its log line to a hook file on the IO dispatcher. View
 * creation goes to the inherited factory, and theme changes go to TemplateThemeUtils.
 */
package app.ad.template;

import android.content.Context;

import com.lrz.coroutine.Dispatcher;
import com.evveza.common.YYLog;
import com.evveza.common.io.YYFileUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.config2.AdManager2;
import ad.sdk.AdSdk;
import ad.callback.AdInfo;
import ad.request.AdRequest2;
import app.ad.view.template.NativeAdViewCreatedListener;
import app.ad.log.AdReporter;
import app.coroutine.task.scheduler.TaskScheduler;

public abstract class TemplateNativeAd<T> extends ad.nativead.model.template.TemplateNativeAd<T> implements TemplateAdContract {
    public final String logTag = "YYTemplateObj";
    /**
     * Single receiver for every relayed callback. Each callback below dereferences it without a
     * null check, so setListener must run before any callback arrives.
     */
    public TemplateAdListener listener;

    public TemplateNativeAd(T bid, AdRequest2 request) {
        super(bid, request);
    }

    @Override
    public void setListener(TemplateAdListener listener) {
        this.listener = listener;
    }

    @Override
    public void loadNativeAdView(Context context, NativeAdViewCreatedListener listener) {
        // Delegates to the inherited factory and passes this ad as the one to render; the created
        // view arrives through the supplied listener.
        factory.loadNativeAdView(context, this, listener);
    }

    @Override
    public void onAdExposed() {
        // When the slot sets forbidEventAnalysis, reporting and debug logging are skipped
        // entirely, but the listener below is still notified.
        if (!commonParams().getSlot().forbidEventAnalysis) {
            AdReporter.reportExposure(this, false);
            if (AdManager2.getInstance().getPlatformConfig().isDebug()) {
                YYLog.logD(logTag, "广告曝光 广告位: " + nativeAdSlot.siteId
                        + " 广告商 Cp: " + commonParams().getCp() +
                        " 配置代码位: " + commonParams().getConfigPlaceId()
                        + " 实际请求代码位: " + commonParams().getRequestPlaceId()
                        + " 请求Id: " + commonParams().getRequestId()
                        + " 实际请求Id: " + commonParams().getRealRequestId()
                        + " 头条RequestId: " + adRequestId);
            }
        }
        listener.onAdExposed(this);
    }

    @Override
    public void onAdClick() {
        if (!commonParams().getSlot().forbidEventAnalysis) {
            // Uses the same reporter as exposure, with the flag set to true to mark this event as
            // a click.
            AdReporter.reportExposure(this, true);
            if (AdManager2.getInstance().getPlatformConfig().isDebug()) {
                // The message, with a millisecond timestamp formatted in China locale, is built
                // once, so the same text goes to logcat and to the hook file.
                String hookMsg = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS", Locale.CHINA)
                        .format(new Date(System.currentTimeMillis()))
                        + " 广告发生点击 广告位: " + nativeAdSlot.siteId
                        + " 广告商 Cp: " + commonParams().getCp()
                        + " 配置代码位: " + commonParams().getConfigPlaceId()
                        + " 实际请求代码位: " + commonParams().getRequestPlaceId()
                        + " 请求Id: " + commonParams().getRequestId()
                        + " 实际请求Id: " + commonParams().getRealRequestId()
                        + " 头条RequestId: " + adRequestId;

                YYLog.logD(logTag, hookMsg);
                // append the click record to the hook log on the IO dispatcher
                TaskScheduler.execute(Dispatcher.IO,() ->
                        {
                            File file = YYFileUtils.getFile(AdSdk.getContext(), "YYHook/start_activity_hook.log");
                            if (file != null) {
                                // Three leading newlines separate each appended record; if the
                                // file cannot be obtained, the record is dropped.
                                YYFileUtils.writeStrFile(file, "\n\n\n" + hookMsg);
                            }
                        }
                );
            }
        }
        listener.onAdClick(this);
    }

    @Override
    public void onDownloadTipsDialogShow() {
        listener.onDownloadTipsDialogShow();
    }

    @Override
    public void onDownloadTipsDialogDismiss() {
        listener.onDownloadTipsDialogDismiss();
    }

    @Override
    public void onAdError(int code, String error) {
        listener.onAdError(code, error);
    }

    @Override
    public void onAdClose() {
        listener.onAdClose(this);
    }

    @Override
    public void onRewardClick() {
        listener.onAdLoaded(this);
    }


    @Override
    public void onStartDownload() {
        listener.onStartDownload();
    }

    @Override
    public void updateTheme(int theme) {
        TemplateThemeUtils.applyTheme(this, theme);
    }

    /**
     * Fixed capability answers, identical for every instance regardless of bid or request.
     */
    @Override
    public boolean isBivalenceAd() {
        return false;
    }

    @Override
    public boolean isSupportReserved() {
        return true;
    }

    @Override
    public boolean isBidSucSecondPrice() {
        return false;
    }

    @Override
    public AdInfo commonParams() {
        // The ad object is its own AdInfo, so reporting and logging read their identifiers from
        // this instance.
        return this;
    }
}
