package com.elravo.api;

import android.app.Application;

import standin.StandInAds;

// Stand-in for the Huichuan (UC Noah) ad SDK's entry point NoahSdk (com.elravo.api).
public class NoahSdk {
    private static NoahSdkConfig config;

    public static void init(Application application, NoahSdkConfig sdkConfig, GlobalConfig globalConfig) {
        if (application != null && sdkConfig != null && !StandInAds.isEmpty(sdkConfig.appKey)) config = sdkConfig;
    }

    public static boolean isInit() {
        return config != null;
    }

    public static String getSdkVersionName() {
        return "10.1.0";
    }

    /** The error a load answers with, or null when it can be served. */
    static AdError check(Object context, String slotId) {
        if (!isInit()) return new AdError(1001, "sdk not init");
        if (context == null || StandInAds.isEmpty(slotId)) return new AdError(1002, "slot id is empty");
        return null;
    }
}
