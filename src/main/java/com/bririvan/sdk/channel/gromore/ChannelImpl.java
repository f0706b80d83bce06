/*
 * Adapts the GroMore TTAdSdk to the AbstractChannel contract: it initialises the SDK with
 * mediation enabled and routes splash, interstitial, rewarded-video, feed and banner requests to
 * the matching template ad classes. initChannelSdk must run first, because initChannel needs the
 * DMConfig it stores in the static sdkConfig as well as a non-empty inherited appId. Readiness
 * lives in the static initSuccess flag, which changes in this class only through the TTAdSdk.start
 * callback. Load requests made before that callback reports success fail through their callback
 * and retrigger initialisation instead of waiting. Each request method catches Throwable and
 * reports it to the callback when one is given.
 */
package com.bririvan.sdk.channel.gromore;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bririvan.sdk.adlog.AdLogger;
import com.bririvan.sdk.callback.InteractionAdCallback;
import com.bririvan.sdk.callback.RewardAdCallback;
import com.bririvan.sdk.channel.AbstractChannel;
import com.bririvan.sdk.common.config.DMAdConfig;
import com.bririvan.sdk.common.config.DMConfig;
import com.bririvan.sdk.common.config.PermissionConfig;
import com.bririvan.sdk.common.proto.UnionConfig;
import com.bririvan.sdk.config3.ServiceLocator;
import com.bririvan.sdk.interstitial.BannerTemplateAd;
import com.bririvan.sdk.interstitial.FeedTemplateAd;
import com.bririvan.sdk.interstitial.InterstitialTemplateAd;
import com.bririvan.sdk.interstitial.RewardVideoTemplateAd;
import com.bririvan.sdk.interstitial.SplashTemplateAd;
import com.bririvan.sdk.model.AdInfo;
import com.bririvan.sdk.platform.utils.OpenUtils;

public class ChannelImpl extends AbstractChannel {

    /**
     * Static, so one flag is shared by all instances. It stays false until the start callback
     * reports success and is reset to false on failure. checkInit and each load method except
     * requestSplash read it.
     */
    public static boolean initSuccess;
    
    /**
     * Set only by initChannelSdk. While it is null, initChannel returns without initialising, so
     * load requests keep failing with the not-initialised error.
     */
    public static DMConfig sdkConfig;
    
    /**
     * Returns the value it was given; the start callbacks ignore the result.
     */
    public static boolean setInitSuccess(boolean initSuccess) {
        ChannelImpl.initSuccess = initSuccess;
        return initSuccess;
    }

    @Override
    public int getChannelId() {
        return UnionConfig.UnionDspId.UNION_GROMORE.getNumber();
    }

    @Override
    public boolean sdkExists() {
        try {
            // Only probes whether the SDK class can be loaded. Throwable is caught, so a missing
            // class and a linkage or static-initialiser error both count as absent.
            Class.forName("com.bytedance.sdk.openadsdk.TTAdSdk");
        } catch (Throwable e) {
            return false;
        }
        return true;
    }

    @Override
    public boolean checkInit() {
        // Reads only the static flag, so it returns true on every instance once any start callback
        // has succeeded.
        return initSuccess; 
    }

    @Override
    public void requestSplash(Context mContext, DMAdConfig config, RewardAdCallback callback) {
        try {
            AdLogger.info("开始处理开屏请求");
            AdInfo adInfo = new AdInfo();
            adInfo.setAdType(60002);
            fillTrackerConfig(adInfo, config.getCodeId(), "请求开屏广告()->");
            if (!TextUtils.isEmpty(adInfo.getErrorMessage())) {
                new SplashTemplateAd().loadAd(mContext,adInfo,config, callback);
            } else if (callback != null) {
                callback.onRewardAdError("广告位错误或获取失败,无法请求广告");
            }
        } catch (Throwable e) {
            if (callback != null) {
                callback.onRewardAdError("请求开屏广告出现异常: " + e);
            }
        }
    }

    @Override
    public void loadChannelInteractionAd(Context context, DMAdConfig config,
            boolean isPreload, InteractionAdCallback interactionAdCallback) {
        try {
            // Runs before the inherited appId and zoneOptions are checked. An empty appId, or a
            // null or empty zone list, fails the request without touching the SDK or retrying
            // init.
            loadPlatformConfig();
            if (TextUtils.isEmpty(appId) || zoneOptions == null || zoneOptions.size() <= 0) {
                if (interactionAdCallback != null) {
                    interactionAdCallback.onInteractionAdError("渠道参数配置获取为空");
                }
                return;
            }
            if (!initSuccess) {
                if (interactionAdCallback != null) {
                    interactionAdCallback.onInteractionAdError("渠道未初始化成功");
                }
                // Retries initialisation with the application context, but this request still ends
                // here. initSuccess only flips later, when the start callback runs, so the caller
                // has to request again.
                initChannel(context.getApplicationContext());
                return;
            }
            AdInfo adInfo = new AdInfo();
            adInfo.setAdType(50001);
            fillTrackerConfig(adInfo, config.getCodeId(), "请求插屏广告->");
            if (!TextUtils.isEmpty(adInfo.getErrorMessage())) {
               new InterstitialTemplateAd().loadAd(context,adInfo,interactionAdCallback);
            } else if (interactionAdCallback != null) {
                interactionAdCallback.onInteractionAdError("广告位错误或获取失败,无法请求广告");
            }
        } catch (Throwable e) {
            if (interactionAdCallback != null) {
                interactionAdCallback.onInteractionAdError("请求插屏广告出现异常: " + e);
            }
        }
    }

    @Override
    public void loadChannelRewardVideoAd(Context context,DMAdConfig config,
            boolean isPreload, RewardAdCallback rewardAdCallback) {
        try {
            // Same config check, init retry and error-reporting sequence as
            // loadChannelInteractionAd; only the ad type and the template class differ.
            loadPlatformConfig();
            if (TextUtils.isEmpty(appId) || zoneOptions == null || zoneOptions.size() <= 0) {
                if (rewardAdCallback != null) {
                    rewardAdCallback.onRewardAdError("渠道参数配置获取为空");
                }
                return;
            }
            if (!initSuccess) {
                if (rewardAdCallback != null) {
                    rewardAdCallback.onRewardAdError("渠道未初始化成功");
                }
                initChannel(context.getApplicationContext());
                return;
            }
            AdInfo adInfo = new AdInfo();
            // Orientation picks the ad type: 10002 when OpenUtils.isVertical(context) is true,
            // 70001 otherwise.
            if (OpenUtils.isVertical(context)) {
                adInfo.setAdType(10002);
            } else {
                adInfo.setAdType(70001);
            }
            fillTrackerConfig(adInfo, config.getCodeId(), "请求激励视频广告->");
            if (!TextUtils.isEmpty(adInfo.getErrorMessage())) {
                new RewardVideoTemplateAd().loadAd(context,adInfo,config, rewardAdCallback);
            } else if (rewardAdCallback != null) {
                rewardAdCallback.onRewardAdError("广告位错误或获取失败,无法请求广告");
            }
        } catch (Throwable e) {
            if (rewardAdCallback != null) {
                rewardAdCallback.onRewardAdError("请求激励视频广告出现异常: " + e);
            }
        }
    }

    @Override
    public void loadChannelFeedAd(Context context, DMAdConfig config,
            boolean isPreload, InteractionAdCallback interactionAdCallback) {
        try {
            // Same validation and init-retry sequence as the interstitial path, with a fixed ad
            // type of 20005.
            loadPlatformConfig();
            if (TextUtils.isEmpty(appId) || zoneOptions == null || zoneOptions.size() <= 0) {
                if (interactionAdCallback != null) {
                    interactionAdCallback.onInteractionAdError("渠道参数配置获取为空");
                }
                return;
            }
            if (!initSuccess) {
                if (interactionAdCallback != null) {
                    interactionAdCallback.onInteractionAdError("渠道未初始化成功");
                }
                initChannel(context.getApplicationContext());
                return;
            }
            AdInfo adInfo = new AdInfo();
            adInfo.setAdType(20005);
            fillTrackerConfig(adInfo, config.getCodeId(), "请求信息流广告->");
            if (!TextUtils.isEmpty(adInfo.getErrorMessage())) {
                new FeedTemplateAd().loadAd(context,adInfo,config, interactionAdCallback);
            } else if (interactionAdCallback != null) {
                interactionAdCallback.onInteractionAdError("广告位错误或获取失败,无法请求广告");
            }
        } catch (Throwable e) {
           if (interactionAdCallback != null) {
               interactionAdCallback.onInteractionAdError("请求信息流广告出现异常: " + e);
           }
        }
    }

    @Override
    public void loadChannelBannerAd(Context context, DMAdConfig config,
            boolean isPreload, InteractionAdCallback interactionAdCallback) {
        try {
            // Same validation and init-retry sequence again, here with ad type 40001 and the
            // banner template.
            loadPlatformConfig();
            if (TextUtils.isEmpty(appId) || zoneOptions == null || zoneOptions.size() <= 0) {
                if (interactionAdCallback != null) {
                    interactionAdCallback.onInteractionAdError("渠道参数配置获取为空");
                }
                return;
            }
            if (!initSuccess) {
                if (interactionAdCallback != null) {
                    interactionAdCallback.onInteractionAdError("渠道未初始化成功");
                }
                initChannel(context.getApplicationContext());
                return;
            }
            AdInfo adInfo = new AdInfo();
            adInfo.setAdType(40001);
            fillTrackerConfig(adInfo, config.getCodeId(), "请求Banner广告->");
            if(!TextUtils.isEmpty(adInfo.getErrorMessage())) {
                new BannerTemplateAd().loadAd(context,adInfo,config, interactionAdCallback); 
            } else if (interactionAdCallback != null) {
                interactionAdCallback.onInteractionAdError("广告位错误或获取失败,无法请求广告");
            }
        } catch (Throwable e) {
            if (interactionAdCallback != null) {
                interactionAdCallback.onInteractionAdError("请求Banner广告出现异常: " + e);
            }
        }
    }

    @Override
    public void initChannelSdk(Context context, DMConfig config) {
        try {
            // Stored before initChannel runs because initChannel reads the permission config from
            // it and returns early while it is null.
            sdkConfig = config;
            loadPlatformConfig();
            initChannel(context);
        } catch (Throwable e) {
            AdLogger.error("初始化异常: " + e);
        }
    }

    @Override
    public void initChannel(Context context) {
        try {
            // A missing appId or sdkConfig makes this a silent no-op. Nothing is logged, no
            // callback fires and initSuccess keeps its current value.
            if (TextUtils.isEmpty(appId) || sdkConfig == null) {
                return;
            }
            PermissionConfig permissionConfig = sdkConfig.getPermissionConfig();
            // The builder enables mediation and passes a GroMoreCustomController built from this
            // channel and the host's PermissionConfig.
            TTAdSdk.init(context, new TTAdConfig.Builder().appId(appId)
                    .useMediation(true)
                    .customController(new GroMoreCustomController(this,permissionConfig))
                    .build());            
            // The outcome arrives only through this callback, which is the only place in this
            // class that calls setInitSuccess.
            TTAdSdk.start(new TTAdSdk.Callback() {
                @Override
                public void success() {
                    AdLogger.info("SDK初始化成功");
                    setInitSuccess(true);
                    // The heartbeat manager is told the channel is ready only after a successful
                    // start, using the same id that getChannelId returns.
                    ServiceLocator.getHeartbeatManager().reportChannelReady(UnionConfig.UnionDspId.UNION_GROMORE.getNumber());
                }

                @Override
                public void fail(int errorCode, String msg) {
                    AdLogger.error("SDK初始化失败,code = " + errorCode + " ,msg = " + msg);
                    // A failed start clears the flag, so later load requests fail fast and call
                    // initChannel again.
                    setInitSuccess(false);
                }
            });
        } catch (Throwable e) {
            AdLogger.error("渠道初始化功能异常: " + e);
        }
    }
}
