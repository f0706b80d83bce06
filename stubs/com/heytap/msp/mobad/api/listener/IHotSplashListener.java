package com.heytap.msp.mobad.api.listener;

// Stand-in for the OPPO (heytap MSP) ad SDK's splash listener (com.heytap.msp.mobad.api).
public interface IHotSplashListener {
    void onAdReady();

    void onAdShow(String transportData);

    void onAdClick();

    void onAdDismissed();

    void onAdFailed(int code, String msg);
}
