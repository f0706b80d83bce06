/*
 * Receives the outcome of an interaction or feed load: an error message, a loaded DMTemplateAd
 * with its AdInfo, or a ready notice.
 */
package com.bririvan.sdk.callback;

import com.bririvan.sdk.model.AdInfo;
import com.bririvan.sdk.platform.interfaces.ad.DMTemplateAd;

public interface InteractionAdCallback {
    void onInteractionAdError(String str);

    void onInteractionAdLoaded(DMTemplateAd templateAd, AdInfo adInfo);

    void onInteractionAdReady(AdInfo adInfo, String str);
}
