package com.jd.ad.sdk.nativead;

// Stand-in for the JD (JADYun) ad SDK's native load listener (com.jd.ad.sdk).
public interface JADNativeLoadListener {
    void onLoadSuccess();

    void onLoadFailure(int code, String msg);
}
