/*
 * Base for each ad-network adapter. It holds an init flag and a lazily built NativeAdLoader, and
 * gives every load method a default that reports failure 20007 through callFunctionError, so a
 * subclass overrides only the ad kinds it serves. Subclasses implement init and createViewFactory,
 * and initSuccess stays false until setInitSuccess changes it. Load methods can gate on
 * isInitSuccess and checkContextIsNull; each reports its code to onAdFailed and then onError
 * before returning. The two local reward checks instead return false with no callback.
 */
package ad.sdk.base;

import android.app.Application;
import android.content.Context;

import java.util.Map;

import ad.mediation.core.AdRuntime;
import ad.sdk.AdSdk;
import ad.callback.AdListener2;
import app.ad.fullscreen.base.FullScreenLoader;
import app.ad.fullscreen.impl.FullScreenLoadListener;
import app.ad.insert.impl.InsertLoadListener;
import ad.sdk.model.view.base.NativeAdLoadListener;
import ad.reward.model.NativeRewardLoadListener;
import ya.b.y0.ya.yh.splash.SplashLoadListener;
import app.ad.template.TemplateAdLoadListener;
import ad.constant.AdErrorCode;
import ad.request.AdRequest2;
import app.ad.factory.NativeAdLoader;

/**
 * @Description: 对外能力定义
 */
public abstract class AbstractAdSdk implements AdSdk {
    /**
     * Cached by factory(); it stays null until the first call.
     */
    public NativeAdLoader viewFactory;
    /**
     * Read by isInitSuccess; only setInitSuccess or a direct write changes it.
     */
    public boolean initSuccess = false;

    public void setInitSuccess(boolean initSuccess) {
        this.initSuccess = initSuccess;
    }

    /**
     * Fixed string for every subclass that does not override it.
     */
    public String getSDKVersion() {
        return "1.0.0";
    }

    public abstract void init(Application application, Context context, String appId, Map<String, String> config, boolean landscape);

    public abstract NativeAdLoader createViewFactory();

    /**
     * Built on the first call and reused afterwards. If createViewFactory returns null, it is
     * called again on the next call.
     */
    public NativeAdLoader factory() {
        if (viewFactory == null) {
            viewFactory = createViewFactory();
        }
        return viewFactory;
    }

    /**
     * Always returns an application context. A null argument falls back to AdRuntime's context, so
     * the result never depends on an activity the caller may hold.
     */
    public Context getContext(Context context) {
        if (context == null) {
            context = AdRuntime.getContext().getApplicationContext();
        } else {
            context = context.getApplicationContext();
        }
        return context;
    }

    /**
     * Returns true and reports code 20006 through both onAdFailed and onError when the context is
     * null; callers should stop on true.
     */
    public boolean checkContextIsNull(Context context, AdRequest2 adSlot, AdListener2 listener) {
        if (context == null) {
            listener.onAdFailed(20006, AdErrorCode.contextNullMessage, adSlot);
            listener.onError(20006, AdErrorCode.contextNullMessage, adSlot);
            return true;
        }
        return false;
    }

    /**
     * Default failure for every load method below. Code 20007 goes to onAdFailed and then onError,
     * so a caller watching either callback hears about it.
     */
    public void callFunctionError(AdRequest2 adSlot, AdListener2 listener) {
        listener.onAdFailed(20007, AdErrorCode.callFunctionErrorMessage, adSlot);
        listener.onError(20007, AdErrorCode.callFunctionErrorMessage, adSlot);
    }

    /**
     * Never returns null: a null config, or one without "secret_key", gives an empty string. A
     * config holding secret_key=abc gives "abc".
     */
    public String getSecretKey(Map<String, String> config) {
        if (config == null) {
            return "";
        }
        String key = config.get("secret_key");
        if (key == null) {
            key = "";
        }
        return key;
    }

    /**
     * Returns the flag in both cases but reports 20010 to both callbacks only when it is false, so
     * callers should stop on false.
     */
    public boolean isInitSuccess(AdRequest2 adSlot, AdListener2 listener) {
        if (!initSuccess) {
            listener.onAdFailed(20010, "init sdk not success", adSlot);
            listener.onError(20010, "init sdk not success", adSlot);
        }
        return initSuccess;
    }

    //region: 固定广
    @Override
    public void loadNativeBannerAd(Context context, AdRequest2 adSlot, NativeAdLoadListener listener) {
        // Like each load method here, this fails through callFunctionError until a subclass
        // overrides it. The context argument is not used.
        callFunctionError(adSlot, listener);
    }

    @Override
    public void loadNativeFeedAd(Context context, AdRequest2 adSlot, NativeAdLoadListener listener) {
        callFunctionError(adSlot, listener);
    }

    @Override
    public void loadNativeFloatingAd(Context context, AdRequest2 adSlot, FullScreenLoader listener) {
        // FullScreenLoader is passed where callFunctionError takes an AdListener2, so it must be
        // one.
        callFunctionError(adSlot, listener);
    }

    @Override
    public void loadNativePatchAd(Context context, AdRequest2 adSlot, NativeAdLoadListener listener) {
        callFunctionError(adSlot, listener);
    }

    @Override
    public void loadNativePortraitAd(Context context, AdRequest2 adSlot, NativeAdLoadListener listener) {
        callFunctionError(adSlot, listener);
    }

    @Override
    public void loadNativeSplashAd(Context context, AdRequest2 adSlot, NativeAdLoadListener listener) {
        callFunctionError(adSlot, listener);
    }

    @Override
    public void loadRewardAd(Context context, AdRequest2 adSlot, NativeRewardLoadListener listener) {
        callFunctionError(adSlot, listener);
    }

    @Override
    public void loadWebStreamAd(Context context, AdRequest2 adSlot, NativeAdLoadListener listener) {
        callFunctionError(adSlot, listener);
    }

    @Override
    public void loadNativeInsertAd(Context context, AdRequest2 adSlot, NativeAdLoadListener listener) {
        callFunctionError(adSlot, listener);
    }

    @Override
    public void loadNativeDrawAd(Context context, AdRequest2 adSlot, NativeAdLoadListener listener) {
        callFunctionError(adSlot, listener);
    }
    //endregion

    //region: 闪屏
    @Override
    public void loadSplashAd(Context context, AdRequest2 adSlot, SplashLoadListener listener) {
        callFunctionError(adSlot, listener);
    }
    //endregion

    //region: 模板
    @Override
    public void loadBannerAd(Context context, AdRequest2 adSlot, TemplateAdLoadListener listener) {
        callFunctionError(adSlot, listener);
    }

    @Override
    public void loadFeedAd(Context context, AdRequest2 adSlot, TemplateAdLoadListener listener) {
        callFunctionError(adSlot, listener);
    }

    @Override
    public void loadDrawAd(Context context, AdRequest2 adSlot, TemplateAdLoadListener listener) {
        callFunctionError(adSlot, listener);
    }

    /**
     * Unlike the load methods, this reports nothing to the listener; it just answers false.
     */
    @Override
    public boolean loadLocalScreenReward(AdRequest2 adSlot, TemplateAdLoadListener listener) {
        return false;
    }

    @Override
    public boolean loadLocalBannerReward(AdRequest2 adSlot, TemplateAdLoadListener listener) {
        // Returns false with no callback, the same as loadLocalScreenReward.
        return false;
    }
    //endregion

    @Override
    public void loadFullScreenAd(Context context, AdRequest2 adSlot, FullScreenLoadListener listener) {
        // Fails with 20007 unless overridden; the context argument is unused.
        callFunctionError(adSlot, listener);
    }

    @Override
    public void loadInsertAd(Context context, AdRequest2 ad, InsertLoadListener listener) {
        // Fails with 20007 unless a subclass overrides it.
        callFunctionError(ad, listener);
    }

}
