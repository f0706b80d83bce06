package com.alimm.tanx.core.ad.bean;

// Stand-in for the Tanx (Alimama) ad SDK's creative of an ad (com.alimm.tanx.core).
public class CreativeItem {
    private final String title;

    public CreativeItem(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return "Ad";
    }

    public String getImageUrl() {
        return "";
    }

    public String getImgSm() {
        return "";
    }

    public String getAdvLogo() {
        return "";
    }
}
