/*
 * Shows one splash ad for a cold or hot launch. The constructor gets a SplashAdPool session and
 * registers a callback, so splashes the pool hands back go straight to showSplash. loadAd (also
 * reached through attachActivity) works out the site id and applies any site config. It then
 * requests live or matches a cached ad, and the answer comes back through onAdLoad or onAdError2.
 * onAdLoad posts rendering through YYHandler, where the wrapper's runtime type picks the splash,
 * native or interstitial path. Progress goes both to the inherited listener and to an optional
 * ResponseEmitter, which is dropped after its first close, error or no-ad event.
 */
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

import ad.splash.pool.SplashAdPool;
import ad.sdk.config.SiteConfig;
import ad.core2.AdController;
import ad.core2.AdRequest2;
import ad.core.feed.FeedAdListener;
import app.ad.manager.AdLoaderRegistry;
import app.config3.ConfigControl;
import ad.callback.AdWrapper;
import ad.callback.AdInfo;
import app.ad.insert.impl.InsertAd;
import app.ad.insert.impl.InsertCallback;
import ad.error.model.AdListener2;
import ad.sdk.model.view.base.NativeAd2;
import ya.b.y0.ya.yh.splash.SplashAd2;
import ya.b.y0.ya.yh.splash.SplashInteractionListener2;
import ad.base.view.AdItemView;
import ad.splash.view.SplashAdView;
import app.config2.AdManager2;
import app.ad.log.AdLogManager;
import app.stream.core.internal.emitter.ResponseEmitter;

/**
 * Extends AdController with super(1, 0, 0). session, siteId, listener, activity and requestBuilder
 * are inherited from that superclass.
 */
public class SplashAdController extends AdController<AdWrapper, FeedAdListener> {
    public static final String TAG = "CheckSplashInfo";
    /**
     * @hide 1:冷启动，2：热启动
     */
    public int launchType;
    /**
     * Reset to false at the start of every showAd call and set to true only when that call takes
     * the InsertAd branch.
     */
    public boolean isInsertAd;
    /**
     * Held weakly, so the controller does not keep the container alive. Both view paths report an
     * error if the reference was never set or has been cleared.
     */
    public WeakReference<FrameLayout> adParent;
    /**
     * Optional sink for progress events. notifyClose, notifyError and notifyNoAd null it after
     * emitting, so at most one of those three events reaches a given emitter.
     */
    public ResponseEmitter emitter;
    /**
     * Built once in the constructor. loadAd overwrites its siteId before each request, and preload
     * reuses whatever value is left there.
     */
    public AdRequest2 requestParams;
    /**
     * Filled by loadPreloadConfig. preload sends a request only while this is non-null.
     */
    public SiteConfig preloadConfig;
    /**
     * Set only by onAdLoad and showSplash. getStyleType and getCp read it, so one of those must
     * have run first.
     */
    private AdInfo commonParams;
    /**
     * Zero means unset (see loadAd).
     */
    private int loadSiteId;

    /**
     * activityEnum becomes launchType, and a value of 1 also marks the pool session as a
     * cold-start splash.
     */
    public SplashAdController(int activityEnum) {
        super(1, 0, 0);
        launchType = activityEnum;
        setSession(AdLoaderRegistry.getInstance().getOrCreateLoader(1, SplashAdPool.class));
        // Stores the builder in the inherited requestBuilder and the built request in
        // requestParams. It uses whatever siteId the superclass holds at this point, with an empty
        // extra.
        requestParams = (requestBuilder = new AdRequest2.AdRequestBuilder().setSiteId(siteId).setOriginId(siteId).setExtra("")).build();
        ((SplashAdPool) session).setColdStartSplash(activityEnum == 1);
        ((SplashAdPool) session).setUncontrollableSplashLoadListener(response -> {
            // Splashes arriving here skip onAdLoad, so no loaded event is emitted for them.
            showSplash(response);
        });
    }


    @Override
    public void onAdStart() {
        // Only a cold start reports a missing ad on load end; a hot start relies on onAdError2 or the
        // show callbacks.
        if (launchType != 1) {
            return;
        }
        if (session != null && ((SplashAdPool) session).shownAd == null) {
            // 冷启动未显示 要主动回调广告错误
            notifyNoAd();
        }

    }

    /**
     * 广告加载
     */
    @Override
    public void onAdLoad(List<AdWrapper> responses) {
        // Only the first wrapper is used; an empty list throws IndexOutOfBoundsException here.
        AdWrapper response = responses.get(0);
        commonParams = response.commonParams();
        // The loaded event is emitted before rendering is posted, so an emitter sees it even if
        // showing later fails.
        notifyLoaded();
        // Rendering is deferred to the handler instead of running inside the load callback.
        YYHandler.getInstance().weakHandler.post(() -> {
            showAd(response);
        });
    }


    /**
     * 无广告填充
     */
    @Override
    public void onAdError2(int code, String message) {
        if(AdManager2.getInstance().getPlatformConfig().isLogEnabled()) {
            YYLog.logD(TAG, "noAdLoad code: " + code + " message: " + message);
        }
        // The no-ad event is emitted, which clears the emitter, before the listener hears the
        // error.
        notifyNoAd();
        if (listener == null) {
            return;
        }
        listener.onError(code,message);
    }

    /**
     * Does nothing; showing is driven by onAdLoad and the pool callback instead.
     */
    @Override
    public void showAd(Context context, boolean preLoadConfig, boolean onlyRedirect) {

    }

    /** Binding the activity starts the splash load, as for the other sites' controllers. */
    @Override
    public void attachActivity(Activity activity) {
        super.attachActivity(activity);
        loadAd(activity);
    }

    /**
     * Example: with loadSiteId 0 and siteId 5, config for site 5 is looked up and prepareLoad is
     * skipped. A cold start then calls loadSlot with requestParams.siteId set to 5.
     */
    public void loadAd(Activity activity) {
        setHostActivity(activity);

        // An explicit load site id set through setLoadSiteId wins; zero means unset and falls back
        // to siteId.
        int siteId = loadSiteId;
        if (siteId == 0) {
            siteId = this.siteId;
        }
        SiteConfig config = ConfigControl.getInstance().getConfig(siteId);
        // Site id 1 prepares the pool for a splash before any config or request is applied.
        if (siteId == 1) {
            session.prepareLoad();
        }
        boolean isUpdateAdConfig = false;
        // A config found for the site is applied to the session before any request goes out, and
        // refreshConfig runs only in that case.
        if (config != null) {
            session.setCurrentConfig(config);
            session.onAdConfigApplied(activity, false);
            isUpdateAdConfig = true;
        }
        // This is written into the shared requestParams, so the value carries over into later
        // preload calls.
        requestParams.siteId = siteId;
        // Launch type 1 always requests live; type 2 requests live only when realtime loading is
        // on, otherwise it reads the cache under siteId.
        if (launchType == 1) {
            session.loadSlot(activity, requestParams, false, this);
        } else if (launchType == 2) {
            if (AdManager2.getInstance().getHotSplash().isHotStartReqSwitchOn()) {
                session.loadSlot(activity, requestParams, false, this);
            } else {
                // Registers this controller as the active loader for siteId, then asks the pool to
                // match an ad it already holds.
                session.addActiveLoader(siteId, this, requestParams);
                ((SplashAdPool) session).matchAd(true);
            }
        }
        if (isUpdateAdConfig) {
            refreshConfig(activity);
        }
    }

    @Override
    public void release() {
        // listener is cleared after the superclass release, so later ad callbacks take their
        // null-listener early returns.
        super.release();
        listener = null;
    }

    /**
     * When the hot-splash execute flag is set, a missing preloadConfig is loaded and the flag is
     * cleared. A request with the preload argument true then goes out only if a config is known,
     * using requestParams as the last loadAd left them.
     */
    public void preload(Activity activity) {
        setHostActivity(activity);
        if(AdManager2.getInstance().getPlatformConfig().isLogEnabled()) {
            YYLog.logD(TAG, "预加载开屏，获取广告配置: " + preloadConfig + " 是否执行过热启开屏: " + AdManager2.getInstance().getHotSplash().getExecute());
        }

        if (AdManager2.getInstance().getHotSplash().getExecute()) {
            if (preloadConfig == null) {
                loadPreloadConfig();
            }
            AdManager2.getInstance().getHotSplash().setExecute(false);
        }
        if (preloadConfig != null) {
            session.loadSlot(activity, requestParams, true, this);
        }

    }

    public void loadPreloadConfig() {
        // Looks up by the inherited siteId, not by loadSiteId.
        preloadConfig = ConfigControl.getInstance().getConfig(siteId);
    }

    public void refreshConfig(Activity activity) {
        // The activity argument is not passed on; the reload uses fixed arguments.
        ConfigControl.getInstance().loadConfigWithOrigin(1, 1, null, null);
    }

    /**
     * Like resumeAd this does nothing when there is no matched ad.
     */
    public void pauseAd() {
        if (((SplashAdPool) session).shownAd == null) {
            return;
        }
        ((SplashAdPool) session).shownAd.pause();
    }

    public void resumeAd() {
        if (((SplashAdPool) session).shownAd == null) {
            return;
        }
        ((SplashAdPool) session).shownAd.resume();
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
     * Precondition: onAdLoad or showSplash must have set commonParams.
     */
    public String getStyleType() {
        return commonParams.getSlot().adContentItem.config.style;
    }

    @Override
    public void onAdShow(Context context) {

    }

    public void handleIntent(Activity activity, Intent intent) {
        ((SplashAdPool) session).jumpToAdOrLaunch(activity, intent);
    }

    /**
     * A wrapper matching none of the three types is dropped, with no event emitted. Only the
     * splash branch adds its sort ECPM to AdLogManager.
     */
    private void showAd(AdWrapper response) {
        isInsertAd = false;
        if (response instanceof SplashAd2) {
            AdLogManager.getInstance().addEcpm(response.commonParams().getSortEcpm());
            createSplashAd((SplashAd2) response);
        } else if (response instanceof NativeAd2) { //原生
            createNativeAd((NativeAd2) response);
        } else if (response instanceof InsertAd) { // 插屏
            // isInsertAd is set before showInsert, so callbacks fired during the show already see
            // it.
            isInsertAd = true;
            showInsertAd((InsertAd) response);
        }
    }

    /**
     * Uses the same pool check as pauseAd and resumeAd.
     */
    public boolean isSplashShowing() {
        return ((SplashAdPool) session).shownAd != null;
    }

    private void showInsertAd(InsertAd insertResponse) {
        // Unlike the view paths, this does not check adParent or listener before showing; the
        // interstitial is given the host activity directly.
        insertResponse.showInsert(activity, new InsertCallback() {

            @Override
            public void onAdClick(AdWrapper response) {
                notifyClick();
                if (listener == null) {
                    return;
                }
                listener.onAdClick(response);
            }

            @Override
            public void onAdClose(AdWrapper response) {
                // The ad is destroyed before the close is reported to the emitter and the
                // listener.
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
            public void onAdExposed(AdWrapper response) {
                if (listener == null) {
                    return;
                }
                listener.onAdExposed();
            }

            @Override
            public void onAdLoaded(AdWrapper response) {
            }

            @Override
            public void onAdShown() {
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
        // Called with null, after the callback has been registered.
        insertResponse.viewWillAppear(null);
    }

    private void createNativeAd(NativeAd2 nativeResponse) {
        nativeResponse.createNativeView(activity, adView -> {
            showNativeView(adView);
        });
    }

    private void createSplashAd(SplashAd2 splashResponse) {
        splashResponse.createSplashView(activity, adView -> {
            showSplashView(adView);
        });
    }

    /**
     * A missing parent reference, a cleared container or a null listener each ends in notifyError
     * without attaching the view. The listener itself is not told.
     */
    private void showNativeView(AdItemView nativeAdView) {
        if (adParent == null) {
            notifyError();
            return;
        }
        FrameLayout flAdContainer = adParent.get();
        if (listener == null || flAdContainer == null) {
            notifyError();
            return;
        }
        // The view is attached first, then interaction is registered, then viewWillAppear runs,
        // the same order the splash view path follows.
        nativeAdView.addToParent(flAdContainer);

        nativeAdView.registerViewForInteraction(new AdListener2() {

            @Override
            public void onAdClick(AdWrapper response) {
                // Clicks emit without clearing the emitter, so several clicks can be reported
                // before a close.
                notifyClick();
                if (listener == null) {
                    return;
                }
                listener.onAdClick(response);
            }

            @Override
            public void onAdClose(AdWrapper response) {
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
            public void onAdExposed(AdWrapper response) {
                if (listener == null) {
                    return;
                }
               listener.onAdExposed();
            }

            @Override
            public void onAdLoaded(AdWrapper response) {
            }

            @Override
            public void onAdShown() {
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

    /**
     * Same guards as showNativeView, but the wrapped nativeAd renders into the container after the
     * view is attached.
     */
    private void showSplashView(SplashAdView<?> splashAdView) {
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
        splashAdView.nativeAd.showSplash(flAdContainer, new SplashInteractionListener2() {
            @Override
            public void onAdClick(AdWrapper response) {
                notifyClick();
                if (listener == null) {
                    return;
                }
                listener.onAdClick(response);
            }

            @Override
            public void onAdClose(AdWrapper response) {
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
            public void onAdExposed(AdWrapper response) {
                if (listener == null) {
                    return;
                }
                listener.onAdExposed();
            }

            @Override
            public void onAdLoaded(AdWrapper response) {
            }

            @Override
            public void onAdShown() {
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
    private void showSplash(SplashAd2 splashResponse) {
        // commonParams is recorded even when there is no listener, so getCp still works after a
        // show skipped for that reason.
        commonParams = splashResponse.commonParams();
        if (listener == null) {
            return;
        }

        listener.onAdWillShow();
        // None of the notify methods run on this path, so an attached emitter receives no events
        // from pool-shown splashes.
        splashResponse.showSplash(null, new SplashInteractionListener2() {
            @Override
            public void onAdClick(AdWrapper response) {
                if (listener == null) {
                    return;
                }
                listener.onAdClick(response);
            }

            @Override
            public void onAdClose(AdWrapper response) {
                // The ad is destroyed even when no listener remains to hear the close.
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
            public void onAdExposed(AdWrapper response) {
                if (listener == null) {
                    return;
                }
                listener.onAdExposed();
            }

            @Override
            public void onAdLoaded(AdWrapper response) {
            }

            @Override
            public void onAdShown() {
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
     * Click and loaded events leave the emitter in place, unlike the other three notify methods.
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

    @Override
    public void onAdClick2() {
    }

    /**
     * Maps the session's loadingAd flag to 1 while loading and 0 otherwise.
     */
    public int getLoaderStatus() {
        return session.loadingAd ? 1 : 0;
    }

    /**
     * Same precondition as getStyleType.
     */
    public String getCp() {
        return commonParams.getCp();
    }
}
