/*
 * Keeps SDK-wide settings in static fields: the app context, whether the Android ID and OAID may
 * be read, and debug, test and run mode flags. init copies the permission choices from a
 * PermissionConfig and, when the developer supplies an OAID or Android ID, seeds DeviceInfo with
 * it and its MD5 unless DeviceInfo already holds a value. Because all state is static, the
 * holder's single instance and any other SdkConfig2 object share the same values. A failure during
 * init is logged and not rethrown.
 */
package com.bririvan.sdk.config4;

import android.content.Context;
import android.text.TextUtils;

import com.bririvan.sdk.device.DeviceInfo;
import com.bririvan.sdk.device.HashUtils;
import com.bririvan.sdk.device.Logger;
import com.bririvan.sdk.common.config.PermissionConfig;
import com.bririvan.sdk.common.interfaces.ConfigInterface;
import com.bririvan.sdk.mode.RunMode;
import com.bririvan.sdk.storage.SharedPrefsHelper;

public class SdkConfig2 implements ConfigInterface {
    public static Context appContext;
    public static boolean canGetAndroidId = true;
    public static boolean canGetOaid = true;
    public static boolean debugMode = false;
    /**
     * Starts as the RELEASE mode code until setModeCode changes it.
     */
    public static int modeCode = RunMode.RELEASE.getCode();
    /**
     * 测试模式
     */
    public static boolean testMode = false;


    public void init(Context context, PermissionConfig permissionConfig) {
        try {
            // Stores the context as passed, not its application context as setContext does; it is
            // set before anything can throw, so it stays set even if permissionConfig is null and
            // the rest fails.
            appContext = context;
            canGetAndroidId = permissionConfig.isCanGetAndroidId();
            canGetOaid = permissionConfig.isCanGetOAID();
            String devOaid = permissionConfig.getOAID();
            // A developer OAID only fills DeviceInfo when no OAID is held yet, so an earlier value
            // wins; it is still written to storage as the request id either way.
            if (!TextUtils.isEmpty(devOaid)) {
                Logger.d("开发者传入的OAID : " + devOaid);
                if (TextUtils.isEmpty(DeviceInfo.oaid)) {
                    DeviceInfo.oaid = devOaid;
                    DeviceInfo.oaidMd5 = HashUtils.md5(devOaid);
                }
                SharedPrefsHelper.setRequestId(context, devOaid);
            }
            String devAndroidId = permissionConfig.getAndroidId();
            // Same rule as the OAID, but the Android ID is not persisted.
            if (!TextUtils.isEmpty(devAndroidId)) {
                Logger.d("开发者传入的androidId : " + devAndroidId);
                if (TextUtils.isEmpty(DeviceInfo.androidId)) {
                    DeviceInfo.androidId = devAndroidId;
                    DeviceInfo.androidIdMd5 = HashUtils.md5(devAndroidId);
                }
            }
        } catch (Throwable throwable) {
            Logger.error("ConfigImpl初始化配置异常 : " + throwable);
        }
    }

    public void setTestMode(boolean mode) {
        testMode = mode;
    }

    public boolean isCanGetAndroidId() {
        return canGetAndroidId;
    }

    public boolean isCanGetOaid() {
        return canGetOaid;
    }

    public boolean isDebugMode() {
        return debugMode;
    }

    public boolean isTestMode() {
        return testMode;
    }

    @Override
    public String getSdkVersion() {
        // Fixed version string; it does not change with the mode or config.
        return "3.8.0";
    }

    @Override
    public int getModeCode() {
        return modeCode;
    }


    public static class SdkConfigHolder {
        /**
         * Created when SdkConfigHolder is first used; the field is public and not final, so it can
         * be replaced.
         */
        public static SdkConfig2 instance = new SdkConfig2();

        public static SdkConfig2 getInstance() {
            return instance;
        }

    }

    public static SdkConfig2 getInstance() {
        return SdkConfigHolder.getInstance();
    }


    public void setContext(Context context) {
        // A null context is ignored, leaving any earlier value; otherwise the application context
        // is kept so no activity is retained.
        if (context != null) {
            appContext = context.getApplicationContext();
        }
    }

    public Context getContext() {
        return appContext;
    }



    public void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public void setModeCode(int code) {
        modeCode = code;
    }
}
