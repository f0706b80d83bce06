package com.hihonor.adsdk.base.api.splash;

// Stand-in for the Honor ad SDK's splash load listener (com.hihonor.adsdk).
public interface SplashAdLoadListener {
    void onLoadSuccess(SplashExpressAd ad);

    void onFailed(String errorCode, String errorMessage);
}
