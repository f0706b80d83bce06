// Stand-in for the CSJ/Pangle ad SDK (com.bytedance.sdk.openadsdk), which cannot be had: no network, one plain ad per request.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.mediation.manager.MediationFullScreenManager;

/** A reward or full-screen video ad: show covers the activity; a click on it is a click, its close button ends it. */
class StandInVideoAd extends StandInAd implements TTRewardVideoAd, TTFullScreenVideoAd {
    private RewardAdInteractionListener rewardListener;
    private FullScreenVideoAdInteractionListener fullScreenListener;

    StandInVideoAd(AdSlot slot) {
        super(slot);
    }

    @Override public void setRewardAdInteractionListener(RewardAdInteractionListener listener) { rewardListener = listener; }

    @Override
    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
        fullScreenListener = listener;
    }

    @Override
    public void showRewardVideoAd(Activity activity) {
        show(activity);
    }

    @Override
    public void showFullScreenVideoAd(Activity activity) {
        show(activity);
    }

    @Override
    public void showFullScreenVideoAd(Activity activity, TTAdConstant.RitScenes scenes, String scene) {
        show(activity);
    }

    private void show(Activity activity) {
        StandInViews.overlay(activity, () -> {
            if (rewardListener != null) rewardListener.onAdVideoBarClick();
            if (fullScreenListener != null) fullScreenListener.onAdVideoBarClick();
        }, () -> {
            if (rewardListener != null) {
                rewardListener.onVideoComplete();
                rewardListener.onRewardVerify(true, 1, "reward", 0, "");
                rewardListener.onRewardArrived(true, 0, null);
                rewardListener.onAdClose();
            }
            if (fullScreenListener != null) {
                fullScreenListener.onVideoComplete();
                fullScreenListener.onAdClose();
            }
        });
        if (rewardListener != null) rewardListener.onAdShow();
        if (fullScreenListener != null) fullScreenListener.onAdShow();
    }

    @Override public StandInVideoAd getMediationManager() { return this; }
}
