package com.beizi.fusion;

// Stand-in for the Beizi (fusion) ad SDK's privacy controller (com.beizi.fusion).
public abstract class BeiZiCustomController {
    public boolean isCanUsePhoneState() {
        return true;
    }

    public boolean isCanUseLocation() {
        return true;
    }

    public String getDevOaid() {
        return null;
    }

    public String getOaidVersion() {
        return null;
    }

    public boolean isCanUseGaid() {
        return true;
    }

    public boolean isCanUseOaid() {
        return true;
    }
}
