/*
 * Holds the aggregate SDK's server configuration in static fields and fetches it again on a timer.
 * scheduleInitialRequest schedules runInitialRequest at a fixed rate. Each run requests the config
 * only while ChannelManager is not loaded, refreshes the ConfigManager and sets scheduled;
 * restartScheduledTask does its work only once that flag is set. requestAggregateConfig builds a
 * protobuf request and posts it. On an OK response it stores the exchange id, app id, DSP options
 * and version in the statics and SharedPrefs, applies the timeouts to SdkDefaults and caches the
 * raw bytes to a file. Static and instance accessors use the same statics, so every instance
 * shares one state.
 */
package com.bririvan.sdk.config2;

import android.content.Context;
import android.text.TextUtils;

import com.bririvan.sdk.common.proto.Status;
import com.bririvan.sdk.common.proto.UnionConfig;
import com.bririvan.sdk.common.proto.UnionConfiguration;
import com.bririvan.sdk.config.SdkDefaults;
import com.bririvan.sdk.config3.ServiceLocator;
import com.bririvan.sdk.constants.Constants;
import com.bririvan.sdk.device.CommonUtils;
import com.bririvan.sdk.device.FileUtils;
import com.bririvan.sdk.device.Logger;
import com.bririvan.sdk.env.RunMode;
import com.bririvan.sdk.a0.HttpCallback;
import com.bririvan.sdk.nativecache.ChannelManager;
import com.bririvan.sdk.storage.SharedPrefsHelper;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class AggregateSdkConfig {
    /**
     * 应用上下文数据
     */
    public static Context appContext;
    /**
     * Stays 0 until a successful response sets it.
     */
    public static int exchangeId;
    /**
     * 应用Id
     */
    public static int appId;
    /**
     * 媒体配置
     */
    public static List<UnionConfig.UnionDspOption> dspOptions;
    /**
     * 聚合SDK拉取配置版本号
     */
    public static String version;

    /**
     * 定时任务是否已经启动
     */
    public static boolean scheduled;

    public static int getExchangeId() {
        return exchangeId;
    }

    /**
     * 获取应用Id
     */
    public static int getAppId() {
        return appId;
    }

    /**
     * 服务器配置返回的版本号
     */
    public static String getVersion() {
        return version;
    }

    /**
     * 获取应用Id
     */
    public int obtainAppId() {
        return appId;
    }

    /**
     * 获取ExchangeId
     */
    public int obtainExchangeId() {
        return exchangeId;
    }

    /**
     * 获取配置列表
     */
    public List<UnionConfig.UnionDspOption> getDspOptions() {
        return dspOptions;
    }

    /**
     * @return 返回版本号或空
     */
    public String versionOrEmpty() {
        // Maps both null and "" to "".
        return TextUtils.isEmpty(version) ? "" : version;
    }

    /**
     * 重启定时器
     */
    public void restartScheduledTask() {
        try {
            // Before the first initial run has finished, a restart does nothing and the initial
            // task stays as scheduled. After it, the scheduler is stopped first, and then
            // runPeriodicRequest is scheduled with the same delay and period as the initial task.
            if (scheduled) {
                // 停止定时任务
                ServiceLocator.stopScheduler();
                // 启动定时任务
                Logger.info("===应用切到前台,重启聚合SDK配置定时任务===");
                ServiceLocator.getScheduler().scheduleAtFixedRate(() -> runPeriodicRequest(), SdkDefaults.retryIntervalMs, Constants.CONFIG_INTERVAL_MS, TimeUnit.MILLISECONDS);
            }
        }
        catch (Throwable throwable) {
            Logger.error("聚合SDK配置任务重启异常 : " + throwable);
        }
    }

    /**
     * Same work as runInitialRequest but leaves the scheduled flag alone. Once channels are
     * loaded, only the refresh runs on each tick.
     */
    private void runPeriodicRequest() {
        if (!ChannelManager.getInstance().isLoaded()) {
            requestAggregateConfig();
        }
        ServiceLocator.getConfigManager().refresh();
    }

    /*
     * 首次启动的周期性配置请求,执行后标记定时任务已启动
     */
    private void runInitialRequest() {
        if (!ChannelManager.getInstance().isLoaded()) {
            requestAggregateConfig();
        }
        ServiceLocator.getConfigManager().refresh();
        // Set only after the request and the refresh have returned without throwing.
        scheduled = true;
    }

    /**
     * 请求配置
     */
    public final void requestAggregateConfig() {
        try {
            // If the context was never stored, one from the SDK environment is stored instead; if
            // that is null too, no request is sent.
            if (appContext == null) {
                // Context重新获取
                Context context = ServiceLocator.getSdkEnvironment().getContext();
                Logger.error("聚合SDK发送配置请求,Context为空: " + (context == null));
                if (context != null) {
                    Logger.error("聚合SDK发送配置请求,Context重新获取,开始重新初始化");
                    // 保存应用上下文
                    setAppContext(context);
                }
                else {
                    return;
                }
            }
            // 当前时间作为请求时间
            long nowTime = System.currentTimeMillis();
            // The formatted time and the raw timestamp both come from one clock read, so the two
            // request fields agree.
            String requestTime = CommonUtils.formatTime(nowTime);
            // 构建请求对象
            UnionConfiguration.UnionConfigurationRequest.Builder builder = UnionConfiguration.UnionConfigurationRequest.newBuilder();
            // 设置SDK版本号
            builder.setSdkVersion(ServiceLocator.getSdkEnvironment().getSdkVersion());
            // 设置是否为调试版本
            builder.setIsDebug(ServiceLocator.getSdkEnvironment().isDebug());
            // 设置启动标识
            builder.setBootUid(ServiceLocator.getBootUid(appContext));
            // 设置请求id
            builder.setRequestId(CommonUtils.generateRequestId());
            // 设置设备信息
            builder.setDevice(ServiceLocator.getDeviceInfo().toProto());
            // 设置应用信息
            builder.setApp(ServiceLocator.getAppInfo(appContext));
            // 聚合SDK平台配置有效性信息
            builder.setConfigEffectiveInfo(ServiceLocator.buildAggregateEffectiveInfo(appContext));
            // 设置请求时间
            builder.setRequestTime(requestTime);
            // 设置请求时间戳
            builder.setRequestTimeTs(nowTime);
            // 聚合SDK配置请求日志
            if (ServiceLocator.getSdkEnvironment().getModeCode() == RunMode.PRE_RELEASE.getCode()) {
                // The full request is logged only in pre-release mode.
                Logger.debug("聚合SDK配置请求参数 : " + builder);
            }
            // 构建请求对象
            UnionConfiguration.UnionConfigurationRequest request = builder.build();
            // 请求地址
            String url = ServiceLocator.getSdkEnvironment().getModeCode() == RunMode.DEBUG.getCode() ? "http://10.0.0.203:8181/unionconfig" : "https://config-api.example/unionconfig";
            // 发送请求
            ServiceLocator.getHttpClient().post(url, request.toByteArray(), new HttpCallback() {

                @Override
                public void onSuccess(byte[] rawData) {
                    try {
                        // Malformed bytes throw here and end in the generic parse-error log below.
                        UnionConfiguration.UnionConfigurationResponse response = UnionConfiguration.UnionConfigurationResponse.parseFrom(rawData);
                        /*
                         * 请求完成打印日志
                         */
                        if (ServiceLocator.getSdkEnvironment().getModeCode() == RunMode.PRE_RELEASE.getCode()) {
                            Logger.info("聚合SDK配置请求完成 : " + response.toString());
                        }
                        /*
                         * 状态码判断
                         */
                        Status.StatusCode statusCode = response.getCode();
                        // Any non-OK status only logs, and the previously stored values stay in
                        // effect.
                        if (statusCode == Status.StatusCode.OK) {
                            /*
                             * 请求到配置信息转为聚合对象
                             */
                            UnionConfig.UnionConfiguration configuration = response.getUnionConfiguration();
                            if (configuration != null) {
                                /*
                                 * 应用到全局
                                 */
                                setExchangeId(configuration.getExchangeId());
                                /*
                                 * 保存聚合ExchangeId 持久化
                                 */
                                SharedPrefsHelper.setExchangeId(getAppContext(), getExchangeId());
                                /*
                                 * 保存聚合appId 持久化
                                 */
                                setAppId(configuration.getApplicationId());
                                // The app id is written to prefs right after the static is set,
                                // the same way as the exchange id above.
                                SharedPrefsHelper.setAdxAppId(getAppContext(), getAppId());
                                /*
                                 * 应用配置信息
                                 */
                                applyConfiguration(configuration);
                                /*
                                 * 请求到的广告平台(媒体)配置列表
                                 */
                                List<UnionConfig.UnionDspOption> unionDspOptionList = configuration.getUnionDspOptionList();
                                // An empty list keeps the previous dspOptions and version in
                                // memory, but the raw response is still saved to the file below.
                                if (unionDspOptionList != null && unionDspOptionList.size() > 0) {
                                    /*
                                     * 保存配置数组
                                     */
                                    setDspOptions(unionDspOptionList);
                                    /*
                                     * 获取广告平台配置版本号
                                     */
                                    setVersion(configuration.getVersion());
                                    /*
                                     * 服务器返回的版本号为空
                                     */
                                    if (TextUtils.isEmpty(getVersion())) {
                                        // The platform config time is reset to 0 only when the
                                        // stored version is empty as well. For example, an empty
                                        // server version with "v1" saved locally leaves both "v1"
                                        // and its time untouched.
                                        Logger.error("=======聚合SDK请求到的服务器配置版本号为空======");
                                        /*
                                         * 本地配置版本号为空时,广告平台配置时间置0
                                         */
                                        if (TextUtils.isEmpty(SharedPrefsHelper.getPlatformConfigVersion(getAppContext()))) {
                                            SharedPrefsHelper.setPlatformConfigTime(getAppContext(), 0L);
                                        }
                                    }
                                    else {
                                        /*
                                         * 保存新版本号
                                         */
                                        SharedPrefsHelper.setPlatformConfigVersion(getAppContext(), getVersion());
                                        /*
                                         * 刷新配置时间
                                         */
                                        SharedPrefsHelper.setPlatformConfigTimeNow(getAppContext());
                                    }
                                }
                                else {
                                    Logger.error("聚合SDK请求到的媒体配置(UnionDspOption)为空");
                                }
                                /*
                                 * 保存数据
                                 */
                                FileUtils.saveBytes(FileUtils.getCacheDir(getAppContext()), rawData, "聚合SDK");
                            }
                            else {
                                Logger.error("聚合SDK请求到的配置(UnionConfiguration)为空");
                            }
                        }
                        else {
                            Logger.error("聚合SDK配置请求失败,StatusCode = " + statusCode);
                        }
                    }
                    catch (Throwable throwable) {
                        // Values already applied before a throw stay applied; the exception itself
                        // is not logged.
                        Logger.error("聚合SDK配置请求成功,数据解析异常");
                    }
                }

                @Override
                public void onFailed(int i, String s) {
                    Logger.error("聚合SDK配置请求失败 : " + s);
                }
            });
        }
        catch (Throwable throwable) {
            Logger.error("聚合SDK配置请求异常 : " + throwable);
        }
    }

    public void scheduleInitialRequest() {
        try {
            // The first run comes after retryIntervalMs and then one every CONFIG_INTERVAL_MS.
            // Calling this twice schedules two tasks.
            ServiceLocator.getScheduler().scheduleAtFixedRate(() -> runInitialRequest(), SdkDefaults.retryIntervalMs, Constants.CONFIG_INTERVAL_MS, TimeUnit.MILLISECONDS);
        }
        catch (Throwable throwable) {
            Logger.error("启动聚合SDK配置定时请求任务异常 : " + throwable);
        }
    }

    /*
     * 设置应用Id
     */
    public static int setAppId(int value) {
        // Returns the value it was given, as the other static setters do.
        appId = value;
        return value;
    }

    public static String setVersion(String value) {
        version = value;
        return value;
    }

    /**
     * Raw List, so element types are not checked when it is stored.
     */
    public static List setDspOptions(List value) {
        dspOptions = value;
        return value;
    }

    public static Context getAppContext() {
        return appContext;
    }

    /*
     * 设置ExchangeId
     */
    public static int setExchangeId(int value) {
        exchangeId = value;
        return value;
    }

    public void updateAppId(int value) {
        appId = value;
    }

    public void updateExchangeId(int value) {
        exchangeId = value;
    }

    public void updateDspOptions(List<UnionConfig.UnionDspOption> value) {
        dspOptions = value;
    }

    /**
     * An instance method that writes the shared static; the context is stored exactly as passed.
     */
    public void setAppContext(Context context) {
        appContext = context;
    }

    /**
     * 应用配置信息
     *
     * @param configuration 配置信息
     */
    public void applyConfiguration(UnionConfig.UnionConfiguration configuration) {
        /*
         * 缓存过期时间
         */
        int cacheValidity = configuration.getCacheValidity();
        // Only positive values replace a default; 0 or a negative value keeps the current one. For
        // example, 0 leaves cacheExpireMs as it is, while 30000 sets it to 30000.
        if (cacheValidity > 0) {
            SdkDefaults.cacheExpireMs = cacheValidity;
        }
        /*
         * 开屏请求超时时间
         */
        int splashReqTimeout = configuration.getSplashReqTimeout();
        /*
         * 信息流广告请求超时时间
         */
        int feedReqTimeout = configuration.getFeedReqTimeout();
        /*
         * banner广告请求超时时间
         */
        int bannerReqTimeout = configuration.getBannerReqTimeout();
        /*
         * 插屏广告请求超时时间
         */
        int interactionReqTimeout = configuration.getInteractionReqTimeout();
        /*
         * 激励视频和全屏广告 请求超时时间
         */
        int rewardVideoReqTimeout = configuration.getRewardVideoReqTimeout();
        /*
         * 开屏请求超时时间
         */
        if (splashReqTimeout > 0) {
            SdkDefaults.splashReqTimeout = splashReqTimeout;
        }
        /*
         * 信息流广告请求超时时间
         */
        if (feedReqTimeout > 0) {
            SdkDefaults.feedReqTimeout = feedReqTimeout;
        }
        /*
         * banner广告请求超时时间
         */
        if (bannerReqTimeout > 0) {
            SdkDefaults.bannerReqTimeout = bannerReqTimeout;
        }
        /*
         * 插屏超时时间
         */
        if (interactionReqTimeout > 0) {
            SdkDefaults.interactionReqTimeout = interactionReqTimeout;
        }
        /*
         * 激励视频和全屏广告 请求超时时间
         */
        if (rewardVideoReqTimeout > 0) {
            SdkDefaults.rewardVideoReqTimeout = rewardVideoReqTimeout;
        }
    }

    /**
     * Public, so other instances can exist, but they all read and write the same static state.
     */
    public AggregateSdkConfig() {
    }

    public static AggregateSdkConfig getInstance() {
        return Holder.getInstance();
    }

    public static class Holder {

        /**
         * The JVM creates it once, when Holder is first initialized, which happens on the first
         * getInstance call.
         */
        public static final AggregateSdkConfig INSTANCE = new AggregateSdkConfig();

        public static AggregateSdkConfig getInstance() {
            return INSTANCE;
        }
    }
}
