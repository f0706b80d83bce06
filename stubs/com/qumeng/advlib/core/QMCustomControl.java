package com.qumeng.advlib.core;

// Stand-in for the Qumeng ad SDK's privacy controller (com.qumeng.advlib).
public abstract class QMCustomControl {
    public boolean isCanUseAppList() {
        return true;
    }

    public boolean isCanUseAndroidId() {
        return true;
    }

    public boolean isCanUseOaid() {
        return true;
    }

    public boolean isCanUsePhoneState() {
        return true;
    }

    public String getAndroidId() {
        return null;
    }

    public String getOaid() {
        return null;
    }
}
