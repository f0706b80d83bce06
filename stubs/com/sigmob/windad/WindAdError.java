package com.sigmob.windad;

// Stand-in for the Sigmob ad SDK's error (com.sigmob.windad).
public class WindAdError {
    public static final WindAdError ERROR_SIGMOB_NOT_INIT = new WindAdError(600900, "sdk not init");
    public static final WindAdError ERROR_SIGMOB_PLACEMENTID_EMPTY = new WindAdError(600902, "placementId is empty");
    public static final WindAdError ERROR_SIGMOB_AD_NOT_READY = new WindAdError(600100, "ad not ready");

    private final int errorCode;
    private final String message;

    public WindAdError(int errorCode, String message) {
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
