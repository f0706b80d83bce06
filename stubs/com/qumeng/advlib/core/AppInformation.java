package com.qumeng.advlib.core;

// Stand-in for the Qumeng ad SDK's app info of a download ad (com.qumeng.advlib); the stand-in ads carry none.
public class AppInformation {
    public String appVersion;

    public String getDevelopers() {
        return "";
    }

    public String getFunctionDescUrl() {
        return "";
    }

    public String getPermissionProtocolUrl() {
        return "";
    }

    public String getPrivacyProtocolUrl() {
        return "";
    }
}
