// Stand-in for the CSJ/Pangle ad SDK (com.bytedance.sdk.openadsdk), which cannot be had: no network, one plain ad per request.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

class StandInAdManager implements TTAdManager {
    private int themeStatus;

    @Override
    public TTAdNative createAdNative(Context context) {
        return new StandInAdNative(context);
    }

    @Override
    public String getSDKVersion() {
        return "stand-in";
    }

    @Override
    public void setThemeStatus(int status) {
        themeStatus = status;
    }
}
