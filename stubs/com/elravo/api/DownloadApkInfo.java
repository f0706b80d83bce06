package com.elravo.api;

// Stand-in for the Huichuan (UC Noah) ad SDK's app info of a download ad (com.elravo.api).
public class DownloadApkInfo {
    public String appName;
    public String authorName;
    public String versionName;
    public long fileSize;
    public String permissionUrl;
    public String privacyAgreementUrl;
    public String functionDescUrl;
}
