package com.galtedor.adsdk;

import android.app.Application;

import standin.StandInAds;

// Stand-in for the Galtedor ("Mh") ad SDK's entry point GaltedorSDK (com.galtedor.adsdk) public API.
public class GaltedorSDK {
    private static final GaltedorSDK INSTANCE = new GaltedorSDK();
    private GaltedorAdConfig config;

    public static GaltedorSDK getInstance() {
        return INSTANCE;
    }

    public static String getVersion() {
        return "3.4.0";
    }

    public void init(Application application, GaltedorAdConfig adConfig) {
        if (application == null || adConfig == null || StandInAds.isEmpty(adConfig.getAppId())) return;
        config = adConfig;
        StandInAds.trackActivities(application);
    }

    public boolean isInit() {
        return config != null;
    }

    /** The error code a load answers with, or 0 when it can be served. */
    public static int check(Object context, String posId) {
        if (!INSTANCE.isInit()) return 40001;
        if (context == null || StandInAds.isEmpty(posId)) return 40002;
        return 0;
    }
}
