package ad.sdk.env;

import android.content.Context;

import com.zenvorio.common.Util;

/**
 * The device's environment as the ad layer records it with an ad.
 */
public class EnvChecker {

    /** No network connection at the moment. */
    public static boolean isOffline(Context context) {
        // The context argument is not used; connectivity comes from Util.Network alone.
        return !Util.Network.isConnected();
    }
}
