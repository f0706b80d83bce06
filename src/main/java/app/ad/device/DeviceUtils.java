package app.ad.device;

import android.os.Build;

/**
 * Device facts the ad config requests send.
 */
public class DeviceUtils {

    /** The phone model (Build.MODEL), empty when the system gives none. */
    public static String getPhoneModel() {
        // Never returns null, so callers can send it as a field without a check.
        return Build.MODEL == null ? "" : Build.MODEL;
    }
}
