/*
 * Tells the ad SDK through its custom controller hooks that it may not use the OAID, phone state
 * or installed package list, and supplies empty or null values for the IMEI, package list and MAC
 * address.
 */
package app.ad.kuaishou;

import com.kwad.sdk.api.KsCustomController;

import java.util.ArrayList;
import java.util.List;

import ad.sdk.AdSdk;

public class KsCustomControllerImpl extends KsCustomController {
    @Override
    public String getOaid() {
        return AdSdk.getOaidValue();
    }

    @Override
    public boolean canUseOaid() {
        return false;
    }

    @Override
    public String getImei() {
        return "";
    }

    @Override
    public boolean canUsePhoneState() {
        return false;
    }

    @Override
    public List<String> getInstalledPackages() {
        return new ArrayList<>();
    }

    @Override
    public boolean canReadInstalledPackages() {
        return false;
    }

    @Override
    public String getMacAddress() {
        return null;
    }
}
