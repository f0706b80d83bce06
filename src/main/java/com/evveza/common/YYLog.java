package com.evveza.common;

import android.util.Log;

/**
 * Ad layer logging: tag and message to the Android log.
 */
public class YYLog {

    public static void logD(String tag, String msg) {
        // String.valueOf turns a null message into the text "null" rather than handing null to
        // Log.
        Log.d(tag, String.valueOf(msg));
    }

    public static void logE(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void logI(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }
}
