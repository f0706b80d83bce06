package com.sigmob.windad.rewardVideo;

import android.app.Activity;

import com.sigmob.windad.WindAdError;
import com.sigmob.windad.WindBaseAd;

import java.util.Map;

import standin.StandInAds;

// Stand-in for the Sigmob ad SDK's reward video ad (com.sigmob.windad): shows the placeholder full screen over the
// top activity; the reward comes when the user closes it after it played.
public class WindRewardVideoAd extends WindBaseAd {
    private final WindRewardAdRequest request;
    private WindRewardVideoAdListener listener;
    private boolean ready;

    public WindRewardVideoAd(WindRewardAdRequest request) {
        this.request = request;
    }

    public void setWindRewardVideoAdListener(WindRewardVideoAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        StandInAds.post(() -> {
            if (listener == null) return;
            WindAdError error = request == null ? WindAdError.ERROR_SIGMOB_PLACEMENTID_EMPTY : request.check();
            String pid = request == null ? null : request.getPlacementId();
            if (error != null) {
                listener.onRewardAdLoadError(error, pid);
                return;
            }
            ready = true;
            listener.onRewardAdPreLoadSuccess(pid);
            listener.onRewardAdLoadSuccess(pid);
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void show(Map<String, String> options) {
        String pid = request.getPlacementId();
        Activity activity = StandInAds.topActivity();
        if (!ready || activity == null) {
            listener.onRewardAdPlayError(WindAdError.ERROR_SIGMOB_AD_NOT_READY, pid);
            return;
        }
        ready = false;
        StandInAds.showFullScreen(activity, new StandInAds.FullScreenEvents() {
            public void onShow() { listener.onRewardAdPlayStart(pid); }
            public void onClick() { listener.onRewardAdClicked(pid); }
            // Always rewards on close, however short the view; the Sigmob SDK rewards only a play
            // that met its condition.
            public void onClose() {
                listener.onRewardAdPlayEnd(pid);
                listener.onRewardAdRewarded(new WindRewardInfo(true), pid);
                listener.onRewardAdClosed(pid);
            }
        });
    }

    public void destroy() {
        ready = false;
    }
}
