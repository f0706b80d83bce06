// Stand-in for the Kuaishou ad SDK (com.kwad.sdk.api), which cannot be had: no network, one plain ad per request.
package com.kwad.sdk.api.model;

public class NativeAdExtraData {
    private boolean enableShake;
    private int showLiveStatus;
    private int showLiveStyle;

    public NativeAdExtraData setEnableShake(boolean enable) {
        enableShake = enable;
        return this;
    }

    public NativeAdExtraData setShowLiveStatus(int status) {
        showLiveStatus = status;
        return this;
    }

    public NativeAdExtraData setShowLiveStyle(int style) {
        showLiveStyle = style;
        return this;
    }

    public boolean isEnableShake() {
        return enableShake;
    }
}
