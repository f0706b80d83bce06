package com.hihonor.adsdk.picturetextad;

import com.hihonor.adsdk.base.AdSlot;
import com.hihonor.adsdk.base.HnAds;
import com.hihonor.adsdk.base.api.feed.PictureTextAdLoadListener;
import com.hihonor.adsdk.base.api.feed.PictureTextExpressAd;

import java.util.ArrayList;
import java.util.List;

import standin.StandInAds;

// Stand-in for the Honor ad SDK's picture-text (feed) loader (com.hihonor.adsdk): answers with plain ads.
public class PictureTextAdLoad {
    private final AdSlot slot;
    private final PictureTextAdLoadListener listener;

    private PictureTextAdLoad(Builder b) {
        slot = b.slot;
        listener = b.listener;
    }

    public void loadAd() {
        StandInAds.post(() -> {
            if (listener == null) return;
            if (!HnAds.get().isInit()) {
                listener.onFailed("1001", "sdk not init");
                return;
            }
            if (slot == null || StandInAds.isEmpty(slot.slotId)) {
                listener.onFailed("1002", "slot id is empty");
                return;
            }
            List<PictureTextExpressAd> list = new ArrayList<>();
            for (int i = 0; i < Math.max(1, slot.adCount); i++) list.add(new PictureTextExpressAd(slot.slotId));
            listener.onAdLoaded(list);
        });
    }

    public static class Builder {
        private AdSlot slot;
        private PictureTextAdLoadListener listener;

        public Builder setAdSlot(AdSlot slot) {
            this.slot = slot;
            return this;
        }

        public Builder setPictureTextAdLoadListener(PictureTextAdLoadListener listener) {
            this.listener = listener;
            return this;
        }

        public PictureTextAdLoad build() {
            return new PictureTextAdLoad(this);
        }
    }
}
