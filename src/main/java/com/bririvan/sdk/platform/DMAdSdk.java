/*
 * Serves as the SDK's single entry point: it runs a one-time initialisation and then passes each
 * ad-load request for splash, banner, interstitial, reward video, native and feed ads on to
 * ChannelManager. The init method wires the environment, config cache, start id, config files,
 * device info and config managers in a fixed order, then hands the caller's config to either
 * AdManager2 or ChannelManager. The initSuccess flag is the only state here, and it guards against
 * running init twice.
 */
package com.bririvan.sdk.platform;

import android.content.Context;

import com.bririvan.sdk.common.config.DMAdConfig;
import com.bririvan.sdk.common.config.DMConfig;
import com.bririvan.sdk.common.interfaces.ConfigInterface;
import com.bririvan.sdk.config2.ConfigCache;
import com.bririvan.sdk.config2.ConfigLoader;
import com.bririvan.sdk.config3.ServiceLocator;
import com.bririvan.sdk.device.Logger;
import com.bririvan.sdk.device.ViewUtils;
import com.bririvan.sdk.nativecache.ChannelManager;
import com.bririvan.sdk.platform.interfaces.PlatformAdTemplate;
import com.bririvan.sdk.platform.interfaces.ad.DMLoadTemplateAdListener;
import com.bririvan.sdk.platform.interfaces.ad.DMRewardAdListener;
import com.bririvan.sdk.platform.interfaces.ad.DMSplashAdListener;
import com.bririvan.sdk.platform.interfaces.nativead.DMLoadNativeAdListener;
import com.bririvan.sdk.a.AdManager2;
import com.bririvan.sdk.config4.SdkConfig2;

public class DMAdSdk implements PlatformAdTemplate {
    /**
     * Set to true at the start of init and back to false if init throws, so a failed init can be
     * retried.
     */
    public boolean initSuccess = false;

    /**
     * The holder class creates the instance on first access. The constructor is still public, so
     * an instance made with new has its own initSuccess flag.
     */
    public static PlatformAdTemplate getInstance() {
        return SingletonHolder.getInstance2();
    }

    public static class SingletonHolder {
        public static final DMAdSdk instance = new DMAdSdk();

        public static DMAdSdk getInstance2() {
            return instance;
        }
    }

    public DMAdSdk() {
    }

    /**
     * Returns the SdkConfig2 singleton through the ConfigInterface type, so callers depend only on
     * the interface.
     */
    public static ConfigInterface config() {
        return SdkConfig2.getInstance();
    }

    @Override
    public void init(Context context, DMConfig dmConfig) {
        try {
            if (isInitSuccess()) {
                Logger.warn("SDK已经初始化,不需要重复初始化");
                return;
            }
            // 先标记为已初始化, 出现异常时恢复
            initSuccess = true;
            // If context is null, this throws, the catch below resets the flag, and init can be
            // called again.
            Context applicationContext = context.getApplicationContext();
            // 设置环境信息
            ServiceLocator.getSdkEnvironment().init(context);

            // Only the constructor's effects are wanted here; the instance is not kept.
            new ConfigCache(applicationContext);

            String startId = ViewUtils.createStartId();
            ServiceLocator.setStartId(startId);

            // A null config is replaced with a default one before it reaches AdManager2 or
            // ChannelManager.
            if (dmConfig == null) {
                Logger.warn("用户未设置DMConfig");
                dmConfig = new DMConfig();
            }

            // 加载配置文件
            new ConfigLoader().load();

            // 初始化设备信息
            ServiceLocator.getDeviceInfo().init(applicationContext, false, startId);

            // 初始化各类配置管理器
            ServiceLocator.getAggregateSdkConfig().init(applicationContext);
            ServiceLocator.getConfigManager().init(applicationContext);
            // start is called only after both the aggregate config and the config manager have
            // been initialised.
            ServiceLocator.getAggregateSdkConfig().start();

            // 判断走adManager还是ChannelManager
            ChannelManager.getInstance();
            // Exactly one of the two managers receives the context and config. The load methods
            // below always go to ChannelManager.
            if (ChannelManager.shouldUseAdManager2()) {
                AdManager2.getInstance().init(context, dmConfig);
            } else {
                ChannelManager.getInstance().init(context, dmConfig);
            }
            Logger.info("多盟SDK初始化完成");
        } catch (Throwable throwable) {
            initSuccess = false;
            Logger.error("多盟SDK初始化异常 : " + throwable);
        }
    }

    @Override
    public boolean isInitSuccess() {
        return initSuccess;
    }

    @Override
    public void loadSplashAdTemplate(Context context, DMAdConfig dmSlotConfig, DMSplashAdListener dmTemplateAdListener) {
        ChannelManager.getInstance().loadSplash(context, dmSlotConfig, dmTemplateAdListener);
    }

    @Override
    public void loadBannerAdTemplate(Context context, DMAdConfig dmSlotConfig, DMLoadTemplateAdListener dmTemplateAdListener) {
        ChannelManager.getInstance().loadBanner(context, dmSlotConfig, dmTemplateAdListener);
    }

    @Override
    public void loadInteractionAdTemplate(Context context, DMAdConfig dmSlotConfig, DMLoadTemplateAdListener dmTemplateAdListener) {
        ChannelManager.getInstance().loadInteraction(context, dmSlotConfig, dmTemplateAdListener);
    }

    @Override
    public void loadRewardVideoAdTemplate(Context context, DMAdConfig dmSlotConfig, DMRewardAdListener dmTemplateAdListener) {
        ChannelManager.getInstance().loadRewardVideo(context, dmSlotConfig, dmTemplateAdListener);
    }

    @Override
    public void loadFeedNativeAd(Context context, DMAdConfig dmSlotConfig, DMLoadNativeAdListener dmNativeAdListener) {
        ChannelManager.getInstance().loadNative(context, dmSlotConfig, dmNativeAdListener);
    }

    @Override
    public void loadFeedAdTemplate(Context context, DMAdConfig dmSlotConfig, DMLoadTemplateAdListener dmTemplateAdListener) {
        ChannelManager.getInstance().loadFeed(context, dmSlotConfig, dmTemplateAdListener);
    }

}
