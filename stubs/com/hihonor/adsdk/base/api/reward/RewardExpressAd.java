package com.hihonor.adsdk.base.api.reward;

import android.app.Activity;

import com.hihonor.adsdk.base.api.BaseExpressAd;

import standin.StandInAds;

// Stand-in for the Honor ad SDK's reward ad (com.hihonor.adsdk): shows the placeholder full screen; the reward comes
// when the user closes it after it played.
public class RewardExpressAd extends BaseExpressAd {

    public RewardExpressAd(String slotId) {
        super(slotId);
    }

    public void show(Activity activity, RewardAdStatusListener listener) {
        if (activity == null) {
            if (listener != null) listener.onVideoError(-1);
            return;
        }
        StandInAds.showFullScreen(activity, new StandInAds.FullScreenEvents() {
            public void onShow() {
                if (listener != null) listener.onRewardAdOpened();
                shown();
            }

            public void onClick() {
                clicked();
            }

            public void onClose() {
                if (listener == null) return;
                listener.onRewarded(new RewardItem("reward", 1));
                listener.onRewardAdClosed();
            }
        });
    }

    /** The reward ad's play states. */
    public interface RewardAdStatusListener {
        void onRewardAdOpened();

        void onRewardAdClosed();

        void onRewarded(RewardItem item);

        void onVideoError(int code);
    }
}
