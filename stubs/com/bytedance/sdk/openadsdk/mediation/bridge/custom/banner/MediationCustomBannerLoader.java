// Stand-in for the CSJ/Pangle mediation (GroMore) custom-network bridge, which cannot be had.
package com.bytedance.sdk.openadsdk.mediation.bridge.custom.banner;

import android.view.View;

import com.bytedance.sdk.openadsdk.mediation.bridge.custom.MediationCustomBaseLoader;

/**
 * The call methods are empty here; the SDK passes each event to the mediation.
 */
public abstract class MediationCustomBannerLoader extends MediationCustomBaseLoader {
    public abstract View getAdView();

    public void callBannerAdShow() {
    }

    public void callBannerAdClick() {
    }

    public void callBannerAdClosed() {
    }
}
