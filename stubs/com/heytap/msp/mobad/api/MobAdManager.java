package com.heytap.msp.mobad.api;

import android.content.Context;

import com.heytap.msp.mobad.api.listener.IInitListener;

import standin.StandInAds;

// Stand-in for the OPPO (heytap MSP) ad SDK's MobAdManager (com.heytap.msp.mobad.api): init answers through its listener.
public class MobAdManager {
    private static final MobAdManager INSTANCE = new MobAdManager();
    private String appId;

    public static MobAdManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String appId, InitParams params, IInitListener listener) {
        if (context == null || StandInAds.isEmpty(appId)) {
            if (listener != null) StandInAds.post(() -> listener.onFailed("appId is empty"));
            return;
        }
        this.appId = appId;
        if (listener != null) StandInAds.post(listener::onSuccess);
    }

    public String getSdkVerName() {
        return "5.6.0";
    }
}
