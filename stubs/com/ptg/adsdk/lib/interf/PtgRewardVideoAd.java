package com.ptg.adsdk.lib.interf;

import android.app.Activity;
import android.os.Bundle;

import com.ptg.adsdk.lib.model.AdError;

import standin.StandInAds;

// Stand-in for the PTG (Fanwei) ad SDK's reward video ad (com.ptg.adsdk.lib): shows the placeholder full screen; the
// reward is verified when the user closes it after it played.
public class PtgRewardVideoAd extends PtgBaseAd {
    private RewardAdInteractionListener listener;

    public PtgRewardVideoAd(String slotId) {
        super(slotId);
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showRewardVideoAd(Activity activity) {
        if (listener == null) return;
        if (destroyed || activity == null) {
            listener.onRenderError(new AdError(40002, "activity is null"));
            return;
        }
        StandInAds.showFullScreen(activity, new StandInAds.FullScreenEvents() {
            public void onShow() {
                listener.onAdShow();
                listener.onVideoStart();
            }

            public void onClick() { listener.onAdVideoBarClick(); }

            public void onClose() {
                listener.onVideoComplete();
                listener.onRewardVerify(true, new Bundle());
                listener.onAdClose();
            }
        });
    }

    /** The reward ad's events. */
    public interface RewardAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoStart();

        void onVideoPause();

        void onVideoResume();

        void onVideoProgressUpdate(long current, long duration);

        void onVideoComplete();

        void onVideoError(int code, String msg);

        void onSkippedVideo();

        void onRenderError(AdError error);

        void onRewardVerify(boolean rewardVerify, Bundle extra);
    }
}
