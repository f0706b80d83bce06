package com.galtedor.adsdk.interstitial;

import android.app.Activity;
import android.content.Context;

import com.galtedor.adsdk.GaltedorSDK;

import standin.StandInAds;

// Stand-in for the Galtedor ("Mh") ad SDK's interstitial (com.galtedor.adsdk) public API: onlyLoadAd loads, show puts
// the placeholder full screen over the activity it was made with (or the top one). No price in the request, so 0.
public class InterstitialAd {
    private final Context context;
    private final String posId;
    private InterstitialAdListener listener;
    private boolean valid;
    private boolean mute;

    public InterstitialAd(Context context, String posId) {
        this.context = context;
        this.posId = posId;
    }

    public void setMute(boolean mute) {
        this.mute = mute;
    }

    public void setADListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void onlyLoadAd() {
        StandInAds.post(() -> {
            if (listener == null) return;
            int error = GaltedorSDK.check(context, posId);
            if (error != 0) {
                listener.onADError(error);
                return;
            }
            valid = true;
            listener.onADReceive();
        });
    }

    public int getEcpm() {
        return 0;
    }

    public boolean isValid() {
        return valid;
    }

    public void show() {
        Activity activity = context instanceof Activity ? (Activity) context : StandInAds.topActivity();
        if (!valid || activity == null) {
            if (listener != null) listener.onADError(40003);
            return;
        }
        valid = false;
        StandInAds.showFullScreen(activity, new StandInAds.FullScreenEvents() {
            public void onShow() { listener.onADExposed(); }
            public void onClick() { listener.onADClicked(); }
            public void onClose() { listener.onAdClosed(); }
        });
    }

    public void sendWinNotification(int price) {
    }

    public void sendLossNotification(int price, int reason) {
    }

    public void destroy() {
        valid = false;
    }

    /** The interstitial's events. */
    public interface InterstitialAdListener {
        void onADReceive();

        void onNoAD();

        void onADError(int code);

        void onADExposed();

        void onADClicked();

        void onAdClosed();
    }
}
