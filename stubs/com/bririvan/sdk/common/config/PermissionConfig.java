package com.bririvan.sdk.common.config;

// Stand-in for the Domob ad SDK's privacy settings (com.bririvan.sdk public API); everything allowed by default.
public abstract class PermissionConfig {
    public boolean isCanUseStorage() {
        return true;
    }

    public boolean isCanGetLocation() {
        return true;
    }

    public boolean isCanGetAndroidId() {
        return true;
    }

    public String getAndroidId() {
        return null;
    }

    public boolean isCanGetOAID() {
        return true;
    }

    public String getOAID() {
        return null;
    }

    public boolean isCanGetAppList() {
        return true;
    }
}
