package com.evveza.thirdparty.api.model;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * The downloadable app an API (exchange) ad promotes, as its response describes it.
 */
public class ApiAppInfo implements Serializable {
    public String cp;
    public String appName;
    public String authorName;
    public String versionName;
    public String permissionsUrl;
    public String privacyAgreement;
    public String packageName;
    public Map<String, String> permissionsMap;
    public String introduceUrl;
    public String introduceText;
    /** Package size in bytes. */
    public long apkSize;

    /**
     * The introduce fields and apkSize are not constructor arguments; they stay null and 0 until
     * their setters run.
     */
    public ApiAppInfo(String cp, String appName, String authorName, String versionName, String permissionsUrl,
                      String privacyAgreement, String packageName, Map<String, String> permissionsMap) {
        this.cp = cp;
        this.appName = appName;
        this.authorName = authorName;
        this.versionName = versionName;
        this.permissionsUrl = permissionsUrl;
        this.privacyAgreement = privacyAgreement;
        this.packageName = packageName;
        // A null map becomes an empty one, so readers can iterate it without a null check.
        this.permissionsMap = permissionsMap == null ? new HashMap<>() : permissionsMap;
    }

    public void setApkSize(long apkSize) {
        this.apkSize = apkSize;
    }

    public void setIntroduceUrl(String introduceUrl) {
        this.introduceUrl = introduceUrl;
    }

    public void setIntroduceText(String introduceText) {
        this.introduceText = introduceText;
    }
}
