/*
 * Adapts the KsAdSDK ad library to the AbstractChannel contract so the host SDK can start it and
 * request feed, interstitial, rewarded-video and splash ads through one shape of call.
 * initChannelSdk stores the DMConfig in a static field, runs loadPlatformConfig and then
 * initChannel, which hands the app id and permission answers to KsAdSDK.init. The initialized flag
 * changes only inside the asynchronous init callbacks. Each ad method builds an AdInfo with a type
 * code, lets fillTrackerConfig fill in the slot, runs initChannel again and passes the request to
 * a loader class. Failures never propagate: each ends in a log line or a callback error message.
 */
package com.bririvan.sdk.channel.kuaishou;

import android.content.Context;
import android.text.TextUtils;

import com.bririvan.sdk.callback.InteractionAdCallback;
import com.bririvan.sdk.callback.RewardAdCallback;
import com.bririvan.sdk.channel.AbstractChannel;
import com.bririvan.sdk.common.config.DMAdConfig;
import com.bririvan.sdk.common.config.DMConfig;
import com.bririvan.sdk.common.config.PermissionConfig;
import com.bririvan.sdk.common.proto.UnionConfig;
import com.bririvan.sdk.config3.ServiceLocator;
import com.bririvan.sdk.debuglog.ChannelLogger;
import com.bririvan.sdk.kuaishou.KsFeedLoader;
import com.bririvan.sdk.kuaishou.KsInteractionLoader;
import com.bririvan.sdk.kuaishou.KsRewardVideoLoader;
import com.bririvan.sdk.kuaishou.KsSplashLoader;
import com.bririvan.sdk.model.AdInfo;
import com.bririvan.sdk.platform.utils.OpenUtils;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsCustomController;
import com.kwad.sdk.api.KsInitCallback;
import com.kwad.sdk.api.SdkConfig;

public class ChannelImpl extends AbstractChannel {
    /**
     * Static, so every instance of this class shares it. It is written only through setInitialized
     * from the KsAdSDK init callbacks and read by checkInit.
     */
    public static boolean initialized = false;

    /**
     * Set by initChannelSdk. initChannel does nothing while this is null, so initChannelSdk must
     * run before any ad request can start the library.
     */
    public static DMConfig config = null;

    /**
     * Returns the value just stored so a caller can use the assignment inline.
     */
    public static boolean setInitialized(boolean init) {
        initialized = init;
        return initialized;
    }

    @Override
    public int getChannelId() {
        return UnionConfig.UnionDspId.UNION_KUAISHOU.getNumber();
    }

    @Override
    public void initChannel(Context context) {
        try {
            // Returns without a log line or callback when either the app id or the static DMConfig
            // is missing.
            if (TextUtils.isEmpty(appId) || null == config) return;
            // Read once here and captured by the controller below, so a later replacement of
            // config is not seen by an already built controller.
            PermissionConfig permissionConfig = config.getPermissionConfig();

            KsAdSDK.init(context, new SdkConfig.Builder()
                    .appId(appId)
                    .setInitCallback(new KsInitCallback() {
                        @Override
                        public void onSuccess() {
                            ChannelLogger.info("初始化成功,开始启动SDK");
                            // The flag is set before start is called, so checkInit reports true
                            // once init succeeds even if start then fails.
                            setInitialized(true);
                            KsAdSDK.start();
                        }

                        @Override
                        public void onFail(int code, String msg) {
                            ChannelLogger.error("初始化失败 : " + msg);
                            setInitialized(false);
                        }
                    }).setStartCallback(new KsInitCallback() {
                        @Override
                        public void onSuccess() {
                            ChannelLogger.info("SDK启动成功");
                            // Only a successful start notifies the heartbeat manager with this
                            // channel's id. A failed start leaves the channel unreported while
                            // initialized stays true.
                            ServiceLocator.getHeartbeatManager().onChannelReady(UnionConfig.UnionDspId.UNION_KUAISHOU.getNumber());
                        }

                        @Override
                        public void onFail(int code, String msg) {
                            ChannelLogger.error("SDK启动失败 : " + msg);
                        }
                    })
            .customController(new KsCustomController() {
                // Each override answers from PermissionConfig when one exists. When it is null,
                // the override falls back to the KsCustomController default through super.
                @Override
                public boolean canReadLocation() {
                    return null == permissionConfig ? super.canReadLocation() : permissionConfig.isCanGetLocation();
                }

                @Override
                public String getOaid() {
                    return null == permissionConfig ? super.getOaid() : permissionConfig.getOAID();
                }

                @Override
                public String getAndroidId() {
                    return null == permissionConfig ? super.getAndroidId() : permissionConfig.getAndroidId();
                }

                @Override
                public boolean canUseOaid() {
                    return null == permissionConfig ? super.canUseOaid() : permissionConfig.isCanGetOAID();
                }

                @Override
                public boolean canReadInstalledPackages() {
                    return null == permissionConfig ? super.canReadInstalledPackages() : permissionConfig.isCanGetAppList();
                }

                @Override
                public boolean canUseStoragePermission() {
                    return null == permissionConfig ? super.canUseStoragePermission() : permissionConfig.isCanUseStorage();
                }
            })
            .build());
        } catch (Throwable t) {
            // Any throwable from building the SdkConfig or from KsAdSDK.init is logged and
            // swallowed, and initialized is left unchanged.
            ChannelLogger.error("渠道初始化功能异常: " + t);
        }
    }

    @Override
    public void initChannelSdk(Context context, DMConfig dmConfig) {
        try {
            // The static field is assigned before initChannel, which reads it and returns early
            // while it is null.
            config = dmConfig;

            // Called ahead of initChannel, which returns early on an empty appId.
            loadPlatformConfig();

            initChannel(context);

            // This local shadows the static config field for the rest of the method. The two
            // recommendation switches below are skipped when no PermissionConfig is set.
            PermissionConfig config = dmConfig.getPermissionConfig();
            if (null != config) {
                //快手个性化推荐设置
                KsAdSDK.setPersonalRecommend(config.isUsePersonalRecommend());
                //快手流量变现推荐
                KsAdSDK.setProgrammaticRecommend(config.isUsePersonalRecommend());
            }

            ChannelLogger.debug("SDK版本号: " + KsAdSDK.getSDKVersion());

        } catch (Throwable t) {
            ChannelLogger.error("初始化异常: " + t);
        }
    }

    @Override
    public void loadChannelFeedAd(Context context, DMAdConfig dmAdConfig, boolean skipCache, InteractionAdCallback callback) {
        try {
            loadPlatformConfig();

            // Rejects the request unless an app id and at least one zone option exist. A null or
            // an empty zoneOptions gets the same configuration error.
            if (!TextUtils.isEmpty(appId) && null != this.zoneOptions && !this.zoneOptions.isEmpty()) {
                // Switches to the application context, which both initChannel and the loader then
                // receive.
                context = context.getApplicationContext();

                AdInfo adInfo = new AdInfo();
                adInfo.setAdType(20005);
                // The slot check below reads what fillTrackerConfig left in adInfo for this code
                // id. An empty slot ends the request with an error callback.
                fillTrackerConfig(adInfo, dmAdConfig.getCodeId(), "请求信息流广告->");
                if (!TextUtils.isEmpty(adInfo.getSlotId())) {
                    // Init is re-run on every request, not only when checkInit is false.
                    initChannel(context);

                    KsFeedLoader ksFeedLoader = new KsFeedLoader();
                    ksFeedLoader.loadAd(context, adInfo, dmAdConfig, callback);
                } else {
                    if (null != callback) callback.onInteractionAdError("广告位错误或获取失败,无法请求广告");
                }
            } else {
                if (null != callback) callback.onInteractionAdError("渠道参数配置获取为空");
            }

        }catch (Throwable t) {
            // Any throwable, including one from a null dmAdConfig or context, ends as an error
            // callback. With a null callback it is dropped.
            if (null != callback) callback.onInteractionAdError("请求信息流广告出现异常: " + t);
        }
    }

    @Override
    public void loadChannelInteractionAd(Context context, DMAdConfig dmAdConfig, boolean skipCache, InteractionAdCallback callback) {
        try {
            loadPlatformConfig();

            if (!TextUtils.isEmpty(appId) && null != this.zoneOptions && !this.zoneOptions.isEmpty()) {
                context = context.getApplicationContext();

                AdInfo adInfo = new AdInfo();
                adInfo.setAdType(50001);
                fillTrackerConfig(adInfo, dmAdConfig.getCodeId(),  "请求插屏广告->");

                if (!TextUtils.isEmpty(adInfo.getSlotId())) {
                    initChannel(context);
                    KsInteractionLoader ksInteractionLoader = new KsInteractionLoader();
                    ksInteractionLoader.loadAd(context, adInfo, callback);
                } else {
                    if (null != callback) callback.onInteractionAdError("广告位错误或获取失败,无法请求广告");
                }
            } else {
                if (null != callback) callback.onInteractionAdError("渠道参数配置获取为空");
            }
        } catch (Throwable t) {
            if (null != callback) callback.onInteractionAdError("请求插屏广告出现异常 :" + t);
        }
    }

    @Override
    public void loadChannelRewardVideoAd(Context context, DMAdConfig dmAdConfig, boolean skipCache, RewardAdCallback callback) {
        try {
            loadPlatformConfig();

            if (!TextUtils.isEmpty(appId) && null != this.zoneOptions && !this.zoneOptions.isEmpty()) {
                context = context.getApplicationContext();

                AdInfo adInfo = new AdInfo();
                // Orientation picks the ad type: a vertical layout gives 10002, anything else
                // gives 70001.
                if (OpenUtils.isVertical(context)) {
                    adInfo.setAdType(10002);
                } else {
                    adInfo.setAdType(70001);
                }
                fillTrackerConfig(adInfo, dmAdConfig.getCodeId(),  "请求激励视频广告->");

                if (!TextUtils.isEmpty(adInfo.getSlotId())) {
                    initChannel(context);
                    KsRewardVideoLoader homeDatasFragment = new KsRewardVideoLoader();
                    homeDatasFragment.loadAd(context, adInfo, dmAdConfig, callback);
                } else {
                    if(null != callback) callback.onRewardAdError("广告位错误或获取失败,无法请求广告");
                }

            } else {
                if (null != callback) callback.onRewardAdError("渠道参数配置获取为空");
            }
        } catch (Throwable t) {
            if (null != callback) callback.onRewardAdError("请求激励视频广告出现异常 :" + t);
        }
    }

    @Override
    public void requestSplash(Context context, DMAdConfig dmAdConfig, RewardAdCallback callback) {
        // Unlike the other requests, splash skips loadPlatformConfig and the appId and zoneOptions
        // check, and it passes the caller's context unchanged. An empty appId still stops
        // initChannel, but the loader is called anyway.
        try {
            ChannelLogger.debug("开始处理开屏请求");
            AdInfo adInfo = new AdInfo();
            adInfo.setAdType(60002);
            fillTrackerConfig(adInfo, dmAdConfig.getCodeId(), "请求开屏广告()->");
            if (!TextUtils.isEmpty(adInfo.getSlotId())) {
                initChannel(context);
                KsSplashLoader homeDatasFragment = new KsSplashLoader();
                homeDatasFragment.loadAd(context, adInfo, dmAdConfig, callback);
            } else {
                if (null != callback) callback.onRewardAdError("广告位错误或获取失败,无法请求广告");
            }
        } catch (Throwable t) {
            if (null != callback) callback.onRewardAdError("请求开屏广告出现异常: " + t);
        }
    }

    @Override
    public boolean sdkExists() {
        try {
            // Probes the classpath for KsAdSDK. Catching Throwable also covers linkage errors, so
            // any failure reports the library as absent.
            Class.forName("com.kwad.sdk.api.KsAdSDK");
            return true;
        }catch (Throwable t) {
        }
        return false;
    }

    @Override
    public boolean checkInit() {
        // Reflects the last init callback. It stays false until KsAdSDK reports success
        // asynchronously.
        return initialized;
    }
}
