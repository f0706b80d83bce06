package com.hihonor.adsdk.splash;

import android.content.Context;

import com.hihonor.adsdk.base.AdSlot;
import com.hihonor.adsdk.base.HnAds;
import com.hihonor.adsdk.base.api.splash.SplashAdLoadListener;
import com.hihonor.adsdk.base.api.splash.SplashExpressAd;

import standin.StandInAds;

// Stand-in for the Honor ad SDK's splash loader (com.hihonor.adsdk).
public class SplashAdLoad {
    private final AdSlot slot;
    private final SplashAdLoadListener listener;

    private SplashAdLoad(Builder b) {
        slot = b.slot;
        listener = b.listener;
    }

    public void loadAd() {
        StandInAds.post(() -> {
            if (listener == null) return;
            if (!HnAds.get().isInit()) {
                listener.onFailed("1001", "sdk not init");
            } else if (slot == null || StandInAds.isEmpty(slot.slotId)) {
                listener.onFailed("1002", "slot id is empty");
            } else {
                listener.onLoadSuccess(new SplashExpressAd(HnAds.get().context(), slot.slotId));
            }
        });
    }

    public static class Builder {
        private AdSlot slot;
        private SplashAdLoadListener listener;

        public Builder setAdSlot(AdSlot slot) {
            this.slot = slot;
            return this;
        }

        public Builder setSplashAdLoadListener(SplashAdLoadListener listener) {
            this.listener = listener;
            return this;
        }

        public SplashAdLoad build() {
            return new SplashAdLoad(this);
        }
    }
}
