/*
 * Receives the outcomes of a reward video load: an error, the loaded ad with its AdInfo, a ready
 * notice, a cached ad, or a render failure with an int and a message.
 */
package com.bririvan.sdk.callback;

import com.bririvan.sdk.model.AdInfo;
import com.bririvan.sdk.platform.interfaces.ad.DMTemplateAd;

public interface RewardAdCallback {
    void onRewardAdCached(DMTemplateAd templateAd, String str);

    void onRewardAdError(String str);

    void onRewardAdLoaded(DMTemplateAd templateAd, AdInfo adInfo);

    void onRewardAdReady(AdInfo adInfo, String str);

    void onRenderFail(int i, String str);
}
