// Stand-in for the CSJ/Pangle mediation (GroMore) custom-network bridge, which cannot be had.
package com.bytedance.sdk.openadsdk.mediation.bridge.custom.native_ad;

import com.bytedance.sdk.openadsdk.mediation.bridge.custom.MediationCustomBaseLoader;

import java.util.List;

public abstract class MediationCustomNativeLoader extends MediationCustomBaseLoader {
    private List<? extends MediationCustomNativeAd> ads;

    public void callLoadSuccess(List<? extends MediationCustomNativeAd> ads) {
        this.ads = ads;
        callLoadSuccess();
    }

    public List<? extends MediationCustomNativeAd> getAds() {
        return ads;
    }
}
