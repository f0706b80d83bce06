package com.hihonor.adsdk.base;

import android.content.Context;

import com.hihonor.adsdk.base.init.HnAdConfig;

// Stand-in for the Honor ad SDK's entry point HnAds (com.hihonor.adsdk).
public class HnAds {
    private static final HnAds INSTANCE = new HnAds();
    private HnAdConfig config;
    private Context context;

    public static HnAds get() {
        return INSTANCE;
    }

    public void init(Context context, HnAdConfig config) {
        this.config = config;
        this.context = context == null ? null : context.getApplicationContext();
    }

    /** The context init was given (the splash view is built on it). */
    public Context context() {
        return context;
    }

    public boolean isInit() {
        return config != null && config.appId != null && !config.appId.isEmpty();
    }

    public AdManager getAdManager() {
        return new AdManager();
    }

    /** The SDK's version holder. */
    public static class AdManager {
        public String getSDKVersion() {
            return "16.0.0";
        }
    }
}
