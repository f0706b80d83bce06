package com.ptg.adsdk.lib.interf;

// Stand-in for the PTG (Fanwei) ad SDK's privacy controller (com.ptg.adsdk.lib).
public abstract class PtgCustomController {
    public boolean isAllowSDKInstallList() {
        return true;
    }

    public boolean isAllowSDKObtainLocation() {
        return true;
    }

    public boolean isAllowSDKObtainWriteExternal() {
        return true;
    }

    public boolean isAllowSDKObtainAndroidId() {
        return true;
    }

    public boolean isAllowSDKObtainStoragePermission() {
        return true;
    }

    public String getMediaDeviceOaId() {
        return null;
    }

    public boolean isAllowSDKObtainOaId() {
        return true;
    }
}
