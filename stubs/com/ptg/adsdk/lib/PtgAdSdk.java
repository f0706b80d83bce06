package com.ptg.adsdk.lib;

import android.content.Context;

import com.ptg.adsdk.lib.provider.PtgAdNative;

import standin.StandInAds;

// Stand-in for the PTG (Fanwei) ad SDK's entry point PtgAdSdk (com.ptg.adsdk.lib).
public class PtgAdSdk {
    private static final PtgAdNative NATIVE = new PtgAdNative();
    private static PtgSDKConfig config;

    public static void init(Context context, PtgSDKConfig sdkConfig) {
        if (context != null && sdkConfig != null && !StandInAds.isEmpty(sdkConfig.mediaId)) config = sdkConfig;
    }

    public static boolean isInit() {
        return config != null;
    }

    public static PtgAdNative get() {
        return NATIVE;
    }
}
