package com.bririvan.sdk.platform.interfaces.nativead;

// Stand-in for the Domob ad SDK's self-render load listener (com.bririvan.sdk public API).
public interface DMLoadNativeAdListener {
    void onSuccess(DMNativeAd ad);

    void onFailed(int code, String msg);
}
