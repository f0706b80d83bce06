/*
 * Provides one process-wide entry point for the SDK. init uses the application context to set up
 * shared services from ServiceLocator: permission config, the HTTP client, the heartbeat manager
 * and cache directories. Each load method builds a new loader object for a single request and
 * passes it the caller's config, concurrency flag and callback. No loader is kept, so repeated
 * calls start separate requests.
 */
package com.bririvan.sdk.a;

import android.content.Context;

import com.bririvan.sdk.banner.BannerAd;
import com.bririvan.sdk.banner.FeedAdView;
import com.bririvan.sdk.banner.InteractionAd;
import com.bririvan.sdk.banner.RewardAdLoader;
import com.bririvan.sdk.banner.SelfRenderFeedAd;
import com.bririvan.sdk.banner.SplashAdLoader;
import com.bririvan.sdk.device.FileUtils;
import com.bririvan.sdk.device.Logger;
import com.bririvan.sdk.common.config.DMAdConfig;
import com.bririvan.sdk.common.config.DMConfig;
import com.bririvan.sdk.callback.EmptyChannelCallback;
import com.bririvan.sdk.callback.InteractionAdCallback;
import com.bririvan.sdk.callback.RewardAdCallback;
import com.bririvan.sdk.config3.ServiceLocator;

public class AdManager2 {
    public void init(Context context, DMConfig config) {
        // The steps run in the order written. If any step throws, the remaining steps are skipped
        // and the error is only logged, so init returns normally even when setup is incomplete.
        try {
            // The application context is stored by the long-lived services set up below, so an
            // activity passed in as context is not held by them.
            Context appContext = context.getApplicationContext();
            ServiceLocator.getSdkEnvironment().setPermissionConfig(appContext, config.getPermissionConfig());
            ServiceLocator.getHttpClient().init(appContext);
            ServiceLocator.getHeartbeatManager().init(appContext);
            // The heartbeat manager receives its context in init before start is called.
            ServiceLocator.getHeartbeatManager().start();
            FileUtils.initDirs(appContext);
        } catch (Throwable e) {
            Logger.logError("DMSdk 初始化异常 : " + e);
        }
    }

    public void loadRewardVideo(Context context, DMAdConfig config, boolean isConcurrent, InteractionAdCallback adListener) {
        // Creates a FeedAdView for this one request and drops the reference afterwards; callbacks
        // reach adListener only through the loader.
        new FeedAdView(context, config).requestAd(isConcurrent, adListener);
    }

    public void loadInterstitial(Context context, DMAdConfig config, boolean isConcurrent, InteractionAdCallback adListener) {
        new InteractionAd(context, config).requestAd(isConcurrent, adListener);
    }

    /**
     * Of the six load methods, this is the only one without an isConcurrent flag. It calls loadAd
     * with the callback alone.
     */
    public void loadBanner(Context context, DMAdConfig config, RewardAdCallback adListener) {
        new SplashAdLoader(context, config).loadAd(adListener);
    }

    public void loadSplash(Context context, DMAdConfig config, boolean isConcurrent, InteractionAdCallback adListener) {
        new BannerAd(context, config).loadAd(isConcurrent, adListener);
    }

    public void loadNative(Context context, DMAdConfig config, boolean isConcurrent, RewardAdCallback adListener) {
        new RewardAdLoader(context, config).requestAd(isConcurrent, adListener);
    }

    public void loadDraw(Context context, DMAdConfig config, boolean isConcurrent, EmptyChannelCallback adListener) {
        new SelfRenderFeedAd(context, config).requestAd(isConcurrent, adListener);
    }

    /**
     * The holder idiom: the JVM initializes Holder, and so creates INSTANCE, on the first call to
     * getInstance, not when AdManager2 is loaded.
     */
    private static class Holder {
        private static final AdManager2 INSTANCE = new AdManager2();

        public static AdManager2 getInstance() {
            return INSTANCE;
        }
    }
    public static AdManager2 getInstance() {
        return AdManager2.Holder.getInstance();
    }
    /**
     * The private constructor leaves getInstance as the only way to obtain an AdManager2.
     */
    private AdManager2(){}
}
