package app.main.ad.module.splash.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.FrameLayout;

import com.zenvorio.ad.base.AdResponse;
import com.evveza.common.YYHandler;
import com.evveza.common.YYLog;

import java.lang.ref.WeakReference;
import java.util.List;

import app.main.ad.module.loader.splash.SplashLoader;
import app.main.ad.sdk.config.AdConfig;
import ad.core2.AdController;
import app.main.ad.sdk.controller.LoadParams;
import ad.core.feed.FeedAdListener;
import app.main.ad.sdk.loader.LoaderFactory;
import app.main.ad.sdk.manager.AdConfigManager;
import app.main.ad.sdk.response.BaseAdResponse;
import app.main.ad.sdk.response.CommonParams;
import app.main.ad.sdk.response.insert.InsertAdResponse;
import app.main.ad.sdk.response.insert.InsertInteractionListener;
import app.main.ad.sdk.response.listener.NativeInteractionListener;
import app.main.ad.sdk.response.nativead.NativeAdResponse;
import app.main.ad.sdk.response.splash.SplashAdResponse;
import app.main.ad.sdk.response.splash.SplashInteractionListener;
import app.main.ad.sdk.view.nativead.NativeAdView;
import app.main.ad.sdk.view.splash.SplashAdView;
import app.main.ad.state.AdLoadState;
import app.main.global.AppConfig;
import app.main.stats.ecpm.record.EcpmReporter;
import app.stream.core.internal.emitter.ResponseEmitter;

public class SplashAdController extends AdController<BaseAdResponse, FeedAdListener> {
    public static final String TAG = "CheckSplashInfo";
    /**
     * @hide 1:冷启动，2：热启动
     */
    public int launchType;
    public boolean isInsertAd;
    public WeakReference<FrameLayout> adParent;
    public ResponseEmitter emitter;
    public LoadParams requestParams;
    public AdConfig preloadConfig;
    private CommonParams commonParams;
    private int loadSiteId;

    public SplashAdController(int activityEnum) {
        super(1, 0, 0);
        launchType = activityEnum;
        setLoader(LoaderFactory.getInstance().create(1, SplashLoader.class));
        // The builder is kept in requestBuilder; siteId is overwritten on each loadAd.
        requestParams = (requestBuilder = new LoadParams.Builder().siteId(adSiteId).width(adWidth).height(adHeight).slotSiteId(adSiteId).extra("")).build();
        ((SplashLoader) loader).setColdStart(activityEnum == 1);
        ((SplashLoader) loader).setOnSplashReadyListener(response -> {
            showSplash(response);
        });
    }


    @Override
    public void onLoadEnd() {
        // Only a cold start reports a missing ad on load end; a hot start relies on onNoAd or the
        // show callbacks.
        if (launchType != 1) {
            return;
        }
        // A cold start whose load ended without showing anything still has to release whoever
        // waits on the emitter.
        if (loader != null && loader.loadState != null && (!loader.loadState.isShown())) {
            // 冷启动未显示 要主动回调广告错误
            notifyNoAd();
        }

    }

    /**
     * 广告加载
     */
    @Override
    public void onAdLoad(List<BaseAdResponse> responses) {
        // Only the first response is used; an empty list would throw here.
        BaseAdResponse response = responses.get(0);
        commonParams = response.commonParams();
        notifyLoaded();
        // Runs before showing so the load state is cleared once an ad has arrived, whatever kind
        // it turns out to be.
        AdLoadState.update(false);
        // Posted to the handler so the view is created and attached after this load callback
        // returns, not inside it.
        YYHandler.getInstance().weakHandler.post(() -> {
            showAd(response);
        });
    }


    /**
     * 无广告填充
     */
    @Override
    public void onNoAd(int code, String message) {
        if(AppConfig.getInstance().getDebugConfig().isLogEnabled()) {
            YYLog.logD(TAG, "noAdLoad code: " + code + " message: " + message);
        }
        notifyNoAd();
        if (listener == null) {
            return;
        }
        listener.onError(code,message);
    }

    @Override
    public void configure(Context context, boolean preLoadConfig, boolean onlyRedirect) {

    }

    @Override
    public void loadAd(Activity activity) {
        super.loadAd(activity);

        // An explicit load site id set through setLoadSiteId wins; zero means unset and falls back
        // to adSiteId.
        int siteId = loadSiteId;
        if (siteId == 0) {
            siteId = adSiteId;
        }
        AdConfig config = AdConfigManager.getInstance().getConfig(activity, siteId);
        // Site id 1 prepares the loader for a splash before any config or request is applied.
        if (siteId == 1) {
            loader.prepareSplash();
        }
        boolean isUpdateAdConfig = false;
        if (config != null) {
            loader.setConfig(config);
            loader.updateConfig(activity, false);
            isUpdateAdConfig = true;
        }
        // The request is sent with the resolved site id, so a later load without setLoadSiteId
        // still uses the last one set.
        requestParams.siteId = siteId;
        // Launch type 1 always requests live; type 2 requests live only when realtime loading is
        // on, otherwise it reads the cache under adSiteId.
        if (launchType == 1) {
            loader.request(activity, requestParams, false, this);
        } else if (launchType == 2) {
            if (AppConfig.getInstance().getSplashConfig().isRealtimeLoad()) {
                loader.request(activity, requestParams, false, this);
            } else {
                loader.loadFromCache(adSiteId, this, requestParams);
                ((SplashLoader) loader).setFromCache(true);
            }
        }
        // The config is refreshed only when one was found and applied above.
        if (isUpdateAdConfig) {
            refreshConfig(activity);
        }
    }

    @Override
    public void release() {
        super.release();
        // The listener is dropped so late ad callbacks reach no one; the callbacks null-check it
        // for that reason.
        listener = null;
    }

    @Override
    public void preload(Activity activity) {
        super.preload(activity);
        if(AppConfig.getInstance().getDebugConfig().isLogEnabled()) {
            YYLog.logD(TAG, "预加载开屏，获取广告配置: " + preloadConfig + " 是否执行过热启开屏: " + AppConfig.getInstance().getSplashConfig().isHotSplashExecuted());
        }

        // After a hot splash the preload config is fetched once if missing and the flag is cleared
        // so it is not read again.
        if (AppConfig.getInstance().getSplashConfig().isHotSplashExecuted()) {
            if (preloadConfig == null) {
                loadPreloadConfig();
            }
            AppConfig.getInstance().getSplashConfig().setHotSplashExecuted(false);
        }
        // Without a config nothing is preloaded.
        if (preloadConfig != null) {
            loader.request(activity, requestParams, true, this);
        }

    }

    public void loadPreloadConfig() {
        preloadConfig = AdConfigManager.getInstance().getConfig(hostActivity, adSiteId);
    }

    @Override
    public void refreshConfig(Activity activity) {
        super.refreshConfig(activity);
        AdConfigManager.getInstance().refresh(1, 1, null);
    }

    /**
     * Unlike resumeAd this does not check for a null loader.
     */
    public void pauseAd() {
        loader.pause();
    }

    public void resumeAd() {
        if (loader == null) {
            return;
        }
        loader.resume();
    }

    public void setAdParent(WeakReference<FrameLayout> adParent) {
        this.adParent = adParent;
    }

    public void setEmitter(ResponseEmitter emitter) {
        this.emitter = emitter;
    }

    public void setLoadSiteId(int loadAdSiteId) {
        this.loadSiteId = loadAdSiteId;
    }

    /**
     * Valid only after a response has set commonParams; before that this throws a
     * NullPointerException.
     */
    public int getStyleType() {
        return commonParams.getSlot().adContentItem.config.style.type;
    }

    @Override
    public void prepare(Context context) {

    }

    public void handleIntent(Activity activity, Intent intent) {
        ((SplashLoader) loader).onIntent(activity, intent);
    }

    private void showAd(BaseAdResponse response) {
        // Reset on every show so a previous interstitial does not leave the flag set.
        isInsertAd = false;
        if (response instanceof SplashAdResponse) {
            // The eCPM is reported only for splash responses.
            EcpmReporter.report(adSiteId, response.commonParams().getSortEcpm(), response.commonParams().getCp());
            createSplashAd((SplashAdResponse) response);
        } else if (response instanceof NativeAdResponse) { //原生
            createNativeAd((NativeAdResponse) response);
        } else if (response instanceof InsertAdResponse) { // 插屏
            isInsertAd = true;
            showInsertAd((InsertAdResponse) response);
        }
    }

    public boolean isSplashShowing() {
        return ((SplashLoader) loader).isShowing();
    }

    private void showInsertAd(InsertAdResponse insertResponse) {
        insertResponse.showInsert(hostActivity, new InsertInteractionListener() {

            @Override
            public void onAdClick(BaseAdResponse response) {
                notifyClick();
                if (listener == null) {
                    return;
                }
                listener.onAdClick(response);
            }

            @Override
            public void onAdClose(BaseAdResponse response) {
                response.destroy();
                notifyClose();
                if (listener == null) {
                    return;
                }
                listener.onAdClose();
            }

            @Override
            public void onAdError(int code, String message) {
                notifyError();
                if (listener == null) {
                    return;
                }
                listener.onError(code, message);
            }

            @Override
            public void onAdExposed(BaseAdResponse response) {
                if (listener == null) {
                    return;
                }
                listener.onAdExposed();
            }

            @Override
            public void onDownloadTipsDialogDismiss() {
            }

            @Override
            public void onDownloadTipsDialogShow() {
            }

            @Override
            public void onStartDownload() {
            }
        });
        insertResponse.viewWillAppear(null);
    }

    private void createNativeAd(NativeAdResponse nativeResponse) {
        nativeResponse.createNativeView(hostActivity, adView -> {
            showNativeView(adView);
        });
    }

    private void createSplashAd(SplashAdResponse splashResponse) {
        splashResponse.createSplashView(hostActivity, adView -> {
            showSplashView(adView);
        });
    }

    private void showNativeView(NativeAdView nativeAdView) {
        // With no parent or listener the view is never attached, and the error ends the emitter.
        if (adParent == null) {
            notifyError();
            return;
        }
        FrameLayout flAdContainer = adParent.get();
        if (listener == null || flAdContainer == null) {
            notifyError();
            return;
        }
        nativeAdView.addToParent(flAdContainer);

        nativeAdView.registerViewForInteraction(new NativeInteractionListener() {

            @Override
            public void onAdClick(BaseAdResponse response) {
                notifyClick();
                if (listener == null) {
                    return;
                }
                listener.onAdClick(response);
            }

            @Override
            public void onAdClose(BaseAdResponse response) {
                response.destroy();
                notifyClose();
                if (listener == null) {
                    return;
                }
                listener.onAdClose();
            }

            @Override
            public void onAdError(int code, String message) {
                notifyError();
                if (listener == null) {
                    return;
                }
                listener.onError(code, message);
            }

            @Override
            public void onAdExposed(BaseAdResponse response) {
                if (listener == null) {
                    return;
                }
               listener.onAdExposed();
            }

            @Override
            public void onDownloadTipsDialogDismiss() {
            }

            @Override
            public void onDownloadTipsDialogShow() {
            }

            @Override
            public void onStartDownload() {
            }
        });
        nativeAdView.viewWillAppear();
    }

    private void showSplashView(SplashAdView splashAdView) {
        if (adParent == null) {
            notifyError();
            return;
        }
        FrameLayout flAdContainer = adParent.get();
        if (listener == null || flAdContainer == null) {
            notifyError();
            return;
        }
        splashAdView.addToParent(flAdContainer);
        // The view is attached to the container before interaction starts, so the splash has
        // somewhere to draw.
        splashAdView.showSplashWithInteraction(true, new SplashInteractionListener() {
            @Override
            public void onAdClick(BaseAdResponse response) {
                notifyClick();
                if (listener == null) {
                    return;
                }
                listener.onAdClick(response);
            }

            @Override
            public void onAdClose(BaseAdResponse response) {
                response.destroy();
                notifyClose();
                if (listener == null) {
                    return;
                }
                listener.onAdClose();
            }

            @Override
            public void onAdError(int code, String message) {
                notifyError();
                if (listener == null) {
                    return;
                }
                listener.onError(code, message);
            }

            @Override
            public void onAdExposed(BaseAdResponse response) {
                if (listener == null) {
                    return;
                }
                listener.onAdExposed();
            }

            @Override
            public void onDownloadTipsDialogDismiss() {
            }

            @Override
            public void onDownloadTipsDialogShow() {
            }

            @Override
            public void onStartDownload() {
            }
        });
        splashAdView.viewWillAppear();
    }

    /**
     * 展示已就绪的开屏广告
     */
    private void showSplash(SplashAdResponse splashResponse) {
        // Stored before the listener check so getCp and getStyleType work even with no listener.
        commonParams = splashResponse.commonParams();
        if (listener == null) {
            return;
        }

        listener.onAdWillShow();
        // The ready-splash path emits nothing on the emitter; only the listener hears these
        // events.
        splashResponse.showSplash(null, new SplashInteractionListener() {
            @Override
            public void onAdClick(BaseAdResponse response) {
                if (listener == null) {
                    return;
                }
                listener.onAdClick(response);
            }

            @Override
            public void onAdClose(BaseAdResponse response) {
                response.destroy();
                if (listener == null) {
                    return;
                }
                listener.onAdClose();
            }

            @Override
            public void onAdError(int code, String message) {
                if (listener == null) {
                    return;
                }
                listener.onError(code, message);
            }

            @Override
            public void onAdExposed(BaseAdResponse response) {
                if (listener == null) {
                    return;
                }
                listener.onAdExposed();
            }

            @Override
            public void onDownloadTipsDialogDismiss() {
            }

            @Override
            public void onDownloadTipsDialogShow() {
            }

            @Override
            public void onStartDownload() {
            }
        });
    }

    /**
     * Click and loaded keep the emitter open; close, error and no-ad are terminal and drop it so
     * only one final event is emitted.
     */
    private void notifyClick() {
        if (emitter != null) {
            emitter.emit(new AdResponse(65535));
        }
    }


    private void notifyClose() {
        if (emitter != null) {
            emitter.emit(new AdResponse(3));
            emitter = null;
        }
    }

    private void notifyError() {
        if (emitter != null) {
            emitter.emit(new AdResponse(7));
            emitter = null;
        }
    }

    private void notifyLoaded() {
        if (emitter != null) {
            emitter.emit(new AdResponse(2));
        }
    }

    private void notifyNoAd() {
        if (emitter != null) {
            emitter.emit(new AdResponse(6));
            emitter = null;
        }
    }

    public int getLoaderStatus() {
        return loader.getStatus();
    }

    /**
     * Valid only after a response has set commonParams.
     */
    public String getCp() {
        return commonParams.getCp();
    }
}
