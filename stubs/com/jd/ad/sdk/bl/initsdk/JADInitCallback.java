package com.jd.ad.sdk.bl.initsdk;

// Stand-in for the JD (JADYun) ad SDK's init callback (com.jd.ad.sdk).
public interface JADInitCallback {
    void onInitSuccess();

    void onInitFailure(int code, String msg);
}
