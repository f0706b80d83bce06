package com.ptg.adsdk.lib.model;

// Stand-in for the PTG (Fanwei) ad SDK's app info of a download ad (com.ptg.adsdk.lib); the stand-in ads carry none.
public class AppInfo {
    public String privacyProtocolUrl;
    public String functionDescUrl;

    public String getName() {
        return "";
    }

    public String getDevelopers() {
        return "";
    }

    public String getAppVersion() {
        return "";
    }

    public String getPackage_name() {
        return "";
    }

    public String getIcon_url() {
        return "";
    }

    public String getPermissionProtocolUrl() {
        return "";
    }
}
