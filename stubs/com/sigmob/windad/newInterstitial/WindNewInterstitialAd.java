package com.sigmob.windad.newInterstitial;

import android.app.Activity;

import com.sigmob.windad.WindAdError;
import com.sigmob.windad.WindBaseAd;

import java.util.Map;

import standin.StandInAds;

// Stand-in for the Sigmob ad SDK's interstitial ad (com.sigmob.windad): shows the placeholder full screen over the
// top activity.
public class WindNewInterstitialAd extends WindBaseAd {
    private final WindNewInterstitialAdRequest request;
    private WindNewInterstitialAdListener listener;
    private boolean ready;

    public WindNewInterstitialAd(WindNewInterstitialAdRequest request) {
        this.request = request;
    }

    public void setWindNewInterstitialAdListener(WindNewInterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        StandInAds.post(() -> {
            if (listener == null) return;
            WindAdError error = request == null ? WindAdError.ERROR_SIGMOB_PLACEMENTID_EMPTY : request.check();
            String pid = request == null ? null : request.getPlacementId();
            if (error != null) {
                listener.onInterstitialAdLoadError(error, pid);
                return;
            }
            ready = true;
            listener.onInterstitialAdPreLoadSuccess(pid);
            listener.onInterstitialAdLoadSuccess(pid);
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void show(Map<String, String> options) {
        String pid = request.getPlacementId();
        Activity activity = StandInAds.topActivity();
        if (!ready || activity == null) {
            listener.onInterstitialAdShowError(WindAdError.ERROR_SIGMOB_AD_NOT_READY, pid);
            return;
        }
        ready = false;
        StandInAds.showFullScreen(activity, new StandInAds.FullScreenEvents() {
            public void onShow() { listener.onInterstitialAdShow(pid); }
            public void onClick() { listener.onInterstitialAdClicked(pid); }
            public void onClose() { listener.onInterstitialAdClosed(pid); }
        });
    }

    public void destroy() {
        ready = false;
    }
}
