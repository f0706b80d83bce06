package com.elravo.api;

import android.app.Activity;
import android.content.Context;

import standin.StandInAds;

// Stand-in for the Huichuan (UC Noah) ad SDK's reward video (com.elravo.api): show plays the placeholder full screen
// over the activity it was loaded with (or the top one); the reward comes when the user closes it.
public class RewardedVideoAd {
    private final Context context;
    private final AdListener listener;
    private boolean valid = true;

    private RewardedVideoAd(Context context, AdListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public static void getAd(Context context, String slotId, AdListener listener) {
        StandInAds.trackActivities(context);
        StandInAds.post(() -> {
            if (listener == null) return;
            AdError error = NoahSdk.check(context, slotId);
            if (error != null) listener.onAdError(error);
            else listener.onAdLoaded(new RewardedVideoAd(context, listener));
        });
    }

    public double getPrice() {
        return 0;
    }

    public boolean isValid() {
        return valid;
    }

    public void show() {
        Activity activity = context instanceof Activity ? (Activity) context : StandInAds.topActivity();
        if (!valid || activity == null) {
            listener.onAdError(new AdError(1003, "no activity to show on"));
            return;
        }
        valid = false;
        StandInAds.showFullScreen(activity, new StandInAds.FullScreenEvents() {
            public void onShow() {
                listener.onAdShown(RewardedVideoAd.this);
                listener.onVideoStart(RewardedVideoAd.this);
            }

            public void onClick() { listener.onAdClicked(RewardedVideoAd.this); }

            public void onClose() {
                listener.onVideoEnd(RewardedVideoAd.this);
                listener.onRewarded(RewardedVideoAd.this);
                listener.onAdClosed(RewardedVideoAd.this);
            }
        });
    }

    public void sendWinNotification(int price) {
    }

    public void sendLossNotification(int winPrice, int reason) {
    }

    public void destroy() {
        valid = false;
    }

    /** The reward video's events. */
    public interface AdListener {
        void onAdLoaded(RewardedVideoAd ad);

        void onAdError(AdError error);

        void onAdShown(RewardedVideoAd ad);

        void onAdClicked(RewardedVideoAd ad);

        void onVideoStart(RewardedVideoAd ad);

        void onVideoEnd(RewardedVideoAd ad);

        void onRewarded(RewardedVideoAd ad);

        void onAdClosed(RewardedVideoAd ad);
    }
}
