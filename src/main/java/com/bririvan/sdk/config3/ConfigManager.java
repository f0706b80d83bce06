/*
 * Fetches the SDK's remote configuration and keeps it in static state shared across the process.
 * init stores the context and a fresh AdConfig2. requestConfig calls init itself when no context
 * is set, then builds a protobuf request from device, app, boot id and currently effective config
 * info and posts it to an endpoint chosen by run mode. On an OK response it records and persists
 * the version, stores the wxAppid value, merges the configuration into mediaConfig through
 * applyConfiguration, and saves the raw response bytes to the config file. requestConfig and
 * applyConfiguration log failures instead of throwing them.
 */
package com.bririvan.sdk.config3;

import android.content.Context;
import android.text.TextUtils;

import com.bririvan.sdk.device.FileUtils;
import com.bririvan.sdk.device.Logger;
import com.bririvan.sdk.device.ViewUtils;
import com.bririvan.sdk.common.proto.Config;
import com.bririvan.sdk.common.proto.Configuration;
import com.bririvan.sdk.common.proto.Status;
import com.bririvan.sdk.a0.HttpCallback;
import com.bririvan.sdk.mode.RunMode;
import com.bririvan.sdk.storage.SharedPrefsHelper;
import com.bririvan.sdk.config4.AdConfig2;

import java.util.List;
import java.util.Map;

/**
 * <p>SDK配置管理</p>
 * 通过此类进行配置文件请求
 */

public class ConfigManager {

    /**
     * Static, so every ConfigManager instance reads and writes the same context, version and media
     * config.
     */
    public static Context appContext;

    /**
     * Set from each OK response, even when the server sends an empty version; stays null until the
     * first such response unless setConfigVersion is called.
     */
    public static String configVersion;

    public static AdConfig2 mediaConfig;

    public ConfigManager() {
    }

    /**
     * The instance is created when the holder class is first initialised, which happens on the
     * first getInstance call, so no locking is needed.
     */
    public static class ConfigManagerHolder {
        public static final ConfigManager instance = new ConfigManager();

        public static ConfigManager getInstance() {
            return instance;
        }
    }

    public static Context getAppContext() {
        return appContext;
    }

    public static ConfigManager getInstance() {
        return ConfigManagerHolder.getInstance();
    }

    public AdConfig2 getMediaConfig() {
        return mediaConfig;
    }

    /**
     * 获取配置版本号。为空返回“”
     *
     * @return 配置版本号
     */
    public String getConfigVersionOrEmpty() {
        // Protobuf setters reject null, so callers such as buildConfigEffectiveInfo get "" rather
        // than null before any response has arrived.
        return TextUtils.isEmpty(configVersion) ? "" : configVersion;
    }


     public void init(Context c)
     {
         appContext = c;
         // Replaces any existing media config, so calling init again drops options merged in from
         // earlier responses.
         mediaConfig = new AdConfig2();
     }


    public void requestConfig() {
        try {

            // Recovers when init was never called: the environment's context is used to
            // initialise, and without one the request is skipped.
            if (appContext == null) {
                Context context = ServiceLocator.getSdkEnvironment().getContext();
                Logger.error("示例SDK发送配置请求,Context为空: " + (context == null));
                if (context == null) {
                    return;
                }
                Logger.error("示例SDK发送配置请求,Context重新获取,开始重新初始化");
                init(context);
            }
            long requestTime = System.currentTimeMillis();
            String requestTimeStamp = ViewUtils.formatTime(requestTime);

            // 构造请求包体数据
            Configuration.ConfigurationRequest.Builder builder =
                    Configuration.ConfigurationRequest.newBuilder()
                            .setSdkVersion(ServiceLocator.getSdkEnvironment().getSdkVersion())
                            .setIsDebug(ServiceLocator.getSdkEnvironment().isDebugMode())
                            .setBootUid(ServiceLocator.getBootUid(appContext))
                            .setRequestId(ViewUtils.generateRequestId())
                            .setDevice(ServiceLocator.getDeviceInfo().getDeviceInfo2())
                            .setApp(ServiceLocator.getAppInfo(appContext))
                            .setConfigEffectiveInfo(ServiceLocator.buildConfigEffectiveInfo(appContext))
                            .setRequestTime(requestTimeStamp)
                            .setRequestTimeTs(requestTime);

            // The full request is logged only in pre-release mode.
            if (ServiceLocator.getSdkEnvironment().getModeCode() == RunMode.PRE_RELEASE.getCode()) {
                Logger.debug("示例SDK配置请求参数 : " + builder);
            }

            Configuration.ConfigurationRequest request = builder.build();

            //测试环境和线上环境地址不同
            String url = "";
            // Debug mode posts to a local test host; every other mode uses the production
            // endpoint.
            if(ServiceLocator.getSdkEnvironment().getModeCode()== RunMode.DEBUG.getCode()){
                url = "http://10.0.0.203:8181/sdkconfig";
            }else {
                url = "https://ads-api.example/sdkconfig";
            }

            // The body is the serialized protobuf bytes, and onSuccess parses the response bytes
            // back with the matching response type.
            ServiceLocator.getHttpClient().post(url,request.toByteArray(),new HttpCallback() {
                @Override
                public void onSuccess(byte[] response) {

                    try {
                        // 解析响应数据
                        Configuration.ConfigurationResponse configurationResponse =  Configuration.ConfigurationResponse.parseFrom(response);

                        if (ServiceLocator.getSdkEnvironment().getModeCode() == RunMode.PRE_RELEASE.getCode()) {
                            Logger.info("示例SDK配置请求完成 : "+configurationResponse.toString());
                        }
                        Status.StatusCode statusCode = configurationResponse.getCode();
                        if (statusCode == Status.StatusCode.OK) {
                            Config.Configuration configuration = configurationResponse.getConfiguration();
                            // The static version is overwritten before the empty check, so an
                            // empty server version also clears the in-memory one.
                            setConfigVersion(configuration.getVersion());

                            if (TextUtils.isEmpty(getConfigVersion())) {
                                Logger.error("=======示例SDK请求到的服务器配置版本号为空======");
                                String configVersion = SharedPrefsHelper.getConfigVersion(getAppContext());
                                // With neither a server version nor a stored one, the stored
                                // effective time is reset to 0; a stored version keeps its old
                                // time.
                                if (TextUtils.isEmpty(configVersion)) {
                                    SharedPrefsHelper.setConfigTime(getAppContext(), 0L);
                                }
                            } else {
                                // A non-empty version is persisted with the current time, and
                                // buildConfigEffectiveInfo sends both back in the next request.
                                SharedPrefsHelper.setConfigVersion(getAppContext(), getConfigVersion());
                                SharedPrefsHelper.setConfigTimeNow(getAppContext());
                            }

                            SharedPrefsHelper.setWxAppId(getAppContext(), configuration.getWxAppid());
                            // Writing the raw bytes comes last, so a failure in an earlier step
                            // skips the write; applyConfiguration catches its own errors and so
                            // does not stop it.
                            applyConfiguration(configuration);
                            //将配置写入本地文件
                            FileUtils.writeToFile(FileUtils.getConfigFile(getAppContext()), response, "示例SDK");
                        } else {
                            Logger.error("示例SDK配置请求失败,StatusCode = " + statusCode);
                        }
                    } catch (Throwable t) {
                        // Any parse or storage failure inside the callback ends here; a non-OK
                        // status is logged separately above.
                        Logger.error("示例SDK配置请求成功,数据解析异常");
                    }

                }

                @Override
                public void onFailed(int errorCode, String errorMsg) {
                    Logger.error("示例SDK配置请求失败 : "+errorMsg);
                }
            });
        } catch (Throwable t) {
            Logger.error("示例SDK配置请求异常 : "+t);
        }
    }

    public static String setConfigVersion(String configVer) {
        configVersion = configVer;
        return configVersion;
    }


    public static String getConfigVersion() {
        return configVersion;
    }


    /**
     *  将服务返回的配置复制
     *
     * @param configuration 服务器返回的配置
     */
    public synchronized void applyConfiguration(Config.Configuration configuration) {
        // Synchronized, so two merges on the same instance cannot interleave.
        try {
            // mediaConfig is null until init runs, and then nothing is applied.
            if (mediaConfig != null) {

                List<Config.MediaOption>  mediaOptions = configuration.getMediaOptionList();
                // Each field is copied only when the response has entries, so an empty list or map
                // keeps the value from an earlier response instead of clearing it.
                if(mediaOptions.size()>0){
                    mediaConfig.setMediaOptions(mediaOptions);
                }

                List<String>  appList = configuration.getInstallAppsList();
                if(appList.size()>0){
                    mediaConfig.setAppList(appList);
                }

                Map<Integer,String>  dislikeConfig = configuration.getCloseButtonsMap();
                if(dislikeConfig.size()>0){
                    mediaConfig.setDislikeMap(dislikeConfig);
                }

                List<Config.TargetOptionV2>  targetOptions = configuration.getAdConfigOptionV2List();
                if(targetOptions.size()>0){
                    mediaConfig.setTargetOptions(targetOptions);
                }

                List<String>  marketOptions = configuration.getMarketsList();
                if(marketOptions.size()>0){
                    mediaConfig.setMarketList(marketOptions);
                }

            }
        } catch (Throwable t) {
            Logger.error("示例配置复制异常: " + t);
        }
    }

}
