/*
 * Adapts the TTAdSdk mediation SDK to the AbstractAdSdk contract. init runs once and does its
 * setup on the main dispatcher: it may read a bundled JSON mediation config chosen by package
 * name, then builds the SDK config, starts the SDK and marks init as successful. Each load method
 * follows the same steps: it rejects devices below API 24 with code 20015, checks the context and
 * init state through base-class helpers, then hands off to a new per-format loader.
 * callStartComplete decides whether that loader runs at once or is posted to the same main
 * dispatcher that init uses. Splash loads first work out the ad size from the screen size.
 */
package com.evveza.ad.partner.grm;

import android.app.Application;
import android.content.Context;
import android.content.res.AssetManager;
import android.os.Build;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.mediation.init.MediationConfig;
import com.lrz.coroutine.Dispatcher;
import com.evveza.ad.partner.grm.draw.GrmDraw;
import com.evveza.ad.partner.grm.feed.GrmFeed;
import com.evveza.ad.partner.grm.template.fullscreen.GrmFullScreen;
import com.evveza.ad.partner.grm.template.insert.GrmInsert;
import com.evveza.ad.partner.grm.template.reward.GrmReward;
import com.evveza.ad.partner.grm.template.splash.GrmSplash;
import com.evveza.common.YYScreenUtil;
import com.evveza.common.util.YYAppUtil;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Map;

import org.json.JSONObject;

import ad.sdk.AdSdk;
import ad.sdk.model.view.base.NativeAdLoadListener;
import app.ad.fullscreen.impl.FullScreenLoadListener;
import app.ad.insert.impl.InsertLoadListener;
import ad.reward.model.NativeRewardLoadListener;
import ya.b.y0.ya.yh.splash.SplashLoadListener;
import ad.request.AdRequest2;
import app.ad.factory.NativeAdLoader;
import ad.sdk.base.AbstractAdSdk;
import app.coroutine.task.scheduler.TaskScheduler;

public class GrmController extends AbstractAdSdk {

    /**
     * Set to true as the last step of init's main-thread task, right after start is requested.
     * Until then, load methods post their loader to Dispatcher.MAIN instead of calling it on the
     * caller's thread.
     */
    public boolean callStartComplete = false;
    /**
     * Set by the first init call that passes the version check. Any later call returns at once, so
     * the setup task is scheduled at most once per instance.
     */
    public boolean callInit = false;

    // 7.0（API 24）以下系统不加载广告
    private boolean isSupportVersion() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
    }

    @Override
    public NativeAdLoader createViewFactory() {
        return new GrmViewFactory();
    }

    @Override
    public String getSDKVersion() {
        return TTAdSdk.getAdManager().getSDKVersion();
    }

    /**
     * 初始化SDK
     *
     * @param app           应用
     * @param activity      上下文
     * @param appId         应用Id
     * @param privacyConfig 隐私配置
     * @param isDebug       是否使用测试环境
     */
    @Override
    public void init(Application app, Context activity, String appId, Map<String, String> privacyConfig, boolean isDebug) {
        // Below API 24, init does nothing: callInit stays false and init success is never set. The
        // load methods check the same version first, so they return before reaching the init
        // check.
        if (!isSupportVersion()) {
            return;
        }
        if (callInit) {
            return;
        } else {
            callInit = true;
        }
        // Setup is posted to the main dispatcher, so init returns before the SDK is configured or
        // started.
        TaskScheduler.execute(Dispatcher.MAIN, () -> {
            JSONObject config = null;
            try {
                String pn = YYAppUtil.getPackageName(activity);
                // Only the two package names listed get a local mediation config. For any other
                // package, fileName stays empty, config stays null, and the SDK gets a null custom
                // local config.
                String fileName = "";
                if ("com.shibei.adreader".equals(pn)) {
                    fileName = "site_config_5627688.json";
                } else if ("com.evveza.fast".equals(pn)) {
                    fileName = "site_config_5286118.json";
                }
                if (!TextUtils.isEmpty(fileName)) {
                    StringBuilder stringBuilder = new StringBuilder();
                    AssetManager assetManager = activity.getAssets();
                    InputStream is = assetManager.open(fileName);
                    BufferedReader br = new BufferedReader(new InputStreamReader(is));
                    String configString;
                    while ((configString = br.readLine()) != null) stringBuilder.append(configString);
                    br.close();
                    is.close();
                    config = new JSONObject(stringBuilder.toString());
                }
                String initLog = "init fileName: " + fileName;
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The app name is read from AdSdk's global context, not from the context passed in.
            // Mediation is enabled, multi-process support is off, and the optional local config
            // from above is attached.
            TTAdSdk.init(activity, new TTAdConfig.Builder()
                    .appId(appId)
                    .appName(YYAppUtil.getAppName(AdSdk.getContext()))
                    .titleBarTheme(1)
                    .customController(new GrmPrivacyController())
                    .useMediation(true)
                    .setMediationConfig(new MediationConfig.Builder().setCustomLocalConfig(config).build())
                    .supportMultiProcess(false)
                    .debug(isDebug)
                    .build());
            TTAdSdk.start(new TTAdSdk.Callback() {
                @Override
                public void success() {
                    // Marks the SDK as ready, so later isInitSuccess checks in the load methods
                    // pass.
                    setInitSuccess(true);
                }

                @Override
                public void fail(int code, String message) {
                    // 启动失败时同样标记为初始化成功
                    setInitSuccess(true);
                    String initLog = "GRM SDK初始化失败 i: " + code + " s: " + message;
                    String errorLog = "fail code: " + code + " message: " + message;
                }
            });
            // Set after start has been called but not inside its callback. Loads made from now on
            // call the loader directly, even if start has not yet reported success or failure.
            callStartComplete = true;
        });
    }

    /**
     * 加载全屏广告
     *
     * @param activity 上下文
     * @param params   广告位请求参数
     * @param listener 请求监听
     */
    @Override
    public void loadFullScreenAd(Context activity, AdRequest2 params, FullScreenLoadListener listener) {
        // When the version is unsupported, the listener, if any, receives both onAdFailed and
        // onError with code 20015 and the same message. All five other load methods do the same.
        if (!isSupportVersion()) {
            if (listener != null) {
                listener.onAdFailed(20015, "un support phone version", params);
                listener.onError(20015, "un support phone version", params);
            }
            return;
        }
        // A true result from checkContextIsNull, or a false one from isInitSuccess, ends the call.
        // Both helpers are given params and the listener.
        if (checkContextIsNull(activity, params, listener)) return;
        if (!isInitSuccess(params, listener)) {
            return;
        }
        // If init's main-thread task has not finished yet, the load is posted to Dispatcher.MAIN.
        // Otherwise it runs on the calling thread.
        if (callStartComplete) {
            new GrmFullScreen().loadAd(activity, params, listener);
        } else {
            TaskScheduler.execute(Dispatcher.MAIN, () -> {
                new GrmFullScreen().loadAd(activity, params, listener);
            });
        }
    }

    /**
     * 加载插屏广告
     *
     * @param activity 上下文
     * @param params   广告位请求参数
     * @param listener 请求监听
     */
    @Override
    public void loadInsertAd(Context activity, AdRequest2 params, InsertLoadListener listener) {
        if (!isSupportVersion()) {
            if (listener != null) {
                listener.onAdFailed(20015, "un support phone version", params);
                listener.onError(20015, "un support phone version", params);
            }
            return;
        }
        if (checkContextIsNull(activity, params, listener)) return;
        if (!isInitSuccess(params, listener)) {
            return;
        }
        if (callStartComplete) {
            new GrmInsert().loadAd(activity, params, listener);
        } else {
            TaskScheduler.execute(Dispatcher.MAIN, () -> {
                new GrmInsert().loadAd(activity, params, listener);
            });
        }
    }

    /**
     * 加载Draw信息流广告
     *
     * @param activity 上下文
     * @param params   广告位请求参数
     * @param listener 请求监听
     */
    @Override
    public void loadNativeDrawAd(Context activity, AdRequest2 params, NativeAdLoadListener listener) {
        if (!isSupportVersion()) {
            if (listener != null) {
                listener.onAdFailed(20015, "un support phone version", params);
                listener.onError(20015, "un support phone version", params);
            }
            return;
        }
        if (checkContextIsNull(activity, params, listener)) return;
        if (!isInitSuccess(params, listener)) {
            return;
        }
        if (callStartComplete) {
            // The Draw and feed loaders also receive factory() from the base class, which the
            // interstitial, full-screen and reward loaders do not.
            new GrmDraw().loadAd(activity, params, factory(), listener);
        } else {
            TaskScheduler.execute(Dispatcher.MAIN, () -> {
                new GrmDraw().loadAd(activity, params, factory(), listener);
            });
        }
    }

    /**
     * 加载信息流广告
     *
     * @param activity 上下文
     * @param params   广告位请求参数
     * @param listener 请求监听
     */
    @Override
    public void loadNativeFeedAd(Context activity, AdRequest2 params, NativeAdLoadListener listener) {
        if (!isSupportVersion()) {
            if (listener != null) {
                listener.onAdFailed(20015, "un support phone version", params);
                listener.onError(20015, "un support phone version", params);
            }
            return;
        }
        if (checkContextIsNull(activity, params, listener)) return;
        if (!isInitSuccess(params, listener)) {
            return;
        }
        if (callStartComplete) {
            new GrmFeed().loadAd(activity, params, factory(), listener);
        } else {
            TaskScheduler.execute(Dispatcher.MAIN, () -> {
                new GrmFeed().loadAd(activity, params, factory(), listener);
            });
        }
    }

    /**
     * 加载激励视频广告
     *
     * @param activity 上下文
     * @param params   广告位请求参数
     * @param listener 请求监听
     */
    @Override
    public void loadRewardAd(Context activity, AdRequest2 params, NativeRewardLoadListener listener) {
        if (!isSupportVersion()) {
            if (listener != null) {
                listener.onAdFailed(20015, "un support phone version", params);
                listener.onError(20015, "un support phone version", params);
            }
            return;
        }
        if (checkContextIsNull(activity, params, listener)) return;
        if (!isInitSuccess(params, listener)) {
            return;
        }
        if (callStartComplete) {
            new GrmReward().loadAd(activity, params, listener);
        } else {
            TaskScheduler.execute(Dispatcher.MAIN, () -> {
                new GrmReward().loadAd(activity, params, listener);
            });
        }
    }

    /**
     * 加载开屏广告
     *
     * @param activity 上下文
     * @param params   广告位请求参数
     * @param listener 请求监听
     */
    @Override
    public void loadSplashAd(Context activity, AdRequest2 params, SplashLoadListener listener) {
        if (!isSupportVersion()) {
            if (listener != null) {
                listener.onAdFailed(20015, "un support phone version", params);
                listener.onError(20015, "un support phone version", params);
            }
            return;
        }
        if (checkContextIsNull(activity, params, listener)) return;
        // Unlike the other formats, splash skips the isInitSuccess and callStartComplete checks.
        // It always posts the work to the main dispatcher.
        TaskScheduler.execute(Dispatcher.MAIN, () -> {
            // The width is the screen width plus one pixel, for example 1080 becomes 1081.
            int width = YYScreenUtil.getWidth(AdSdk.getContext()) + 1;
            int height = YYScreenUtil.getHeight(AdSdk.getContext());
            // Unless way is 2, the height is cut to about five sixths of the screen. For example,
            // (int)(2400 * 0.833333) gives 1999.
            if (params.way != 2) {
                height = (int) (height * 0.833333f);
            }
            // For pool site 666, both sides are scaled down again. For example, 1081 x 1999
            // becomes (int)(1081 * 0.9) = 972 by (int)(1999 * 0.85) = 1699.
            if (params.poolSiteId == 666) {//半屏开屏
                width = (int) (width * 0.9f);
                height = (int) (height * 0.85f);
            }
            // The computed size is written into the caller's params object, which GrmSplash then
            // reads.
            params.width = width;
            params.height = height;
            // The context is checked again after the post and before GrmSplash is created.
            if (checkContextIsNull(activity, params, listener)) return;
            new GrmSplash().loadAd(activity, params, factory(), listener);
        });
    }
}
