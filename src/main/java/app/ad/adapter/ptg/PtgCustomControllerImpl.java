/*
 * Supplies the privacy controller passed to PtgAdSdk in init. Every permission query here answers
 * false, covering installed-app lists, location, external writing, Android ID, storage and OAID,
 * and the only identifier handed over is the OAID value from AdSdk.getOaidValue.
 */
package app.ad.adapter.ptg;

import com.ptg.adsdk.lib.interf.PtgCustomController;

import ad.sdk.AdSdk;

public class PtgCustomControllerImpl extends PtgCustomController {

    @Override
    public boolean isAllowSDKInstallList() {
        return false;
    }

    @Override
    public boolean isAllowSDKObtainLocation() {
        return false;
    }

    @Override
    public boolean isAllowSDKObtainWriteExternal() {
        return false;
    }

    @Override
    public boolean isAllowSDKObtainAndroidId() {
        return false;
    }

    @Override
    public boolean isAllowSDKObtainStoragePermission() {
        return false;
    }

    @Override
    public String getMediaDeviceOaId() {
        return AdSdk.getOaidValue();
    }

    @Override
    public boolean isAllowSDKObtainOaId() {
        return false;
    }

}
