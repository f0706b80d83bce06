/*
 * Caches the ROM version and the ad user agent in static fields, with AdLocalStore keeping them
 * across restarts. The ROM version is looked up in memory, then in the store, and finally in
 * DeviceCache, whose result is then written back to the store. The user agent is persisted only
 * once per process and read from the store at most once.
 */
package app.ad.track;

import android.text.TextUtils;

import com.evveza.common.cache.DeviceCache;

import ad.store.AdLocalStore;
import app.config2.AdManager2;

/**
 * 设备通用信息管理类
 * 管理 ROM 版本、User Agent 等设备相关信息
 */
public class DeviceUserAgent {
    public static final String TAG = "YYDevice";

    private static String romVersion;
    private static String userAgent;
    private static boolean uaSaved;
    private static boolean uaLoaded;

    public static String getRomVersion() {  // 获取 ROM 版本信息
        if (!TextUtils.isEmpty(romVersion))
            return romVersion;

        // This local variable shadows the static field, which is why the field is written through
        // the class name.
        String romVersion = AdLocalStore.getRomVersion();
        if (!TextUtils.isEmpty(romVersion)) {
            DeviceUserAgent.romVersion = romVersion;
            return romVersion;
        }

        // An empty result from DeviceCache is saved too, so the next call goes through the whole
        // lookup again.
        DeviceUserAgent.romVersion = DeviceCache.getRomVersion();

        AdLocalStore.saveRomVersion(DeviceUserAgent.romVersion);

        return DeviceUserAgent.romVersion;
    }

    public static void setUserAgent(String ua) {  // 设置 User Agent 信息
        if (AdManager2.getInstance().getPlatformConfig().isDebug()) {
            String s = "setUa: " + ua;
        }
        if (TextUtils.isEmpty(ua)) {
            return;
        }

        // Only the first non-empty value in a process is persisted; later values update memory
        // only.
        if (!uaSaved) {
            AdLocalStore.saveAdUserAgent(ua);
            uaSaved = true;
        }

        userAgent = ua;
    }

    public static String getUserAgent() {  // 获取 User Agent 信息
        if (AdManager2.getInstance().getPlatformConfig().isDebug()) {
            String s = "getUa: " + userAgent;
        }
        if (!TextUtils.isEmpty(userAgent)) {
            return userAgent;
        }

        // The store is read at most once per process, so if it held nothing, later calls return
        // that empty value until setUserAgent runs.
        if (!uaLoaded) {
            userAgent = AdLocalStore.getAdUserAgent();
            uaLoaded = true;
            if (AdManager2.getInstance().getPlatformConfig().isDebug()) {
                String s = "getUa from sp: " + userAgent;
            }
        }
        return userAgent;
    }

}
