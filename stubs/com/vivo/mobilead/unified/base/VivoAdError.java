package com.vivo.mobilead.unified.base;

// Stand-in for the vivo ad SDK's error (com.vivo.mobilead).
public class VivoAdError {
    private final int code;
    private final String msg;

    public VivoAdError(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
