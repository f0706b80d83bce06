package com.bririvan.sdk.platform.interfaces.ad;

// Stand-in for the Domob ad SDK's template load listener (com.bririvan.sdk public API).
public interface DMLoadTemplateAdListener {
    void onSuccess(DMTemplateAd ad);

    void onFailed(int code, String msg);
}
