package com.vivo.ad.model;

import java.util.List;

// Stand-in for the vivo ad SDK's app compliance info (com.vivo.ad); the stand-in ads carry none.
public class AppElement {
    private String name;
    private String developer;
    private String versionName;
    private String privacyPolicyUrl;
    private String description;
    private long size;
    private List<Permission> permissionList;

    public String getName() {
        return name;
    }

    public String getDeveloper() {
        return developer;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getPrivacyPolicyUrl() {
        return privacyPolicyUrl;
    }

    public String getDescription() {
        return description;
    }

    public long getSize() {
        return size;
    }

    public List<Permission> getPermissionList() {
        return permissionList;
    }
}
