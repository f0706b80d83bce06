package com.ptg.adsdk.lib.model;

// Stand-in for the PTG (Fanwei) ad SDK's image of an ad (com.ptg.adsdk.lib).
public class PtgImageInfo {
    private final String imageUrl;

    public PtgImageInfo(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
