/*
 * Serves string configuration values by integer type and parameter name, controlled by static
 * flags that callers set beforehand. When enabled is false, getValue returns an empty string. In
 * localMode, values come from loadConfig, which checks the service status and then loads keys
 * through LocalConfigLoader using appContext. Otherwise values come from RemoteConfig.
 */
package app.config5;

import android.content.Context;
import android.os.Looper;

import java.util.HashMap;
import java.util.List;

import local.config.LocalConfigLoader;
import remote.config.client.store.ConfigService;
import remote.config.client.store.RemoteConfig;

public class ConfigStore {

    public static boolean enabled;
    public static boolean localMode;
    public static boolean backgroundOnly;
    public static Context appContext;

    public static String getValue(int type, String paramName) {
        HashMap<String, String> configMap;

        if (!enabled) {
            return "";
        }

        if (localMode) {
            if (!isOffMainThread()) {
                // Local reads on the main thread, or with backgroundOnly off, give an empty string
                // instead of loading.
                return "";
            }
            configMap = loadConfig(type);
        } else {
            configMap = RemoteConfig.getConfig(type);
        }

        // A missing key or null value yields an empty string, never null.
        return configMap.get(paramName) != null ? configMap.get(paramName) : "";
    }

    public static boolean isEnabled() {
        if (!enabled) {
            return false;
        }
        if (localMode) {
            // In local mode the answer depends on backgroundOnly alone.
            return backgroundOnly;
        }
        return RemoteConfig.primaryEnabled || RemoteConfig.secondaryEnabled;
    }

    public static HashMap<String, String> loadConfig(int type) {
        int result = ConfigService.checkStatus(type);
        // 10000 이외의 값은 오류 코드로 취급
        if (result != 10000) {
            // getValue does not catch this, so a failing status reaches its caller.
            throw new RuntimeException("" + result);
        }

        List<String> keyList = ConfigService.getKeys(type);
        return LocalConfigLoader.load(appContext, keyList);
    }

    public static boolean isOffMainThread() {
        // backgroundOnly가 켜져 있고 현재 스레드가 메인 스레드가 아닐 때만 true
        if (!backgroundOnly) {
            return false;
        }
        return Looper.myLooper() != Looper.getMainLooper();
    }
}
