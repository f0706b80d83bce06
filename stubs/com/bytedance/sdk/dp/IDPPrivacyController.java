package com.bytedance.sdk.dp;

/** Stand-in for the ByteDance short-drama SDK's privacy controller (the app answers what it may read). */
public abstract class IDPPrivacyController {
    public boolean isCanUsePhoneState() {
        return false;
    }

    public String getImei() {
        return null;
    }

    public String getImsi() {
        return null;
    }

    public boolean isCanUseAndroidId() {
        return false;
    }

    public String getAndroidId() {
        return null;
    }
}
