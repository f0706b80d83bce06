package com.vivo.mobilead.manager;

import android.app.Application;

import com.vivo.mobilead.unified.base.VivoAdError;

import standin.StandInAds;

// Stand-in for the vivo ad SDK's VivoAdManager (com.vivo.mobilead): init answers through its callback, no network.
public class VivoAdManager {
    private static final VivoAdManager INSTANCE = new VivoAdManager();
    private String appId;

    public static VivoAdManager getInstance() {
        return INSTANCE;
    }

    public void init(Application application, String mediaId, VInitCallback callback) {
        if (application == null || StandInAds.isEmpty(mediaId)) {
            if (callback != null) StandInAds.post(() -> callback.failed(new VivoAdError(402111, "media id is empty")));
            return;
        }
        appId = mediaId;
        if (callback != null) StandInAds.post(callback::suceess);
    }

    public boolean isInit() {
        return appId != null;
    }
}
