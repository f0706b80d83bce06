package com.galtedor.adsdk.splash;

import android.content.Context;
import android.view.ViewGroup;

import com.galtedor.adsdk.GaltedorSDK;

import standin.StandInAds;

// Stand-in for the Galtedor ("Mh") ad SDK's splash ad (com.galtedor.adsdk) public API: loadAdOnly loads, showAd puts
// the placeholder splash into the container; no price in the request, so 0.
public class SplashAd {
    private final Context context;
    private final String posId;
    private final SplashAdListener listener;
    private boolean loaded;

    public SplashAd(Context context, String posId, SplashAdListener listener) {
        this.context = context;
        this.posId = posId;
        this.listener = listener;
    }

    public void setViewSize(int width, int height) {
    }

    public void loadAdOnly() {
        StandInAds.post(() -> {
            if (listener == null) return;
            int error = GaltedorSDK.check(context, posId);
            if (error != 0) {
                listener.onADError(error);
                return;
            }
            loaded = true;
            listener.onADLoaded(System.currentTimeMillis() + 30 * 60 * 1000);
        });
    }

    public int getEcpm() {
        return 0;
    }

    public void showAd(ViewGroup container) {
        if (!loaded || container == null) return;
        loaded = false;
        container.addView(StandInAds.splashView(container.getContext(), new StandInAds.SplashEvents() {
            public void onShow() { listener.onADPresent(); }
            public void onClick() { listener.onADClicked(); }
            public void onSkip() { listener.onADDismissed(); }
            public void onTimeOver() {
                listener.onADTick(0);
                listener.onADDismissed();
            }
        }));
    }

    public void sendWinNotification(int price) {
    }

    public void sendLossNotification(int price, int reason) {
    }

    public void destroy() {
        loaded = false;
    }

    /** The splash's events. */
    public interface SplashAdListener {
        void onADLoaded(long expireTimestamp);

        void onNoAD();

        void onADError(int code);

        void onADPresent();

        void onADTick(long millisUntilFinished);

        void onADClicked();

        void onADDismissed();
    }
}
