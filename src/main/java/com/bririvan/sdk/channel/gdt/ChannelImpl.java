/*
 * Connects the mediation layer to the com.qq.e GDT SDK. initChannelSdk stores the static DMConfig
 * and runs initChannel, which, given an app id and a config, pushes privacy and personalisation
 * choices into GlobalSetting, then calls initWithoutStart and start, whose listener sets
 * initSuccess and notifies ServiceLocator. Each feed, banner, interstitial, reward and splash load
 * stamps an AdInfo with a fixed ad type and, once fillTrackerConfig leaves a tracker config on it,
 * calls initChannel again before creating the format's ad object. Loads never consult initSuccess;
 * only checkInit reports it.
 */
package com.bririvan.sdk.channel.gdt;

import android.content.Context;
import android.text.TextUtils;

import com.bririvan.sdk.ads.GdtBannerAd;
import com.bririvan.sdk.ads.GdtFeedAd;
import com.bririvan.sdk.ads.GdtSplashAd;
import com.bririvan.sdk.ads.InterstitialAdLoader;
import com.bririvan.sdk.ads.RewardVideoAdLoader;
import com.bririvan.sdk.callback.InteractionAdCallback;
import com.bririvan.sdk.callback.RewardAdCallback;
import com.bririvan.sdk.channel.AbstractChannel;
import com.bririvan.sdk.common.config.DMAdConfig;
import com.bririvan.sdk.common.config.DMConfig;
import com.bririvan.sdk.common.config.PermissionConfig;
import com.bririvan.sdk.common.proto.UnionConfig;
import com.bririvan.sdk.gdt.GdtLogger;
import com.bririvan.sdk.model.AdInfo;
import com.bririvan.sdk.platform.utils.OpenUtils;
import com.bririvan.sdk.config3.ServiceLocator;
import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.managers.setting.GlobalSetting;

import java.util.HashMap;
import java.util.Map;

public class ChannelImpl extends AbstractChannel {
    /**
     * Static and set only by initChannelSdk; while it is null, initChannel neither applies
     * settings nor starts the SDK.
     */
    public static DMConfig dmConfig;
    /**
     * Updated from the start listener; no load method reads it, so requests proceed whether or not
     * start has succeeded.
     */
    public static boolean initSuccess = false;

    public static boolean setInitSuccess(boolean isInitSuccess) {
        return initSuccess = isInitSuccess;
    }

    @Override
    public int getChannelId() {
        return UnionConfig.UnionDspId.UNION_GDT.getNumber();
    }

    @Override
    public boolean sdkExists() {
        try {
            Class.forName("");
            return true;
        } catch (Throwable e) {
            return false;
        }
    }

    @Override
    public void initChannel(Context context) {
        //优量汇的初始化操作
        try {
            // With no app id the SDK is left untouched.
            if (TextUtils.isEmpty(appId)) {
                return;
            }
            if (dmConfig != null) {
                //设置用户权限的配置项
                PermissionConfig permissionConfig = dmConfig.getPermissionConfig();
                //隐私信息读取授权
                Map<String, Boolean> map = new HashMap<>();
                map.put("android_id", permissionConfig.isCanGetAndroidId());
                map.put("device_id", permissionConfig.isCanGetOAID());
                // All GlobalSetting values are set before initWithoutStart and start, so the SDK
                // starts with them in place.
                GlobalSetting.setAgreeReadPrivacyInfo(map);
                //是否使用个性化推荐
                GlobalSetting.setPersonalizedState(permissionConfig.isUsePersonalRecommend() ? 0 : 1);
                GlobalSetting.setEnableCollectAppInstallStatus(permissionConfig.isCanGetAppList());
                // initWithoutStart registers the app id with the application context; start then
                // reports its outcome only through the listener below.
                GDTAdSdk.initWithoutStart(context.getApplicationContext(), appId);
                GDTAdSdk.start(new GDTAdSdk.OnStartListener() {
                    @Override
                    public void onStartFailed(Exception e) {
                        GdtLogger.error(e + "");
                        // A failed start clears the flag; the next accepted load calls initChannel
                        // and start again.
                        setInitSuccess(false);
                    }

                    @Override
                    public void onStartSuccess() {
                        GdtLogger.info("");
                        // The flag is set before ServiceLocator is notified, so checkInit already
                        // returns true inside that notification.
                        setInitSuccess(true);
                        ServiceLocator.getInstance().onChannelInit(UnionConfig.UnionDspId.UNION_GDT.getNumber());
                    }
                });
            }
        } catch (Throwable e) {
            // Every failure is logged and swallowed, so callers of initChannel never receive an
            // exception.
            GdtLogger.error("渠道初始化功能异常: " + e);
        }
    }

    @Override
    public void initChannelSdk(Context context, DMConfig dmConfig) {
        // No null checks here: a null config is stored as is and makes initChannel skip
        // initialization.
        try {
            ChannelImpl.dmConfig = dmConfig;
            loadPlatformConfig();
            initChannel(context);
        } catch (Throwable e) {
            GdtLogger.error(e + "");
        }
    }

    @Override
    public void loadChannelFeedAd(final Context context, DMAdConfig adConfig,
                                  boolean isPreloaded, final InteractionAdCallback interactionAdCallback) {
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
            AdInfo adInfo = new AdInfo();
            // A fixed ad type is set first, then fillTrackerConfig receives the ad, the request's
            // code id and an empty log prefix.
            adInfo.setAdType(20005);
            fillTrackerConfig(adInfo, adConfig.getCodeId(), "");
            if (!TextUtils.isEmpty(adInfo.getTrackerConfig())) {
                // initChannel runs on every accepted request, re-applying settings and calling
                // start again, and the ad object is created at once without waiting for the start
                // listener.
                initChannel(context);
                GdtFeedAd gdtDrawAd = new GdtFeedAd();
                gdtDrawAd.loadAd(context, adInfo, interactionAdCallback);
            } else {
                if (interactionAdCallback != null) {
                    // A missing tracker config yields an error with an empty message and no init
                    // call.
                    interactionAdCallback.onInteractionAdError("");
                }
            }
        } catch (Throwable e) {
            if (interactionAdCallback != null) {
                interactionAdCallback.onInteractionAdError(e + "");
            }
        }
    }

    @Override
    public void loadChannelBannerAd(final Context context, DMAdConfig adConfig, boolean isPreloaded, final InteractionAdCallback interactionAdCallback) {
        try {
            loadPlatformConfig();
            if (TextUtils.isEmpty(appId) || zoneOptions == null || zoneOptions.size() <= 0) {
                if (interactionAdCallback != null) {
                    interactionAdCallback.onInteractionAdError("渠道参数配置获取为空");
                }
                return;
            }
            AdInfo adInfo = new AdInfo();
            // Banner uses its own ad type and, on exceptions, prefixes the error text with a
            // banner-specific message.
            adInfo.setAdType(40001);
            fillTrackerConfig(adInfo, adConfig.getCodeId(), "");
            if (!TextUtils.isEmpty(adInfo.getTrackerConfig())) {
                initChannel(context);
                GdtBannerAd gdtBannerAd = new GdtBannerAd();
                gdtBannerAd.loadAd(context, adInfo, interactionAdCallback);
            } else {
                if (interactionAdCallback != null) {
                    interactionAdCallback.onInteractionAdError("");
                }
            }
        } catch (Throwable e) {
            if (interactionAdCallback != null) {
                interactionAdCallback.onInteractionAdError("请求Banner广告出现异常 :" + e);
            }
        }
    }

    @Override
    public void loadChannelInteractionAd(Context context, DMAdConfig adConfig,
                                         boolean isPreloaded, final InteractionAdCallback interactionAdCallback) {
        try {
            loadPlatformConfig();
            if (TextUtils.isEmpty(appId) || zoneOptions == null || zoneOptions.size() <= 0) {
                if (interactionAdCallback != null) {
                    interactionAdCallback.onInteractionAdError("渠道参数配置获取为空");
                }
                return;
            }
            AdInfo adInfo = new AdInfo();
            adInfo.setAdType(50001);
            fillTrackerConfig(adInfo, adConfig.getCodeId(), "");
            if (!TextUtils.isEmpty(adInfo.getTrackerConfig())) {
                // Same flow as the feed load, with InterstitialAdLoader as the loader; the
                // caller's context is passed through, not the application context.
                initChannel(context);
                InterstitialAdLoader interstitialAdLoader = new InterstitialAdLoader();
                interstitialAdLoader.loadAd(context, adInfo, interactionAdCallback);
            } else {
                if (interactionAdCallback != null) {
                    interactionAdCallback.onInteractionAdError("");
                }
            }
        } catch (Throwable e) {
            if (interactionAdCallback != null) {
                interactionAdCallback.onInteractionAdError(e + "");
            }
        }
    }

    @Override
    public void loadChannelRewardVideoAd(final Context context, final DMAdConfig adConfig,
                                         boolean isPreloaded, final RewardAdCallback rewardAdCallback) {
        try {
            loadPlatformConfig();
            if (TextUtils.isEmpty(appId) || zoneOptions == null || zoneOptions.size() <= 0) {
                if (rewardAdCallback != null) {
                    rewardAdCallback.onRewardAdError("渠道参数配置获取为空");
                }
                return;
            }
            AdInfo adInfo = new AdInfo();
            // Orientation picks the ad type: vertical screens get 10002, any other orientation
            // gets 70001.
            if (OpenUtils.isVertical(context)) {
                adInfo.setAdType(10002);
            } else {
                adInfo.setAdType(70001);
            }
            fillTrackerConfig(adInfo, adConfig.getCodeId(), "");
            if (!TextUtils.isEmpty(adInfo.getTrackerConfig())) {
                initChannel(context);
                RewardVideoAdLoader rewardVideoAdLoader = new RewardVideoAdLoader();
                // Unlike the other formats, the reward loader also receives the original adConfig.
                rewardVideoAdLoader.loadAd(context, adInfo, adConfig, rewardAdCallback);
            } else {
                if (rewardAdCallback != null) {
                    rewardAdCallback.onRewardAdError("");
                }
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
            // Splash skips the config refresh and the app id and zone checks, but still runs
            // initChannel before loading.
            GdtLogger.debug("开始处理开屏请求");
            AdInfo adInfo = new AdInfo();
            adInfo.setAdType(60002);
            // A non-empty prefix is passed here, unlike the other loads.
            fillTrackerConfig(adInfo, adConfig.getCodeId(), "请求开屏广告()->");
            if (!TextUtils.isEmpty(adInfo.getTrackerConfig())) {
                initChannel(context);
                GdtSplashAd gdtSplashAd = new GdtSplashAd();
                gdtSplashAd.loadAd(context, adInfo, rewardAdCallback);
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
        // Reports the last result from the start listener, false if none has arrived.
        return initSuccess;
    }
}
