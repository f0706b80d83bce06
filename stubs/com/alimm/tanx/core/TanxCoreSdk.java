package com.alimm.tanx.core;

import android.app.Application;

import com.alimm.tanx.core.config.TanxConfig;

import standin.StandInAds;

// Stand-in for the Tanx (Alimama) ad SDK's core entry point (com.alimm.tanx.core): init answers through its listener.
public class TanxCoreSdk {
    private static final TanxCoreManager MANAGER = new TanxCoreManager();
    private static TanxConfig config;

    public static void init(Application application, TanxConfig tanxConfig, TanxInitListener listener) {
        boolean ok = application != null && tanxConfig != null && !StandInAds.isEmpty(tanxConfig.appId)
                && !StandInAds.isEmpty(tanxConfig.appKey);
        if (ok) config = tanxConfig;
        if (listener != null) {
            StandInAds.post(() -> {
                if (ok) listener.succ();
                else listener.error(1001, "appId or appKey is empty");
            });
        }
    }

    public static TanxCoreManager getSDKManager() {
        return MANAGER;
    }

    public static boolean isInit() {
        return config != null;
    }
}
