package com.sigmob.windad.Splash;

import android.view.ViewGroup;

import com.sigmob.windad.WindAdError;
import com.sigmob.windad.WindBaseAd;

import standin.StandInAds;

// Stand-in for the Sigmob ad SDK's splash ad (com.sigmob.windad): show puts the placeholder splash into the container.
public class WindSplashAD extends WindBaseAd {
    private final WindSplashAdRequest request;
    private final WindSplashADListener listener;
    private boolean ready;

    public WindSplashAD(WindSplashAdRequest request, WindSplashADListener listener) {
        this.request = request;
        this.listener = listener;
    }

    public void loadAd() {
        StandInAds.post(() -> {
            WindAdError error = request == null ? WindAdError.ERROR_SIGMOB_PLACEMENTID_EMPTY : request.check();
            String pid = request == null ? null : request.getPlacementId();
            if (error != null) {
                listener.onSplashAdLoadFail(error, pid);
                return;
            }
            ready = true;
            listener.onSplashAdLoadSuccess(pid);
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void show(ViewGroup container) {
        String pid = request.getPlacementId();
        if (!ready || container == null) {
            listener.onSplashAdShowError(WindAdError.ERROR_SIGMOB_AD_NOT_READY, pid);
            return;
        }
        ready = false;
        container.addView(StandInAds.splashView(container.getContext(), new StandInAds.SplashEvents() {
            public void onShow() { listener.onSplashAdShow(pid); }
            public void onClick() { listener.onSplashAdClick(pid); }
            public void onSkip() {
                listener.onSplashAdSkip(pid);
                listener.onSplashAdClose(pid);
            }
            public void onTimeOver() { listener.onSplashAdClose(pid); }
        }));
    }

    public void destroy() {
        ready = false;
    }
}
