/*
 * Gives other SDK modules static access to shared singletons (environment, config and heartbeat
 * managers, HTTP client, device info), to the thread pools and the main-thread handler, and to
 * request parts built the same way for every call. The config and heartbeat requests both take
 * their boot id, app info and config-effective info from here, so those values match between them.
 * Pools are created lazily on first use, and stopScheduler discards the scheduler so that the next
 * getScheduler call builds a new one.
 */
package com.bririvan.sdk.config3;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.bririvan.sdk.device.DeviceInfo;
import com.bririvan.sdk.device.Logger;
import com.bririvan.sdk.common.proto.Config;
import com.bririvan.sdk.common.proto.MyApp;
import com.bririvan.sdk.a0.HttpClient;
import com.bririvan.sdk.config2.AggregateSdkConfig;
import com.bririvan.sdk.storage.SharedPrefsHelper;
import com.bririvan.sdk.config4.AdConfig2;
import com.bririvan.sdk.config4.SdkConfig2;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * <p>定位方法,方便在不用的模块中调用</p>
 */

public class ServiceLocator {

    public static ScheduledExecutorService scheduler;

    public static ThreadPoolExecutor workExecutor;

    /**
     * Empty until set or loaded; getBootUid reads it from storage while it stays empty.
     */
    public static String startId = "";

    /**
     * Cached after the first build; setAppInfo can replace it.
     */
    public static MyApp.App appInfo;


    public static void setStartId(String id) {
        startId = id;
    }

    public static String getBootUid(Context context) {
        try {
            // A storage failure is logged and the current value, possibly still empty, is
            // returned.
            if (TextUtils.isEmpty(startId)) {
                startId = SharedPrefsHelper.getPlatformStartId(context);
            }
        } catch (Throwable t) {
            Logger.error("获取全局唯一启动Id异常: " + t);
        }
        return startId;
    }


    public static HeartbeatManager getHeartbeatManager() {
        return HeartbeatManager.getInstance();
    }

    public static SdkConfig2 getSdkEnvironment() {
        return SdkConfig2.getInstance();
    }

    public static ConfigManager getConfigManager() {
        return ConfigManager.getInstance();
    }

    public static AdConfig2 getMediaConfig() {
        return getConfigManager().getMediaConfig();
    }


    public static HttpClient getHttpClient() {
        return HttpClient.getInstance();
    }

    public static AggregateSdkConfig getAggregateSdkConfig() {
        return AggregateSdkConfig.getInstance();
    }

    public static ExecutorService getWorkExecutor() {
        try {
            // Up to 8 running tasks use core threads and later ones wait in a queue of 50; only
            // when that is full do threads grow toward 20, and a task arriving with 20 busy and 50
            // queued goes to the handler below.
            if (workExecutor == null) {
                workExecutor = new ThreadPoolExecutor(8, 20,
                        30L, TimeUnit.SECONDS,
                        new LinkedBlockingQueue<>(50),
                        (runnable, executor) -> {
                            Logger.error("全局线程池已满,启动溢出线程执行");
                            // Overflow is never rejected; it runs on a new thread outside the
                            // pool.
                            new Thread(runnable).start();
                        }
                );
                // Lets idle core threads exit after 30 seconds as well.
                workExecutor.allowCoreThreadTimeOut(true);
            }
        } catch (Throwable t) {
            // If building the bounded pool throws, a six-thread scheduled pool is used instead,
            // with the same idle timeout.
            workExecutor = new ScheduledThreadPoolExecutor(6);
            workExecutor.setKeepAliveTime(30L, TimeUnit.SECONDS);
            workExecutor.allowCoreThreadTimeOut(true);
        }
        return workExecutor;
    }


    /**
     * 获取心跳和配置请求定时器
     *
     * @return 定时器
     */
    public static ScheduledExecutorService getScheduler() {
        // Double-checked creation so concurrent first callers share one two-thread pool, also
        // after stopScheduler has cleared it.
        if (scheduler == null) {
            synchronized (ServiceLocator.class) {
                if (scheduler == null) {
                    // 开启多线程
                    scheduler = Executors.newScheduledThreadPool(2);
                }
            }
        }
        return scheduler;
    }

    /**
     * 停止心跳和配置请求的定时任务
     */
    public static void stopScheduler() {
        try {
            if (scheduler != null && !scheduler.isShutdown()) {
                // shutdownNow interrupts running tasks and drops queued ones, so scheduled
                // heartbeats stop at once.
                scheduler.shutdownNow();
            }
        } catch (Throwable t) {
            Logger.error("心跳和聚合配置请求的定时任务停止异常 : " + t);
        } finally {
            // Cleared even if shutdown threw, so the next getScheduler call creates a fresh pool.
            scheduler = null;
        }
    }


    /**
     * 获取主线程Handler
     *
     * @return 主线程Handler
     */
    public static Handler getMainHandler() {
        return MainHandlerHolder.getMainHandler();
    }


    public static Config.ConfigEffectiveInfo buildConfigEffectiveInfo(Context context) {
        Config.ConfigEffectiveInfo.Builder configEffectiveInfoBuilder = Config.ConfigEffectiveInfo.newBuilder();

        String version = SharedPrefsHelper.getConfigVersion(context);
        // The stored version wins; the in-memory fallback returns "" when unset, so the protobuf
        // setter never receives null.
        if (TextUtils.isEmpty(version)) {
            Logger.error("=======从本地存储获取示例SDK配置版本号为空,读取全局变量=======");
            version = getConfigManager().getConfigVersionOrEmpty();
        }
        configEffectiveInfoBuilder.setConfigVersion(version);
        // The time always comes from storage; ConfigManager resets it to 0 when no version is
        // known.
        configEffectiveInfoBuilder.setEffectiveTime(SharedPrefsHelper.getConfigTime(context));

        return configEffectiveInfoBuilder.build();
    }

    public static Config.ConfigEffectiveInfo buildAggregateEffectiveInfo(Context context) {
        Config.ConfigEffectiveInfo.Builder configEffectiveInfoBuilder = Config.ConfigEffectiveInfo.newBuilder();

        // Same pattern for the aggregate config, using its own stored values and its own in-memory
        // version.
        String version = SharedPrefsHelper.getPlatformConfigVersion(context);
        if (TextUtils.isEmpty(version)) {
            Logger.error("=======从本地存储获取聚合SDK配置版本号为空,读取全局变量=======");
            version = getAggregateSdkConfig().getConfigVersion();
        }
        configEffectiveInfoBuilder.setConfigVersion(version);
        configEffectiveInfoBuilder.setEffectiveTime(SharedPrefsHelper.getPlatformConfigTime(context));

        return configEffectiveInfoBuilder.build();
    }


    public static MyApp.App buildAppInfo(Context context) {

        MyApp.App.Builder appBuilder = MyApp.App.newBuilder();
        // A failure keeps whichever fields were set before it; a null context fails on the package
        // name and yields an App with no fields set.
        try {
            appBuilder.setPackageName(context.getPackageName());
            appBuilder.setAppName(DeviceInfo.appName);
            appBuilder.setAppVersion(DeviceInfo.appVersion);
            appBuilder.setAppStoreVersion(DeviceInfo.appStoreVersion);
        } catch (Throwable t) {
            Logger.error("初始化app信息异常: " + t);
        }
        return appBuilder.build();
    }

    public static synchronized MyApp.App getAppInfo(Context context) {
        if (appInfo == null) {
            // Built once from the first context passed in; later contexts are ignored.
            appInfo = buildAppInfo(context);
        }
        return appInfo;
    }

    public static void setAppInfo(MyApp.App app) {
        appInfo = app;
    }

    /**
     * 使用内部静态类方式
     * 避免同步处理
     */
    public static class MainHandlerHolder {
        /**
         * Bound to the main looper, so posted work runs on the UI thread; created when the holder
         * class is first used.
         */
        public static final Handler mainHandler = new Handler(Looper.getMainLooper());

        public static Handler getMainHandler() {
            return mainHandler;
        }
    }

    public static DeviceInfo getDeviceInfo() {
        return DeviceInfo.getInstance();
    }


}
