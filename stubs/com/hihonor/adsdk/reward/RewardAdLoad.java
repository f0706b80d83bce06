package com.hihonor.adsdk.reward;

import com.hihonor.adsdk.base.AdSlot;
import com.hihonor.adsdk.base.HnAds;
import com.hihonor.adsdk.base.api.reward.RewardAdLoadListener;
import com.hihonor.adsdk.base.api.reward.RewardExpressAd;

import standin.StandInAds;

// Stand-in for the Honor ad SDK's reward loader (com.hihonor.adsdk).
public class RewardAdLoad {
    private final AdSlot slot;
    private final RewardAdLoadListener listener;

    private RewardAdLoad(Builder b) {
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
                listener.onLoadSuccess(new RewardExpressAd(slot.slotId));
            }
        });
    }

    public static class Builder {
        private AdSlot slot;
        private RewardAdLoadListener listener;

        public Builder setAdSlot(AdSlot slot) {
            this.slot = slot;
            return this;
        }

        public Builder setRewardAdLoadListener(RewardAdLoadListener listener) {
            this.listener = listener;
            return this;
        }

        public RewardAdLoad build() {
            return new RewardAdLoad(this);
        }
    }
}
