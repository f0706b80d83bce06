package com.elravo.api;

import android.content.Context;
import android.view.ViewGroup;

import standin.StandInAds;

// Stand-in for the Huichuan (UC Noah) ad SDK's splash ad (com.elravo.api): shows the placeholder splash in the
// container; the request carries no price, so 0.
public class SplashAd {
    private final AdListener listener;
    private boolean valid = true;

    private SplashAd(AdListener listener) {
        this.listener = listener;
    }

    public static void getAd(Context context, RequestInfo requestInfo, String slotId, AdListener listener) {
        StandInAds.post(() -> {
            if (listener == null) return;
            AdError error = NoahSdk.check(context, slotId);
            if (error != null) listener.onAdError(error);
            else listener.onAdLoaded(new SplashAd(listener));
        });
    }

    public double getPrice() {
        return 0;
    }

    public boolean isValid() {
        return valid;
    }

    public void showSplashAd(ViewGroup container) {
        if (!valid || container == null) return;
        valid = false;
        container.addView(StandInAds.splashView(container.getContext(), new StandInAds.SplashEvents() {
            public void onShow() { listener.onAdShown(SplashAd.this); }
            public void onClick() { listener.onAdClicked(SplashAd.this); }
            public void onSkip() { listener.onAdSkip(SplashAd.this); }
            public void onTimeOver() { listener.onAdTimeOver(SplashAd.this); }
        }));
    }

    public void sendWinNotification(int price) {
    }

    public void sendLossNotification(int winPrice, int reason) {
    }

    public void destroy() {
        valid = false;
    }

    /** The splash's events. */
    public interface AdListener {
        void onAdLoaded(SplashAd ad);

        void onAdError(AdError error);

        void onAdShown(SplashAd ad);

        void onAdClicked(SplashAd ad);

        void onAdSkip(SplashAd ad);

        void onAdTimeOver(SplashAd ad);
    }
}
