/*
 * Adapts the JADYunSdk ad SDK to the AbstractChannel contract, serving only splash and feed
 * requests. Interstitial and rewarded-video requests are rejected at once through their callback.
 * initChannelSdk stores the DMConfig in the static sdkConfig and then initialises. Initialisation
 * state is not kept in a field but read from JADYunSdk.isInitSuccess() each time. A feed request
 * made before the SDK reports success fails and retriggers initChannel, which skips itself once
 * the SDK already reports success.
 */
package com.bririvan.sdk.channel.jingdong;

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
import com.bririvan.sdk.jingdongad.FeedTemplateAd;
import com.bririvan.sdk.jingdongad.SplashTemplateAd;
import com.bririvan.sdk.model.AdInfo;
import com.bririvan.sdk.platform.utils.OpenUtils;
import com.bririvan.sdk.platformlog.PlatformLogger;
import com.jd.ad.sdk.bl.initsdk.JADPrivateController;
import com.jd.ad.sdk.bl.initsdk.JADYunSdk;
import com.jd.ad.sdk.bl.initsdk.JADYunSdkConfig;

public class ChannelImpl extends AbstractChannel {

    /**
     * Set only by initChannelSdk; initChannel does nothing while it is null.
     */
    public static DMConfig sdkConfig;
    
    @Override
    public int getChannelId() {
        return UnionConfig.UnionDspId.UNION_JINGDONG.getNumber();
    }

    @Override
    public boolean sdkExists() {
        try {
            // Class-presence probe. Any Throwable, including a linkage error, counts as the SDK
            // being absent.
            Class.forName("com.jd.ad.sdk.bl.initsdk.JADYunSdk");
        } catch (Throwable e) {
            return false;
        }
        return true;
    }

    @Override
    public void initChannelSdk(Context context, DMConfig config) {
        try {
            sdkConfig = config;
            loadPlatformConfig();
            initChannel(context);
        } catch (Throwable e) {
            PlatformLogger.error("初始化异常: " + e);
        }
    }

    @Override
    public void initChannel(Context context) {
        try {
            // Three guards: no appId, no stored DMConfig, or an SDK that already reports success.
            // The last stops repeated calls from the feed path from running init again.
            if (TextUtils.isEmpty(appId) || sdkConfig == null || JADYunSdk.isInitSuccess()) {
                return;
            }
            PlatformLogger.info("触发SDK初始化");
            PermissionConfig permissionConfig = sdkConfig.getPermissionConfig();
            // The private controller supplies the OAID through OpenUtils and answers the location
            // question from the host's PermissionConfig, falling back to the SDK's own default
            // when there is none.
            JADYunSdk.init(context, new JADYunSdkConfig.Builder()
                    .setAppId(appId)
                    .setPrivateController(new JADPrivateController() {
                        @Override
                        public String getOaid() {
                            // Uses the context that was passed to initChannel, which from the feed
                            // path is the application context.
                            return OpenUtils.getOAID(context);
                        }
                        
                        @Override
                        public boolean isCanUseLocation() {
                            return null == permissionConfig ? super.isCanUseLocation() : permissionConfig.isCanGetLocation();
                        }
                    }) 
                    .build());
            // Reported as soon as init returns without throwing, without waiting for the SDK to
            // confirm success.
            ServiceLocator.getHeartbeatManager().reportChannelReady(UnionConfig.UnionDspId.UNION_JINGDONG.getNumber());
        } catch (Throwable e) { 
            PlatformLogger.error("渠道初始化功能异常: " + e);
        }
    }

    @Override
    public void requestSplash(Context mContext, DMAdConfig config, RewardAdCallback callback) {
        try {
            PlatformLogger.info("开始处理开屏请求");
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
                callback.onRewardAdError("请求开屏广告出现异常 :" + e);
            }
        }
    }

    @Override
    public void loadChannelInteractionAd(Context context, DMAdConfig config,
            boolean isPreload, InteractionAdCallback interactionAdCallback) {
        // Not supported here: the callback is failed immediately and the SDK is never called.
        if(interactionAdCallback != null) {
            interactionAdCallback.onInteractionAdError("该渠道未接入插屏广告");
        }
    }

    @Override
    public void loadChannelRewardVideoAd(Context context, DMAdConfig config,
            boolean isPreload, RewardAdCallback rewardAdCallback) {
        if (rewardAdCallback != null) {
            rewardAdCallback.onRewardAdError("该渠道未接入激励视频广告");
        }
    }

    @Override
    public void loadChannelFeedAd(Context context, DMAdConfig config,
            boolean isPreload, InteractionAdCallback interactionAdCallback) {
        try {
            loadPlatformConfig();
            if (TextUtils.isEmpty(appId) || zoneOptions == null || zoneOptions.size() <= 0) {
                if (interactionAdCallback != null) {
                    interactionAdCallback.onInteractionAdError("渠道参数配置获取为空");
                }
                return;
            }
            // The application context, not the caller's, is what both the feed template and any
            // init retry receive.
            Context applicationContext = context.getApplicationContext();
            // Init state is queried from the SDK on every request, so once init succeeds after an
            // earlier failure, the next request goes through.
            if (JADYunSdk.isInitSuccess()) {
                AdInfo adInfo = new AdInfo();
                adInfo.setAdType(20005);
                fillTrackerConfig(adInfo, config.getCodeId(), "请求信息流广告->");
                if (!TextUtils.isEmpty(adInfo.getErrorMessage())) {
                   new FeedTemplateAd().loadAd(applicationContext,adInfo, config ,interactionAdCallback);
                } else if (interactionAdCallback != null) {
                    interactionAdCallback.onInteractionAdError("广告位错误或获取失败,无法请求广告");
                }
            } else {
                if (interactionAdCallback != null) {
                    interactionAdCallback.onInteractionAdError("渠道未初始化成功");
                }
                // This request still fails; the retry only helps later requests.
                initChannel(applicationContext);
            }
        } catch(Throwable e) {
            if (interactionAdCallback != null) {
                interactionAdCallback.onInteractionAdError("请求信息流广告出现异常 :" + e );
            }
        }
    }

    @Override
    public boolean checkInit() {
        // Delegates to the SDK, so it agrees with the guards in initChannel and loadChannelFeedAd.
        return JADYunSdk.isInitSuccess();
    }
}
