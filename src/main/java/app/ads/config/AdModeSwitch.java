package app.ads.config;

import ad.sdk.AdSdk;

/**
 * Whether the SDK runs in ad mode, read by the GDT ads that then count an ad loaded on an earlier
 * day as no longer valid.
 */
public class AdModeSwitch {

    /**
     * Read from AdSdk on every call, never cached here.
     */
    public static boolean isAdMode() {
        return AdSdk.isAdMode();
    }
}
