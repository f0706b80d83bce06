package com.beizi.fusion;

// Stand-in for the Beizi (fusion) ad SDK's self-render listener (com.beizi.fusion).
public interface NativeUnifiedAdListener {
    void onAdLoaded(NativeUnifiedAdResponse response);

    void onAdFailed(int code);

    void onAdShown();

    void onAdClick();
}
