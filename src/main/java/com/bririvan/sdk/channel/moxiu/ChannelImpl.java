/*
 * Adapts the ZYAdSdk ad library to the AbstractChannel contract for feed, interstitial,
 * rewarded-video and splash requests. initChannelSdk stores the DMConfig statically and calls
 * initChannel. initChannel sets an option map, calls ZYAdSdk.init with a compliance controller
 * backed by PermissionConfig, pushes the OAID and the recommendation states, reports the channel
 * to the heartbeat manager and sets the initialized flag, all synchronously. Every ad method here
 * needs an Activity: it initializes with the application context and hands the Activity itself to
 * the loader. Errors are caught and become log lines or callback messages.
 */
package com.bririvan.sdk.channel.moxiu;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.bririvan.sdk.ad2.InterstitialAdLoader;
import com.bririvan.sdk.ad2.MoxiuFeedLoader;
import com.bririvan.sdk.ad2.MoxiuSplashLoader;
import com.bririvan.sdk.ad2.RewardVideoAdLoader;
import com.bririvan.sdk.callback.InteractionAdCallback;
import com.bririvan.sdk.callback.RewardAdCallback;
import com.bririvan.sdk.channel.AbstractChannel;
import com.bririvan.sdk.common.config.DMAdConfig;
import com.bririvan.sdk.common.config.DMConfig;
import com.bririvan.sdk.common.config.PermissionConfig;
import com.bririvan.sdk.common.proto.UnionConfig;
import com.bririvan.sdk.config3.ServiceLocator;
import com.bririvan.sdk.log.Logger;
import com.bririvan.sdk.model.AdInfo;
import com.bririvan.sdk.platform.utils.OpenUtils;
import com.zy.advsdk.ads.ZYAdSdk;
import com.zy.advsdk.ads.ZYSdkConfig;
import com.zy.advsdk.ads.compliance.ZYComplianceController;

import java.util.Map;

public class ChannelImpl extends AbstractChannel {

    /**
     * Static and shared by every instance. It is set to true only after every step of initChannel
     * completes without throwing, and nothing here sets it back to false.
     */
    public static boolean initialized = false;

    /**
     * Must be set by initChannelSdk before initChannel does anything.
     */
    public static DMConfig config = null;

    @Override
    public int getChannelId() {
        return UnionConfig.UnionDspId.UNION_MOXIU.getNumber();
    }

    @Override
    public void initChannel(Context context) {
        try {
            // Skips init without a log line when appId is empty or config is missing.
            if (TextUtils.isEmpty(appId) || null == config) return;
            // Declared final so the anonymous controller can read it. Every compliance answer and
            // the OAID below come from this one object.
            final PermissionConfig pc = config.getPermissionConfig();

            Map<String, Object> map = new java.util.HashMap<>();
            map.put("hieib", false);
            ZYAdSdk.setConvOptInfo(map);
            ZYAdSdk.init(context, new ZYSdkConfig()
                            .setAppId(appId)
                            .setMultiProcess(false)
                            .setMultiProcessWebViewDataDirSuffix(true)
                            .complianceController(new ZYComplianceController() {
                                // Each answer reads the captured PermissionConfig when the library
                                // asks, not when init runs.
                                public boolean canUseLocation() {
                                    return pc.isCanGetLocation();
                                }

                                public boolean canUseInstalledPackages() {
                                    return pc.isCanGetAppList();
                                }

                                public boolean canUseOaid() {
                                    return pc.isCanGetOAID();
                                }

                                public String getDevOaid() {
                                    return pc.getOAID();
                                }

                                // Boot id use is always refused, whatever PermissionConfig says.
                                public boolean canUseBootId() {
                                    return false;
                                }
                            })
            );
            // The OAID is also pushed directly, in addition to being returned by getDevOaid on the
            // controller.
            ZYAdSdk.setOAID(context, pc.getOAID());
            //移动魔秀个性化推荐设置
            ZYAdSdk.setPersonalizedState(pc.isUsePersonalRecommend() ? 0 : 1);
            // Both states invert the flag: usePersonalRecommend true sends 0 and false sends 1,
            // for the personalized state above and the programmatic state here.
            ZYAdSdk.setProgrammaticState(pc.isUsePersonalRecommend() ? 0 : 1);

            // The heartbeat hears that this channel is ready before initialized is set. A throw
            // from here skips setting the flag.
            ServiceLocator.getHeartbeatManager().onChannelReady(UnionConfig.UnionDspId.UNION_MOXIU.getNumber());


            // Reached only when every earlier call returned normally. Repeated calls keep it true.
            initialized = true;
            Logger.debug("初始化完成");
        } catch (Throwable t) {
            Logger.error("渠道初始化功能异常: " + t);
        }
    }

    @Override
    public void initChannelSdk(Context context, DMConfig dmConfig) {
        try {
            config = dmConfig;

            // Runs before initChannel, whose appId check follows it.
            loadPlatformConfig();

            initChannel(context);

        } catch (Throwable t) {
            Logger.error("初始化异常: " + t);
        }
    }

    @Override
    public void loadChannelFeedAd(Context context, DMAdConfig dmAdConfig, boolean skipCache, InteractionAdCallback callback) {
        try {
            loadPlatformConfig();

            // Requires an app id and a non-empty zoneOptions. Otherwise a configuration error goes
            // to the callback.
            if (!TextUtils.isEmpty(appId) && null != this.zoneOptions && !this.zoneOptions.isEmpty()) {

                AdInfo adInfo = new AdInfo();
                adInfo.setAdType(20005);
                fillTrackerConfig(adInfo, dmAdConfig.getCodeId(), "请求信息流广告->");
                if (!TextUtils.isEmpty(adInfo.getSlotId())) {
                    // A non-Activity context is refused with an error callback. The Activity is
                    // cast for the loader, while initChannel gets its application context.
                    if (context instanceof Activity) {
                        initChannel(context.getApplicationContext());
                        MoxiuFeedLoader domobAdLoader = new MoxiuFeedLoader();
                        domobAdLoader.loadAd((Activity)context, adInfo, dmAdConfig, callback);
                    } else {
                        if (null != callback) callback.onInteractionAdError("上下文非Activity,请求取消");
                    }
                } else {
                    if (null != callback) callback.onInteractionAdError("广告位错误或获取失败,无法请求广告");
                }

            } else {
                if (null != callback) callback.onInteractionAdError("渠道参数配置获取为空");
            }

        }catch (Throwable t) {
            // Any throwable ends as the error callback, or is dropped when callback is null.
            if (null != callback) callback.onInteractionAdError("请求信息流广告出现异常: " + t);
        }
    }

    @Override
    public void loadChannelInteractionAd(Context context, DMAdConfig dmAdConfig, boolean skipCache, InteractionAdCallback callback) {
        try {
            loadPlatformConfig();

            if (!TextUtils.isEmpty(appId) && null != this.zoneOptions && !this.zoneOptions.isEmpty()) {
                AdInfo adInfo = new AdInfo();
                adInfo.setAdType(50001);
                fillTrackerConfig(adInfo, dmAdConfig.getCodeId(),  "请求插屏广告->");

                if (!TextUtils.isEmpty(adInfo.getSlotId())) {
                    if (context instanceof Activity) {
                        initChannel(context.getApplicationContext());
                        InterstitialAdLoader homeDatasFragment = new InterstitialAdLoader();
                        homeDatasFragment.loadAd((Activity)context, adInfo, callback);
                    } else {
                        if (null != callback) callback.onInteractionAdError("上下文非Activity,请求取消");
                    }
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

                AdInfo adInfo = new AdInfo();
                // Picks 10002 when vertical and 70001 otherwise. OpenUtils receives the caller's
                // context before the Activity check runs.
                if (OpenUtils.isVertical(context)) {
                    adInfo.setAdType(10002);
                } else {
                    adInfo.setAdType(70001);
                }
                fillTrackerConfig(adInfo, dmAdConfig.getCodeId(),  "请求激励视频广告->");

                if (!TextUtils.isEmpty(adInfo.getSlotId())) {
                    if (context instanceof Activity) {
                        initChannel(context.getApplicationContext());
                        RewardVideoAdLoader homeDatasFragment = new RewardVideoAdLoader();
                        homeDatasFragment.loadAd((Activity)context, adInfo, callback);
                    } else {
                        if (null != callback) callback.onRewardAdError("上下文非Activity,请求取消");
                    }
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
        // Splash skips loadPlatformConfig and the appId and zoneOptions check, but it still needs
        // a slot id and an Activity.
        try {
            Logger.debug("开始处理开屏请求");
            AdInfo adInfo = new AdInfo();
            adInfo.setAdType(60002);
            fillTrackerConfig(adInfo, dmAdConfig.getCodeId(), "请求开屏广告()->");
            if (!TextUtils.isEmpty(adInfo.getSlotId())) {
                if (context instanceof Activity) {
                    initChannel(context.getApplicationContext());
                    MoxiuSplashLoader homeDatasFragment = new MoxiuSplashLoader();
                    homeDatasFragment.loadAd((Activity)context, adInfo, callback);
                } else {
                    if (null != callback) callback.onRewardAdError("上下文非Activity,请求取消");
                }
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
            // Any Throwable from the class lookup, not only ClassNotFoundException, reports the
            // library as absent.
            Class.forName("com.zy.advsdk.ads.ZYAdSdk");
            return true;
        }catch (Throwable t) {
        }
        return false;
    }

    @Override
    public boolean checkInit() {
        // True once any initChannel call has completed.
        return initialized;
    }
}
