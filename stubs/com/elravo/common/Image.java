package com.elravo.common;

// Stand-in for the Huichuan (UC Noah) ad SDK's image (com.elravo.common).
public class Image {
    private final String url;

    public Image(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
