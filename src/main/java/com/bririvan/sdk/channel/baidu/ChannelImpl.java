/*
 * Connects the mediation layer to the com.baidu.mobads SDK. initChannelSdk stores the shared
 * DMConfig and runs initChannel, which builds a BDAdConfig with the app id and a listener that
 * sets the static initSuccess flag and, on success, notifies ServiceLocator. Each feed,
 * interstitial and reward load refreshes the platform config, rejects requests lacking an app id
 * or zone options, stamps an AdInfo with a fixed ad type, and hands it to a per-format ad object
 * only when fillTrackerConfig leaves a tracker config on it. Until the listener reports success,
 * those loads fail at once and call initChannel again so a later request can go through.
 */
package com.bririvan.sdk.channel.baidu;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.mobads.sdk.api.BDAdConfig;
import com.baidu.mobads.sdk.api.MobadsPermissionSettings;
import com.bririvan.sdk.ad.BaiduFeedAd;
import com.bririvan.sdk.ad.BaiduSplashAd;
import com.bririvan.sdk.ad.InterstitialAdWrapper;
import com.bririvan.sdk.ad.RewardVideoAdWrapper;
import com.bririvan.sdk.baidu.BaiduLogger;
import com.bririvan.sdk.callback.InteractionAdCallback;
import com.bririvan.sdk.callback.RewardAdCallback;
import com.bririvan.sdk.channel.AbstractChannel;
import com.bririvan.sdk.common.config.DMAdConfig;
import com.bririvan.sdk.common.config.DMConfig;
import com.bririvan.sdk.common.config.PermissionConfig;
import com.bririvan.sdk.common.proto.UnionConfig;
import com.bririvan.sdk.model.AdInfo;
import com.bririvan.sdk.platform.utils.OpenUtils;
import com.bririvan.sdk.config3.ServiceLocator;

public class ChannelImpl extends AbstractChannel {
    /**
     * Static, so the config saved by initChannelSdk is shared by every instance and read by
     * initChannel; while it is null, initChannel skips the permission settings.
     */
    public static DMConfig dmConfig;
    /**
     * Changed only through setInitSuccess from the SDK listener; stays false until success()
     * fires, so loads made before that get an error.
     */
    public static boolean initSuccess = false;

    /**
     * Returns the assigned value as well as storing it.
     */
    public static boolean setInitSuccess(boolean isInitSuccess) {
        return initSuccess = isInitSuccess;
    }

    @Override
    public int getChannelId() {
        // Same enum number that the init listener passes to ServiceLocator.onChannelInit.
        return UnionConfig.UnionDspId.UNION_BAIDU.getNumber();
    }

    @Override
    public boolean sdkExists() {
        try {
            // Probes the classpath for the SDK config class; any Throwable, such as
            // NoClassDefFoundError, is treated as the SDK being absent.
            Class.forName("com.baidu.mobads.sdk.api.BDAdConfig");
            return true;
        } catch (Throwable e) {
            return false;
        }
    }

    @Override
    public void initChannel(final Context context) {
        try {
            // With no app id nothing is built or started, and initSuccess keeps whatever value it
            // had.
            if (TextUtils.isEmpty(appId)) {
                return;
            }
            BDAdConfig bdAdConfig = new BDAdConfig.Builder()
                    .setAppsid(appId)
                    .setBDAdInitListener(new BDAdConfig.BDAdInitListener() {
                        @Override
                        public void success() {
                            // The flag is set before ServiceLocator is notified, so a load started
                            // from that notification sees the channel as ready.
                            setInitSuccess(true);
                            BaiduLogger.debug("");
                            ServiceLocator.getInstance().onChannelInit(UnionConfig.UnionDspId.UNION_BAIDU.getNumber());
                        }

                        @Override
                        public void fail() {
                            // A failed init only clears the flag; the next load request calls
                            // initChannel again.
                            setInitSuccess(false);
                            BaiduLogger.error("");
                        }
                    }).build(context);
            // The permission settings below are applied after init() is called and only when both
            // dmConfig and its permission config are non-null.
            bdAdConfig.init();
            if (dmConfig != null) {
                PermissionConfig permissionConfig = dmConfig.getPermissionConfig();
                if (permissionConfig != null) {
                    MobadsPermissionSettings.setPermissionReadDeviceID(permissionConfig.isCanGetAndroidId());
                    MobadsPermissionSettings.setPermissionLocation(permissionConfig.isCanGetLocation());
                    MobadsPermissionSettings.setPermissionStorage(permissionConfig.isCanUseStorage());
                    MobadsPermissionSettings.setPermissionAppList(permissionConfig.isCanGetAppList());
                    // Inverted on purpose: the SDK flag limits personalised ads, so it is true
                    // when the config disallows personal recommendation.
                    MobadsPermissionSettings.setLimitPersonalAds(!permissionConfig.isUsePersonalRecommend());
                }
            }
        } catch (Throwable e) {
            // Every failure here, a missing SDK class included, is logged and swallowed, so
            // callers never receive an exception.
            BaiduLogger.error("渠道初始化功能异常: " + e);
        }
    }

    @Override
    public void initChannelSdk(Context context, DMConfig dmConfig) {
        try {
            // A null context or config leaves the stored config unchanged and skips initialization
            // entirely.
            if (context == null || dmConfig == null) {
                return;
            }
            // Stored before initChannel runs, since initChannel reads the permission settings from
            // this static field.
            ChannelImpl.dmConfig = dmConfig;
            loadPlatformConfig();
            initChannel(context);
        } catch (Throwable e) {
            BaiduLogger.error(e + "");
        }
    }

    @Override
    public void loadChannelFeedAd(final Context context, final DMAdConfig adConfig,
                                  final boolean isPreloaded, final InteractionAdCallback interactionAdCallback) {
        try {
            loadPlatformConfig();
            // Config guard shared by the load methods: an empty app id, a null zone list or an
            // empty one reports the config error and stops.
            if (TextUtils.isEmpty(appId) || zoneOptions == null || zoneOptions.size() <= 0) {
                if (interactionAdCallback != null) {
                    interactionAdCallback.onInteractionAdError("渠道参数配置获取为空");
                }
                return;
            }
            // The application context, not the caller's, goes to the ad object and to any re-init;
            // a null context throws here and ends up in the catch block.
            final Context applicationContext = context.getApplicationContext();
            if (initSuccess) {
                AdInfo adInfo = new AdInfo();
                // A fixed ad type is set first, then fillTrackerConfig receives the ad, the
                // request's code id and an empty log prefix.
                adInfo.setAdType(20005);
                fillTrackerConfig(adInfo, adConfig.getCodeId(), "");
                // The ad is loaded only when a non-empty tracker config was filled in; otherwise
                // the callback gets an error with an empty message.
                if (!TextUtils.isEmpty(adInfo.getTrackerConfig())) {
                    BaiduFeedAd baiduFeedAd = new BaiduFeedAd();
                    baiduFeedAd.loadAd(applicationContext, adInfo, interactionAdCallback);
                } else if (interactionAdCallback != null) {
                    interactionAdCallback.onInteractionAdError("");
                }
            } else {
                if (interactionAdCallback != null) {
                    interactionAdCallback.onInteractionAdError("渠道未初始化成功");
                }
                // The current request is not retried; init is restarted only so that a later
                // request can pass the initSuccess check.
                initChannel(applicationContext);
            }
        } catch (Throwable e) {
            if (interactionAdCallback != null) {
                // Exceptions, for example from a null adConfig, are turned into the callback's
                // error text.
                interactionAdCallback.onInteractionAdError(e + "");
            }
        }
    }

    @Override
    public void loadChannelInteractionAd(final Context context, final DMAdConfig adConfig, final boolean isPreloaded,
                                         final InteractionAdCallback interactionAdCallback) {
        try {
            loadPlatformConfig();
            if (TextUtils.isEmpty(appId) || zoneOptions == null || zoneOptions.size() <= 0) {
                if (interactionAdCallback != null) {
                    interactionAdCallback.onInteractionAdError("渠道参数配置获取为空");
                }
                return;
            }
            final Context applicationContext = context.getApplicationContext();
            if (initSuccess) {
                AdInfo adInfo = new AdInfo();
                // Same flow as the feed load, with a different ad type and InterstitialAdWrapper
                // as the loader.
                adInfo.setAdType(50001);
                fillTrackerConfig(adInfo, adConfig.getCodeId(), "");
                if (!TextUtils.isEmpty(adInfo.getTrackerConfig())) {
                    InterstitialAdWrapper interstitialAdWrapper = new InterstitialAdWrapper();
                    interstitialAdWrapper.loadAd(applicationContext, adInfo, interactionAdCallback);
                } else if (interactionAdCallback != null) {
                    interactionAdCallback.onInteractionAdError("");
                }
            } else {
                if (interactionAdCallback != null) {
                    interactionAdCallback.onInteractionAdError("渠道未初始化成功");
                }
                initChannel(applicationContext);
            }
        } catch (Throwable e) {
            if (interactionAdCallback != null) {
                interactionAdCallback.onInteractionAdError(e + "");
            }
        }
    }

    @Override
    public void loadChannelRewardVideoAd(final Context context, final DMAdConfig adConfig, final boolean isPreloaded,
                                         final RewardAdCallback rewardAdCallback) {
        try {
            loadPlatformConfig();
            if (TextUtils.isEmpty(appId) || zoneOptions == null || zoneOptions.size() <= 0) {
                if (rewardAdCallback != null) {
                    rewardAdCallback.onRewardAdError("渠道参数配置获取为空");
                }
                return;
            }
            final Context applicationContext = context.getApplicationContext();
            if (initSuccess) {
                AdInfo adInfo = new AdInfo();
                // Orientation picks the ad type: vertical screens get 10002, any other orientation
                // gets 70001.
                if (OpenUtils.isVertical(applicationContext)) {
                    adInfo.setAdType(10002);
                } else {
                    adInfo.setAdType(70001);
                }
                fillTrackerConfig(adInfo, adConfig.getCodeId(), "");
                if (!TextUtils.isEmpty(adInfo.getTrackerConfig())) {
                    RewardVideoAdWrapper rewardVideoAdWrapper = new RewardVideoAdWrapper();
                    // Unlike the other formats, the reward loader also receives the original
                    // adConfig.
                    rewardVideoAdWrapper.loadAd(applicationContext, adInfo, adConfig, rewardAdCallback);
                } else if (rewardAdCallback != null) {
                    rewardAdCallback.onRewardAdError("");
                }
            } else {
                if (rewardAdCallback != null) {
                    rewardAdCallback.onRewardAdError("渠道未初始化成功");
                }
                initChannel(applicationContext);
            }
        } catch (Throwable e) {
            if (rewardAdCallback != null) {
                rewardAdCallback.onRewardAdError(e + "");
            }
        }
    }

    @Override
    public void requestSplash(Context context, DMAdConfig adConfig, RewardAdCallback rewardAdCallback) {
        try {
            // Splash skips the config refresh, the app id and zone checks and the initSuccess
            // check, and uses the caller's context as given.
            BaiduLogger.debug("开始处理开屏请求");
            AdInfo adInfo = new AdInfo();
            adInfo.setAdType(60002);
            // A non-empty prefix is passed here, unlike the other loads.
            fillTrackerConfig(adInfo, adConfig.getCodeId(), "请求开屏广告()->");
            if (!TextUtils.isEmpty(adInfo.getTrackerConfig())) {
                BaiduSplashAd baiduSplashAd = new BaiduSplashAd();
                baiduSplashAd.loadAd(context, adInfo, rewardAdCallback);
            } else {
                if (rewardAdCallback != null) {
                    rewardAdCallback.onRewardAdError("");
                }
            }
        } catch (Throwable e) {
            if (rewardAdCallback != null) {
                rewardAdCallback.onRewardAdError("请求开屏广告出现异常 :" + e);
            }
        }
    }

    @Override
    public boolean checkInit() {
        // Reports the last result delivered by the SDK init listener, false if none has arrived.
        return initSuccess;
    }
}
