// Stand-in for the CSJ/Pangle mediation (GroMore) custom-network bridge, which cannot be had.
package com.bytedance.sdk.openadsdk.mediation.bridge.custom;

import android.content.Context;

import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomInitConfig;

import java.util.Map;

public abstract class MediationCustomInitLoader {
    private boolean initialized;

    public abstract String getNetworkSdkVersion();

    public abstract void initializeADN(Context context, MediationCustomInitConfig config, Map<String, Object> extra);

    /**
     * The SDK also reports this to the mediation; here it only sets a flag.
     */
    public void callInitSuccess() {
        initialized = true;
    }

    public boolean isInit() {
        return initialized;
    }
}
