package com.sigmob.sdk.base.models;

// Stand-in for the Sigmob ad SDK's image of a native ad (com.sigmob.sdk).
public class SigImage {
    private final String imageUrl;
    private final int width;
    private final int height;

    public SigImage(String imageUrl, int width, int height) {
        this.imageUrl = imageUrl;
        this.width = width;
        this.height = height;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
