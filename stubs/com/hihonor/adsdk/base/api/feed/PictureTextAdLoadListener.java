package com.hihonor.adsdk.base.api.feed;

import java.util.List;

// Stand-in for the Honor ad SDK's picture-text (feed) load listener (com.hihonor.adsdk).
public interface PictureTextAdLoadListener {
    void onAdLoaded(List<PictureTextExpressAd> list);

    void onFailed(String errorCode, String errorMessage);
}
