package com.ptg.adsdk.lib.interf;

import android.app.Activity;

import com.ptg.adsdk.lib.model.AdError;

import standin.StandInAds;

// Stand-in for the PTG (Fanwei) ad SDK's interstitial ad (com.ptg.adsdk.lib): shows the placeholder full screen.
public class PtgInteractionAd extends PtgBaseAd {
    private AdInteractionListener listener;

    public PtgInteractionAd(String slotId) {
        super(slotId);
    }

    public void setAdInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    public void showInteractionAd(Activity activity) {
        if (listener == null) return;
        if (destroyed || activity == null) {
            listener.onRenderError(new AdError(40002, "activity is null"));
            return;
        }
        StandInAds.showFullScreen(activity, new StandInAds.FullScreenEvents() {
            public void onShow() { listener.onAdShow(); }
            public void onClick() { listener.onAdClicked(); }
            public void onClose() { listener.onAdDismiss(); }
        });
    }

    /** The interstitial's events. */
    public interface AdInteractionListener {
        void onAdShow();

        void onAdClicked();

        void onAdDismiss();

        void onRenderError(AdError error);
    }
}
