package com.jd.ad.sdk.bl.initsdk;

import android.content.Context;

import standin.StandInAds;

// Stand-in for the JD (JADYun) ad SDK's entry point (com.jd.ad.sdk).
public class JADYunSdk {
    private static JADYunSdkConfig config;
    private static Context context;

    public static void init(Context ctx, JADYunSdkConfig sdkConfig) {
        if (ctx != null && sdkConfig != null && !StandInAds.isEmpty(sdkConfig.appId)) {
            config = sdkConfig;
            context = ctx.getApplicationContext();
        }
    }

    public static void syncInit(Context ctx, JADYunSdkConfig sdkConfig, JADInitCallback callback) {
        init(ctx, sdkConfig);
        if (callback == null) return;
        if (isInitSuccess()) callback.onInitSuccess();
        else callback.onInitFailure(100001, "appId is empty");
    }

    public static boolean isInitSuccess() {
        return config != null;
    }

    /** The context init was given. */
    public static Context context() {
        return context;
    }

    public static String getSDKVersion() {
        return "2.6.6";
    }
}
