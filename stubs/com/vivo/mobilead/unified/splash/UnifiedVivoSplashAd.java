package com.vivo.mobilead.unified.splash;

import android.app.Activity;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;

import standin.StandInAds;

// Stand-in for the vivo ad SDK's splash ad (com.vivo.mobilead): one placeholder splash view, price = the floor price.
public class UnifiedVivoSplashAd {
    private final Activity activity;
    private final UnifiedVivoSplashAdListener listener;
    private final AdParams params;
    private boolean destroyed;
    private int winPrice = -1;

    public UnifiedVivoSplashAd(Activity activity, UnifiedVivoSplashAdListener listener, AdParams params) {
        this.activity = activity;
        this.listener = listener;
        this.params = params;
    }

    public void loadAd() {
        StandInAds.post(() -> {
            if (destroyed || listener == null) return;
            if (activity == null || params == null || StandInAds.isEmpty(params.getPositionId())) {
                listener.onAdFailed(new VivoAdError(402116, "position id is empty"));
                return;
            }
            listener.onAdReady(StandInAds.splashView(activity, new StandInAds.SplashEvents() {
                public void onShow() { listener.onAdShow(); }
                public void onClick() { listener.onAdClick(); }
                public void onSkip() { listener.onAdSkip(); }
                public void onTimeOver() { listener.onAdTimeOver(); }
            }));
        });
    }

    public int getPrice() {
        return params == null ? 0 : params.getFloorPrice();
    }

    public void sendWinNotification(int price) {
        winPrice = price;
    }

    public void sendLossNotification(int reason, int winPrice, int winBidder, String winPkg) {
        this.winPrice = -1;
    }

    public void destroy() {
        destroyed = true;
    }
}
