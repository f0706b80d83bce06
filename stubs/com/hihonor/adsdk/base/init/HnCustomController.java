package com.hihonor.adsdk.base.init;

import android.location.Location;

// Stand-in for the Honor ad SDK's privacy controller (com.hihonor.adsdk).
public abstract class HnCustomController {
    public boolean alist() {
        return true;
    }

    public boolean isCanUseLocation() {
        return true;
    }

    public Location getLocation() {
        return null;
    }

    public boolean isCanUseWriteExternal() {
        return true;
    }

    public boolean isCanUsePhoneState() {
        return true;
    }

    public String getDevImei() {
        return null;
    }

    public boolean isCanGetAllPackages() {
        return true;
    }

    public boolean isCanUseWifiState() {
        return true;
    }

    public boolean isCanUseAndroidId() {
        return true;
    }

    public String getDevOaid() {
        return null;
    }

    public boolean isRecordTrackReq() {
        return true;
    }

    public boolean isCanUseWriteLogToDisk() {
        return true;
    }
}
