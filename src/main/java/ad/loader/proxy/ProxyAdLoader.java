/*
 * Stands in front of a bound AdLoader and forwards every load call to it, so failures do not reach
 * the caller as exceptions. Each void load method reports code 20008 to the listener when nothing
 * is bound yet. When the delegate throws, it reports code 20014, passes the throwable to
 * AdSdk.reportError and prints the stack trace. The two local reward methods return whether the
 * delegate found a cached ad, and return false both when unbound and on a throw. bindAdLoader must
 * run before loads can succeed, and binding null returns the proxy to the unbound behavior.
 */
package ad.loader.proxy;

import android.content.Context;

import ad.sdk.AdSdk;
import ad.sdk.core.AdLoader;
import ad.callback.AdListener2;
import app.ad.fullscreen.base.FullScreenLoader;
import app.ad.fullscreen.impl.FullScreenLoadListener;
import app.ad.insert.impl.InsertLoadListener;
import ad.sdk.model.view.base.NativeAdLoadListener;
import ad.reward.model.NativeRewardLoadListener;
import ya.b.y0.ya.yh.splash.SplashLoadListener;
import app.ad.template.TemplateAdLoadListener;
import ad.request.AdRequest2;

public class ProxyAdLoader implements AdLoaderBinder {
    /**
     * Null until bindAdLoader runs; every load method checks it first.
     */
    public AdLoader adLoader;

    /**
     * The listener types passed to notifyNoAccess and notifyLoadError here and below are all
     * usable as AdListener2, which those helpers require.
     */
    @Override
    public void loadFeedAd(final Context context, final AdRequest2 slot, final TemplateAdLoadListener callback) {
        if (adLoader == null) {
            notifyNoAccess(slot, callback);
            return;
        }
        // Catching Throwable turns any exception or error thrown by the delegate, including one
        // raised from its own synchronous listener calls, into a load-exception failure for the
        // listener.
        try {
            adLoader.loadFeedAd(context, slot, callback);
        } catch (Throwable e) {
            // The listener is notified before reporting; if the listener itself throws here,
            // AdSdk.reportError and the stack trace are skipped and that exception leaves this
            // method.
            notifyLoadError(slot, callback);
            // AdSdk.reportError receives the original throwable, not the 20014 code sent to the
            // listener.
            AdSdk.reportError(e);
            e.printStackTrace();
        }
    }

    /**
     * The native insert, splash, portrait, patch, draw, feed, banner and web-stream loads all take
     * NativeAdLoadListener and share this same guard-and-catch body.
     */
    @Override
    public void loadNativeInsertAd(final Context context, final AdRequest2 slot, final NativeAdLoadListener listener) {
        if (adLoader == null) {
            notifyNoAccess(slot, listener);
            return;
        }
        try {
            adLoader.loadNativeInsertAd(context, slot, listener);
        } catch (Throwable e) {
            notifyLoadError(slot, listener);
            AdSdk.reportError(e);
            e.printStackTrace();
        }
    }

    @Override
    public void loadNativeSplashAd(final Context context, final AdRequest2 slot, final NativeAdLoadListener listener) {
        if (adLoader == null) {
            notifyNoAccess(slot, listener);
            return;
        }
        try {
            adLoader.loadNativeSplashAd(context, slot, listener);
        } catch (Throwable e) {
            notifyLoadError(slot, listener);
            AdSdk.reportError(e);
            e.printStackTrace();
        }
    }

    @Override
    public void loadNativePortraitAd(final Context context, final AdRequest2 slot, final NativeAdLoadListener listener) {
        if (adLoader == null) {
            notifyNoAccess(slot, listener);
            return;
        }
        try {
            adLoader.loadNativePortraitAd(context, slot, listener);
        } catch (Throwable e) {
            notifyLoadError(slot, listener);
            AdSdk.reportError(e);
            e.printStackTrace();
        }
    }

    @Override
    public void loadNativePatchAd(final Context context, final AdRequest2 slot, final NativeAdLoadListener listener) {
        if (adLoader == null) {
            notifyNoAccess(slot, listener);
            return;
        }
        try {
            adLoader.loadNativePatchAd(context, slot, listener);
        } catch (Throwable e) {
            notifyLoadError(slot, listener);
            AdSdk.reportError(e);
            e.printStackTrace();
        }
    }

    @Override
    public void loadNativeDrawAd(final Context context, final AdRequest2 slot, final NativeAdLoadListener listener) {
        if (adLoader == null) {
            notifyNoAccess(slot, listener);
            return;
        }
        try {
            adLoader.loadNativeDrawAd(context, slot, listener);
        } catch (Throwable e) {
            notifyLoadError(slot, listener);
            AdSdk.reportError(e);
            e.printStackTrace();
        }
    }

    /**
     * Here the listener is a FullScreenLoader rather than a load-listener type, yet it receives
     * the same failure callbacks.
     */
    @Override
    public void loadNativeFloatingAd(final Context context, final AdRequest2 slot, final FullScreenLoader listener) {
        if (adLoader == null) {
            notifyNoAccess(slot, listener);
            return;
        }
        try {
            adLoader.loadNativeFloatingAd(context, slot, listener);
        } catch (Throwable e) {
            notifyLoadError(slot, listener);
            AdSdk.reportError(e);
            e.printStackTrace();
        }
    }

    @Override
    public void loadNativeFeedAd(final Context context, final AdRequest2 slot, final NativeAdLoadListener listener) {
        if (adLoader == null) {
            notifyNoAccess(slot, listener);
            return;
        }
        try {
            adLoader.loadNativeFeedAd(context, slot, listener);
        } catch (Throwable e) {
            notifyLoadError(slot, listener);
            AdSdk.reportError(e);
            e.printStackTrace();
        }
    }

    @Override
    public void loadNativeBannerAd(final Context context, final AdRequest2 slot, final NativeAdLoadListener listener) {
        if (adLoader == null) {
            notifyNoAccess(slot, listener);
            return;
        }
        try {
            adLoader.loadNativeBannerAd(context, slot, listener);
        } catch (Throwable e) {
            notifyLoadError(slot, listener);
            AdSdk.reportError(e);
            e.printStackTrace();
        }
    }

    /**
     * Template banner loads use TemplateAdLoadListener, the same listener type as the feed, draw
     * and local reward calls.
     */
    @Override
    public void loadBannerAd(final Context context, final AdRequest2 slot, final TemplateAdLoadListener callback) {
        if (adLoader == null) {
            notifyNoAccess(slot, callback);
            return;
        }
        try {
            adLoader.loadBannerAd(context, slot, callback);
        } catch (Throwable e) {
            notifyLoadError(slot, callback);
            AdSdk.reportError(e);
            e.printStackTrace();
        }
    }

    /**
     * Splash loads get the same 20008 and 20014 failures through SplashLoadListener.
     */
    @Override
    public void loadSplashAd(final Context context, final AdRequest2 slot, final SplashLoadListener listener) {
        if (adLoader == null) {
            notifyNoAccess(slot, listener);
            return;
        }
        try {
            adLoader.loadSplashAd(context, slot, listener);
        } catch (Throwable e) {
            notifyLoadError(slot, listener);
            AdSdk.reportError(e);
            e.printStackTrace();
        }
    }

    @Override
    public void loadDrawAd(final Context context, final AdRequest2 slot, final TemplateAdLoadListener callback) {
        if (adLoader == null) {
            notifyNoAccess(slot, callback);
            return;
        }
        try {
            adLoader.loadDrawAd(context, slot, callback);
        } catch (Throwable e) {
            notifyLoadError(slot, callback);
            AdSdk.reportError(e);
            e.printStackTrace();
        }
    }

    @Override
    public void loadFullScreenAd(final Context context, final AdRequest2 slot, final FullScreenLoadListener listener) {
        if (adLoader == null) {
            notifyNoAccess(slot, listener);
            return;
        }
        try {
            adLoader.loadFullScreenAd(context, slot, listener);
        } catch (Throwable e) {
            notifyLoadError(slot, listener);
            AdSdk.reportError(e);
            e.printStackTrace();
        }
    }

    @Override
    public void loadInsertAd(final Context context, final AdRequest2 slot, final InsertLoadListener listener) {
        if (adLoader == null) {
            notifyNoAccess(slot, listener);
            return;
        }
        try {
            adLoader.loadInsertAd(context, slot, listener);
        } catch (Throwable e) {
            notifyLoadError(slot, listener);
            AdSdk.reportError(e);
            e.printStackTrace();
        }
    }

    /**
     * Follows the same pattern as the other loads: unbound gives 20008, a throw from the delegate
     * gives 20014, and a normal return leaves all callbacks to the delegate.
     */
    @Override
    public void loadRewardAd(final Context context, final AdRequest2 slot, final NativeRewardLoadListener listener) {
        if (adLoader == null) {
            notifyNoAccess(slot, listener);
            return;
        }
        try {
            adLoader.loadRewardAd(context, slot, listener);
        } catch (Throwable e) {
            notifyLoadError(slot, listener);
            AdSdk.reportError(e);
            e.printStackTrace();
        }
    }

    /**
     * Unlike the void loads, an unbound proxy returns false here without notifying the listener.
     */
    @Override
    public boolean loadLocalBannerReward(final AdRequest2 slot, final TemplateAdLoadListener listener) {
        if (adLoader == null) {
            return false;
        }
        // Starts as false, so a throwing delegate yields false; the listener is still told of the
        // load exception in that case.
        boolean isCached = false;
        try {
            isCached = adLoader.loadLocalBannerReward(slot, listener);
        } catch (Throwable e) {
            notifyLoadError(slot, listener);
            AdSdk.reportError(e);
            e.printStackTrace();
        }
        return isCached;
    }

    /**
     * Behaves like loadLocalBannerReward: it returns false when unbound or on a throw, and
     * otherwise returns the delegate's result.
     */
    @Override
    public boolean loadLocalScreenReward(final AdRequest2 slot, final TemplateAdLoadListener listener) {
        if (adLoader == null) {
            return false;
        }
        boolean isCached = false;
        try {
            isCached = adLoader.loadLocalScreenReward(slot, listener);
        } catch (Throwable e) {
            notifyLoadError(slot, listener);
            AdSdk.reportError(e);
            e.printStackTrace();
        }
        return isCached;
    }

    /**
     * Follows the same unbound and exception handling as the other native loads.
     */
    @Override
    public void loadWebStreamAd(final Context context, final AdRequest2 slot, final NativeAdLoadListener listener) {
        if (adLoader == null) {
            notifyNoAccess(slot, listener);
            return;
        }
        try {
            adLoader.loadWebStreamAd(context, slot, listener);
        } catch (Throwable e) {
            notifyLoadError(slot, listener);
            AdSdk.reportError(e);
            e.printStackTrace();
        }
    }

    /**
     * Replaces any previously bound loader, so later loads go to the new one.
     */
    @Override
    public void bindAdLoader(final AdLoader adLoader) {
        this.adLoader = adLoader;
    }

    /**
     * A null listener or slot makes both helpers return silently, so the caller then receives no
     * callback at all for that load.
     */
    private void notifyNoAccess(final AdRequest2 slot, final AdListener2 listener) {
        if (listener == null || slot == null) {
            return;
        }
        // onAdFailed is called before onError, both with the same code and message.
        listener.onAdFailed(20008, "no access this cp", slot);
        listener.onError(20008, "no access this cp", slot);
    }

    private void notifyLoadError(final AdRequest2 slot, final AdListener2 listener) {
        if (listener == null || slot == null) {
            return;
        }
        // Example: a delegate throwing from loadRewardAd leads to onAdFailed(20014, "load ad
        // exception", slot), then onError with the same arguments.
        listener.onAdFailed(20014, "load ad exception", slot);
        listener.onError(20014, "load ad exception", slot);
    }
}
