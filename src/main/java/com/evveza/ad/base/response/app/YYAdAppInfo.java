/*
 * Holds the display details of an advertised app. The constructor sets the provider tag, name,
 * developer, version and package, and setters fill in the other fields later.
 */
package com.evveza.ad.base.response.app;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import app.ad.track.AdUtils;

public class YYAdAppInfo implements Serializable {

    public String cp; //广告提供方
    public String appName; //应用名
    public String apkSize; //apk大小M
    public String introduce; //简介
    public String authorName; //开发者
    public String privacyAgreement ; //隐私协议链接
    public String versionName; //版本名
    public String permissionsUrl; // 权限列表页url
    public Map<String, String> permissionsMap = new HashMap<>(); //权限列表
    public boolean introduceTxt; //简介按钮文案
    public String packageName;

    public YYAdAppInfo(String cp, String appName, String authorName, String versionName, String packageName) {
        this.cp = cp;
        this.appName = appName;
        this.authorName = authorName;
        this.versionName = versionName;
        this.packageName = packageName;
    }

    public void setApkSize(String apkSize) {
        this.apkSize = apkSize;
    }

    /**
     * Converts a byte count to megabytes with float division before formatting. For example,
     * 5,242,880 bytes gives 5.0, which goes to AdUtils.formatOneDecimal with the pattern 0.0.
     * Calling this overwrites any value set by setApkSize.
     */
    public void setApkSizeBytes(long size) {
        this.apkSize = AdUtils.formatOneDecimal(size / (1024.0f*1024.0f), "0.0");
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    public void setIntroduceTxt(boolean introduceTxt) {
        this.introduceTxt = introduceTxt;
    }

    /**
     * Replaces the contents of the existing map, not the map itself, so later changes to the
     * caller's map are not seen here. Passing null leaves the map empty.
     */
    public void setPermissionsMap(Map<String, String> permissionsMap) {
        this.permissionsMap.clear();
        if (permissionsMap == null) {
            return;
        }
        this.permissionsMap.putAll(permissionsMap);
    }

    public void setPrivacyAgreement(String privacyAgreement) {
        this.privacyAgreement = privacyAgreement;
    }

    public void setPermissionsUrl(String permissionsUrl) {
        this.permissionsUrl = permissionsUrl;
    }
}
