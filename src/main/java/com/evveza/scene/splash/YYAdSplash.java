/*
 * Splash scene of type 1 that, on each resume, fetches hot-start settings and the app config. It
 * pushes the config fields into the ad managers and stores, then writes the config as JSON to a
 * file on the IO dispatcher. loadLocalConfig reads that file back and reapplies a subset of its
 * fields, so the last saved settings can be applied without a network response. On a config
 * response, if the platform is not ready and no earlier init is recorded, it starts an ad provider
 * on the main dispatcher for two recognized package names. isSplashReady checks the splash pool
 * registered under loader key 1.
 */
package com.evveza.scene.splash;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.lrz.coroutine.Dispatcher;
import com.evveza.common.io.FileManager;
import com.zenvorio.common.Util;
import com.evveza.common.util.YYAppUtil;
import com.evveza.scene.base.AdVirtualScene;

import ad.sdk.AdSdk;
import app.ad.manager.AdLoaderRegistry;
import app.cache.ad.AppListMatcher;
import ad.splash.pool.SplashAdPool;
import ya.b.y0.yi.reward.RewardAdController;
import ad.store.AdLocalStore;
import app.ads.core.GdtAdClearSetting;
import app.config.model.AppConfig;
import app.config.model.HotStartCfg;
import app.config.model.item.BlockedWords;
import ad.sdk.report.bid.ConfigDispatcher;
import ad.sdk.report.bid.model.BiddingManager;
import app.config.state.AdDialogConfig;
import app.ad.reader.api.AppInfoProvider;
import app.ad.fullinsert.FullInsertAdManager;
import app.config2.AdManager2;
import ad.sdk.config.AdConfig2;
import app.base.net.http.callback.AdCallback;
import app.coroutine.task.scheduler.TaskScheduler;

public class YYAdSplash extends AdVirtualScene implements AppInfoProvider {

    public YYAdSplash() {
        super(1);
    }

    /**
     * Written only through setInitialized; no other method in this class changes it.
     */
    public boolean initialized = false;
    /**
     * Blocked-words section of the latest non-null app config; it keeps its previous value when a
     * response is null.
     */
    public BlockedWords config;

    @Override
    public void onResume() {
        super.onResume();
        requestAdConfig(new AdCallback<HotStartCfg>() {
            @Override
            public void onSuccess(HotStartCfg config) {
                if (config == null) {
                    return;
                }
                // A null response is ignored, leaving the previous hot splash settings in place.
                AdManager2.getInstance().setHotSplashConfig(config.splashTime, config.reqSwitch);
            }

            @Override
            public void onFailure(int code, String errorMsg) {

            }
        });
        requestSplashConfig(new AdCallback<AppConfig>() {

            @Override
            public void onSuccess(AppConfig bean) {
                if (bean != null) {
                    BlockedWords config = bean.blockedWords;
                    // The local variable shadows the field, which is why the assignment uses
                    // YYAdSplash.this.
                    YYAdSplash.this.config = config;
                    BiddingManager.setBiddingConfig(bean.aaReportList);
                    ad.config.AdManager2.setOpenBrowser(bean.pddAdSwitch);
                    AdLocalStore.saveAdPddSwitch(bean.pddAdSwitch);
                    ConfigDispatcher.dispatch(bean.secondOrderList);
                    AdDialogConfig.updateConfigTime(bean.buckaCfg);
                    // 下载弹窗开关
                    AdDialogConfig.setDownloadDialogConfig(bean.isShowDlPopup, bean.touTiaoShowDlPopup);


                    AdLocalStore.saveHookAutoStart(bean.hookAutoOpen);
                    // ivcTouch is applied only when present, so a missing value keeps the reward
                    // controller's previous touch config.
                    if (bean.ivcTouch != null) {
                        RewardAdController.getInstance().setTouchCfg(bean.ivcTouch);
                    }
                    AppListMatcher.getInstance().setAppListConfig(bean.appList);
                    AdManager2.getInstance().getAdConfig().onActiveTagRangeLoaded(bean.activeTagList);
                    AdDialogConfig.setEnabled(bean.isAdClosed);
                    AdDialogConfig.setSpecialConfig(bean.specialCfg);
                    AdDialogConfig.setCommonConfig(bean.startBookAd);
                    AdDialogConfig.setChapterEndConfig(bean.chapterEndAd);
                    AdLocalStore.saveFilterFast(bean.isFilterFast);
                    GdtAdClearSetting.saveClearNotTodayAd(bean.clearAdGdt);
                    // Persisted after every field is applied, so the file mirrors the last
                    // non-null response.
                    cacheInitConfig(YYAdSplash.this, bean);
                }
                // This block runs even when bean is null. The flag is saved before the task is
                // scheduled, so later responses skip it even if the task throws or the package
                // matches neither name.
                if (!AdManager2.getInstance().isPlatformReady() && !AdLocalStore.isPrevInitAdConfig()) {
                    AdLocalStore.savePrevInitAdConfig(true);
                    TaskScheduler.execute(Dispatcher.MAIN, () -> {
                        try {
                            String packageName = YYAppUtil.getPackageName(AdSdk.getContext());
                            // Any other package name gets no provider started.
                            if ("com.shibei.adreader".equals(packageName)) {
                                initGromoreSdk("APP_ID_ADREADER");
                            } else if ("com.evveza.fast".equals(packageName)) {
                                initGromoreSdk("APP_ID_FAST");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    });
                }
            }

            @Override
            public void onFailure(int code, String errorMsg) {

            }
        });
        FullInsertAdManager.getInstance().loadConfig();
    }

    /** Starts the GroMore provider with the given app id through the SDK controller. */
    private static void initGromoreSdk(String appId) {
        AdConfig2 config = new AdConfig2();
        config.cp = "gromore";
        config.appKey = appId;
        // The provider is described by cp "gromore" and the given constant as appKey.
        AdSdk.getSdkController().getOrCreateProvider(config);
    }

    /**
     * Static entry point that forwards to the instance's private saver; the bean must be non-null.
     */
    public static void cacheInitConfig(YYAdSplash yyAdSplash, @NonNull AppConfig bean) {
        yyAdSplash.saveInitConfig(bean);
    }

    private void saveInitConfig(@NonNull AppConfig bean) {
        // Serializing and writing happen on the IO dispatcher, so this method returns before the
        // file exists. Errors are printed and then dropped.
        TaskScheduler.execute(Dispatcher.IO, () -> {
            try {
                String jsonConfig = Util.Gson.toJson(bean);
                FileManager.saveYYAdInitConfig(AdSdk.getContext(), jsonConfig);
                if (AdManager2.getInstance().getPlatformConfig().isDebug()) {
                    String tmpLog1 = "YYAd初始化，保存配置: " + jsonConfig;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    public BlockedWords getConfig() {
        return config;
    }

    public boolean isInitialized() {
        return initialized;
    }

    public void loadLocalConfig() {
        TaskScheduler.execute(Dispatcher.IO, () -> {
            try {
                String configJson = FileManager.getYYAdInitConfig(AdSdk.getContext());
                if (AdManager2.getInstance().getPlatformConfig().isDebug()) {
                    String tmpLog1 = "YYAd初始化，获取本地配置: " + configJson;
                }
                // A null or empty file result leaves every setting untouched.
                if (!TextUtils.isEmpty(configJson)) {
                    AppConfig bean = Util.Gson.fromJson(configJson, AppConfig.class);
                    // Only four settings are restored from the file: the download dialog switches,
                    // ivcTouch, appList and isAdClosed. The other fields are applied only from a
                    // live response.
                    AdDialogConfig.setDownloadDialogConfig(bean.isShowDlPopup, bean.touTiaoShowDlPopup);
                    if (bean.ivcTouch != null) {
                        RewardAdController.getInstance().setTouchCfg(bean.ivcTouch);
                    }
                    AppListMatcher.getInstance().setAppListConfig(bean.appList);
                    AdDialogConfig.setEnabled(bean.isAdClosed);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    public void setInitialized(boolean isInited) {
        initialized = isInited;
    }

    public boolean isSplashReady() {
        // A null loader gives false, while a loader of another type would throw at the cast.
        SplashAdPool pool = (SplashAdPool) AdLoaderRegistry.getInstance().getLoader(1);
        // Ready when the pool exists and either the hot-start request switch is on or the pool
        // already holds a valid ad. With the switch off and no valid ad, the result is false.
        return pool != null &&
                (AdManager2.getInstance().getHotSplash().isHotStartReqSwitchOn() || pool.hasValidAd());
    }
}
