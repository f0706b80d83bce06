package com.hihonor.adsdk.base.callback;

// Stand-in for the Honor ad SDK's ad event listener (com.hihonor.adsdk).
public abstract class AdListener {
    public void onAdImpression() {
    }

    public void onAdClicked() {
    }

    public void onAdSkip(int type) {
    }

    public void onAdClosed() {
    }
}
