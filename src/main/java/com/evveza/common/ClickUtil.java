package com.evveza.common;

import android.os.SystemClock;

/**
 * Guards against a second click within half a second.
 */
public class ClickUtil {
    private static long lastClickTime;

    public static boolean isFastDoubleClick() {
        long now = SystemClock.elapsedRealtime();
        // One timestamp serves every caller, so clicks on different views count against each
        // other.
        boolean fast = now - lastClickTime < 500;
        // Each call records its time; call once per click.
        lastClickTime = now;
        return fast;
    }
}
