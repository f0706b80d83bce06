package com.alimm.tanx.core.request;

// Stand-in for the Tanx (Alimama) ad SDK's error (com.alimm.tanx.core).
public class TanxError {
    private final int code;
    private final String message;

    public TanxError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
