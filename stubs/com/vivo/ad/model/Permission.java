package com.vivo.ad.model;

// Stand-in for the vivo ad SDK's app permission entry (com.vivo.ad).
public class Permission {
    private final String title;
    private final String describe;

    public Permission(String title, String describe) {
        this.title = title;
        this.describe = describe;
    }

    public String getTitle() {
        return title;
    }

    public String getDescribe() {
        return describe;
    }
}
