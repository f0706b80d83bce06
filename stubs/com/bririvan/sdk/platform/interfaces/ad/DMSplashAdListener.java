package com.bririvan.sdk.platform.interfaces.ad;

// Stand-in for the Domob ad SDK's splash load listener (com.bririvan.sdk public API).
public interface DMSplashAdListener {
    void onLoadSuccess(DMTemplateAd ad);

    void onLoadFail(int code, String msg);

    void onRenderSuccess(DMTemplateAd ad);

    void onRenderFail(int code, String msg);
}
