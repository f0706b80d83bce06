/*
 * Keeps the ad SDK's process-wide state in static fields: context, config, an API manager and a
 * lifecycle-callback launcher. init must run before getContext, getLifecycleCallbacks or the
 * config return anything but null, while the API manager exists as soon as the class loads.
 * Whether ads open in a browser comes from a local-store switch until setOpenBrowser pins it.
 */
package ad.config;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;

import ad.store.AdLocalStore;
import app.video.launch.PendingWebLauncher;
import com.evveza.thirdparty.api.partener.ApiManager;

/**
 * 广告任务管理中心
 */

public class AdManager2 {

    @SuppressLint("StaticFieldLeak")
    public static Context context;

    /**
     * adSDK配置对象
     */
    public static AdConfig2 config;
    public static ApiManager apiManager;
    public static PendingWebLauncher lifecycleCallbacks;

    /**
     * Set only by setOpenBrowser and never cleared, so after that call the local-store switch is
     * no longer consulted.
     */
    public static boolean hasOpenBrowserOverride;
    public static boolean browserOpen;

    static {
        apiManager = new ApiManager();
    }

    public static Context getContext() {
        return context;
    }

    public static ApiManager getApiManager() {
        return apiManager;
    }

    public static PendingWebLauncher getLifecycleCallbacks() {
        return lifecycleCallbacks;
    }

    public static boolean isOpenBrowser() {
        // 未调用 setOpenBrowser 时取本地存储的开关
        return hasOpenBrowserOverride
                ? browserOpen
                : AdLocalStore.isAdPddSwitchOn();
    }

    /**
     * 初始化广告SDK
     */
    public static void init(Context context, Application application, AdConfig2 adConfig) {
        AdManager2.config = adConfig;
        AdManager2.context = context;
        // Chained assignment gives both flags the same value, and a null config turns debug off
        // instead of throwing.
        Debug2.enabled = Config.DEBUG = adConfig != null && adConfig.debug;
        application.registerActivityLifecycleCallbacks(lifecycleCallbacks = new PendingWebLauncher());
    }

    public static void setOpenBrowser(boolean openBrowser) {
        hasOpenBrowserOverride = true;
        browserOpen = openBrowser;
    }

    /** The SDK config's debug flag, as the API ad code reads it. */
    public static class Debug2 {
        public static boolean enabled;
    }

    public static class Config {
        public static boolean DEBUG;
    }
}
