package com.evveza.adreader.util;

import android.content.Context;

/**
 * Device marks the exchanges ask for.
 */
public class DeviceMarkUtil {

    public static String getUpdateMark(Context context) {
        // Same value as ApiSigner.getUpdateMark, in seconds.
        return ApiSigner.getUpdateMark(context);
    }
}
