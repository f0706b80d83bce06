package com.galtedor.adsdk.video;

import android.app.Activity;
import android.content.Context;

import com.galtedor.adsdk.GaltedorSDK;

import standin.StandInAds;

// Stand-in for the Galtedor ("Mh") ad SDK's reward video (com.galtedor.adsdk) public API: shows the placeholder full
// screen; the reward comes when the user closes it after it played. No price in the request, so 0.
public class RewardVideoAd {
    private final Context context;
    private final String posId;
    private final RewardVideoListener listener;
    private boolean cached;
    private boolean mute;

    public RewardVideoAd(Context context, String posId, int orientation, RewardVideoListener listener) {
        this.context = context;
        this.posId = posId;
        this.listener = listener;
    }

    public void setMute(boolean mute) {
        this.mute = mute;
    }

    public void loadAd() {
        StandInAds.post(() -> {
            if (listener == null) return;
            int error = GaltedorSDK.check(context, posId);
            if (error != 0) {
                listener.onADError(error);
                return;
            }
            cached = true;
            listener.onADCached();
        });
    }

    public int getEcpm() {
        return 0;
    }

    public void showAd(Activity activity) {
        if (!cached || activity == null) {
            listener.onADError(40003);
            return;
        }
        cached = false;
        StandInAds.showFullScreen(activity, new StandInAds.FullScreenEvents() {
            public void onShow() {
                listener.onADShow();
                listener.onVideoPlayStart();
            }

            public void onClick() { listener.onADClick(); }

            public void onClose() {
                listener.onVideoComplete();
                listener.onReward();
                listener.onADClose();
            }
        });
    }

    public void sendWinNotification(int price) {
    }

    public void sendLossNotification(int price, int reason) {
    }

    public void onDestroy() {
        cached = false;
    }

    /** The reward video's events. */
    public interface RewardVideoListener {
        void onADCached();

        void onADError(int code);

        void onADShow();

        void onVideoPlayStart();

        void onADClick();

        void onVideoComplete();

        void onReward();

        void onADClose();
    }
}
