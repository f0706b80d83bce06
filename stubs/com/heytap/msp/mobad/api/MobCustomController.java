package com.heytap.msp.mobad.api;

// Stand-in for the OPPO (heytap MSP) ad SDK's privacy controller (com.heytap.msp.mobad.api); everything allowed by default.
public abstract class MobCustomController {
    public boolean isCanUsePhoneState() {
        return true;
    }

    public boolean isCanUseWifiState() {
        return true;
    }

    public boolean isCanUseWriteExternal() {
        return true;
    }

    public boolean isCanUseLocation() {
        return true;
    }

    public boolean isCanUseAndroidId() {
        return true;
    }
}
