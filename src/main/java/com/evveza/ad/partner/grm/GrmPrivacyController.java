package com.evveza.ad.partner.grm;

import com.bytedance.sdk.openadsdk.TTCustomController;

/**
 * Privacy settings handed to the mediation SDK at init: like the CSJ provider, it denies location,
 * phone state and the installed-app list, and gives out no MAC address or IMEI.
 */
public class GrmPrivacyController extends TTCustomController {

    /**
     * All of these checks answer false whatever the app has been granted.
     */
    @Override
    public boolean isCanUseLocation() {
        return false;
    }

    @Override
    public boolean alist() {
        return false;
    }

    @Override
    public boolean isCanUsePhoneState() {
        return false;
    }

    /**
     * Both identifiers come back as empty strings rather than null.
     */
    @Override
    public String getMacAddress() {
        return "";
    }

    @Override
    public String getDevImei() {
        return "";
    }
}
