package com.ptg.adsdk.lib.interf;

import android.view.ViewGroup;

import com.ptg.adsdk.lib.model.AdError;

import standin.StandInAds;

// Stand-in for the PTG (Fanwei) ad SDK's splash ad (com.ptg.adsdk.lib): shows the placeholder splash in the container.
public class PtgSplashAd extends PtgBaseAd {
    private AdInteractionListener listener;

    public PtgSplashAd(String slotId) {
        super(slotId);
    }

    public void setSplashInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    public void showAd(ViewGroup container) {
        if (listener == null) return;
        if (destroyed || container == null) {
            listener.onRenderError(new AdError(40001, "container is null"));
            return;
        }
        container.addView(StandInAds.splashView(container.getContext(), new StandInAds.SplashEvents() {
            public void onShow() { listener.onAdShow(); }
            public void onClick() { listener.onAdClicked(); }
            public void onSkip() {
                listener.onAdSkip();
                listener.onDismiss(1);
            }
            public void onTimeOver() {
                listener.onAdTimeOver();
                listener.onDismiss(2);
            }
        }));
        listener.onRenderSuccess();
    }

    /** The splash's events. */
    public interface AdInteractionListener {
        void onRenderSuccess();

        void onRenderError(AdError error);

        void onAdShow();

        void onAdClicked();

        void onAdSkip();

        void onAdTimeOver();

        void onDismiss(int reason);
    }
}
