package com.jd.ad.sdk.bl.initsdk;

// Stand-in for the JD (JADYun) ad SDK's privacy controller (com.jd.ad.sdk).
public abstract class JADPrivateController {
    public boolean isCanUseLocation() {
        return true;
    }

    public String getOaid() {
        return null;
    }
}
