/*
 * Reads log and run-mode switches from a content provider when constructed and copies them into
 * the SDK environment.
 */
package com.bririvan.sdk.config2;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import com.bririvan.sdk.config3.ServiceLocator;
import com.bririvan.sdk.device.Logger;
import com.bririvan.sdk.env.RunMode;

public class ProviderConfig {

    public ProviderConfig(Context context) {
        try {
            Bundle bundle = readProviderBundle(context);
            // A null bundle leaves the environment settings unchanged.
            if (bundle != null) {
                // Missing keys mean logging off and mode 0.
                boolean isOpen = bundle.getBoolean("DM_SDK_PROVIDER_LOG_SWITCH", false);
                int mode = bundle.getInt("DM_SDK_PROVIDER_MODE_SWITCH", 0);
                ServiceLocator.getSdkEnvironment().setLogEnabled(isOpen);
                // Debug is true for any mode code other than RELEASE's.
                ServiceLocator.getSdkEnvironment().setDebug(mode != RunMode.RELEASE.getCode());
                ServiceLocator.getSdkEnvironment().setModeCode(mode);
                Logger.info("内容提供者环境 : " + RunMode.fromCode(mode).getName() + " ,日志开关 : " + isOpen);
            }
        }
        catch (Throwable throwable) {
            Logger.error("ProviderConfig初始化异常: " + throwable);
        }
    }

    public static Bundle readProviderBundle(Context context) {
        try {
            Uri uri = Uri.parse("content://com.bririvan.sdk.contextswitch.provider.ContextSwitchProvider");
            // Returns null below Honeycomb, and also when the call throws, so a missing provider
            // only leaves the settings as they were.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                return context.getContentResolver().call(uri, "DM_SDK_CONTEXT_SWITCH_PROVIDER", null, null);
            }
        }
        catch (Throwable throwable) {
        }
        return null;
    }
}
