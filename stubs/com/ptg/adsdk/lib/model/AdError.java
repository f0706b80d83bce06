package com.ptg.adsdk.lib.model;

// Stand-in for the PTG (Fanwei) ad SDK's error (com.ptg.adsdk.lib).
public class AdError {
    private final int errorCode;
    private final String message;

    public AdError(int errorCode, String message) {
        this.errorCode = errorCode;
        this.message = message;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }
}
