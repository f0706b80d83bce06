package com.sigmob.windad.natives;

// Stand-in for the Sigmob ad SDK's app info of a download ad (com.sigmob.windad); the stand-in ads carry none.
public class AdAppInfo {
    public String getAppName() {
        return "";
    }

    public String getAuthorName() {
        return "";
    }

    public String getVersionName() {
        return "";
    }

    public String getPermissionsUrl() {
        return "";
    }

    public String getPermissions() {
        return "";
    }

    public String getPrivacyAgreementUrl() {
        return "";
    }

    public String getDescriptionUrl() {
        return "";
    }

    public String getDescription() {
        return "";
    }

    public long getAppSize() {
        return 0;
    }
}
