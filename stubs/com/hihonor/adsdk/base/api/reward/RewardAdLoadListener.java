package com.hihonor.adsdk.base.api.reward;

// Stand-in for the Honor ad SDK's reward load listener (com.hihonor.adsdk).
public interface RewardAdLoadListener {
    void onLoadSuccess(RewardExpressAd ad);

    void onFailed(String errorCode, String errorMessage);
}
