// Stand-in for the Baidu Mobads ad SDK (com.baidu.mobads.sdk.api), which cannot be had: no network, one plain ad per request.
package com.baidu.mobads.sdk.api;

import android.app.Activity;
import android.content.Context;

/** Interstitial: load answers onADLoaded or onNoAd; show covers the activity, its close button closes. */
public class ExpressInterstitialAd extends StandInBaidu {
    private final Context context;
    private ExpressInterstitialListener listener;
    private InterAdDownloadWindowListener downloadListener;
    private boolean dialogFrame;

    public ExpressInterstitialAd(Context context, String adPlaceId) {
        super(adPlaceId);
        this.context = context;
    }

    public void setLoadListener(ExpressInterstitialListener listener) {
        this.listener = listener;
    }

    public void setDownloadListener(InterAdDownloadWindowListener listener) {
        downloadListener = listener;
    }

    /**
     * The dialog frame flag is stored but never read, and the download listener is never called.
     */
    public void setDialogFrame(boolean dialogFrame) {
        this.dialogFrame = dialogFrame;
    }

    public void load() {
        String error = loadError();
        MAIN.post(() -> {
            if (listener == null) return;
            if (error != null) {
                listener.onNoAd(0, error);
                return;
            }
            loaded = true;
            listener.onADLoaded();
            listener.onAdCacheSuccess();
        });
    }

    public boolean isReady() {
        return loaded;
    }

    public void show() {
        if (context instanceof Activity) show((Activity) context);
    }

    public void show(Activity activity) {
        if (!loaded || activity == null || listener == null) return;
        loaded = false;
        overlay(activity, listener::onAdClick, listener::onAdClose);
        listener.onADExposed();
    }

    public interface InterAdDownloadWindowListener {
        void adDownloadWindowShow();

        void adDownloadWindowClose();

        void onADPermissionShow();

        void onADPermissionClose();

        void onADPrivacyClick();

        void onADPrivacyClose();
    }
}
