package com.alimm.tanx.core.utils;

import android.util.Log;

// Stand-in for the Tanx (Alimama) ad SDK's log helper (com.alimm.tanx.core).
public class LogUtils {
    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void d(String tag, String msg, Throwable t) {
        Log.d(tag, msg, t);
    }
}
