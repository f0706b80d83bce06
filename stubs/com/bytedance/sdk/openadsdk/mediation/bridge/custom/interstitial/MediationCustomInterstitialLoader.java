// Stand-in for the CSJ/Pangle mediation (GroMore) custom-network bridge, which cannot be had.
package com.bytedance.sdk.openadsdk.mediation.bridge.custom.interstitial;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.mediation.bridge.custom.MediationCustomBaseLoader;

/**
 * The call methods are empty here; the SDK passes each event to the mediation.
 */
public abstract class MediationCustomInterstitialLoader extends MediationCustomBaseLoader {
    public abstract void showAd(Activity activity);

    public void callInterstitialShow() {
    }

    public void callInterstitialAdClick() {
    }

    public void callInterstitialClosed() {
    }
}
