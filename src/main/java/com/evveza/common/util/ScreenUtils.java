package com.evveza.common.util;

import android.content.Context;

/**
 * Size conversions against a context's display.
 */
public class ScreenUtils {

    public static float dpToPx(Context context, float dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }

    public static int dpToPxInt(Context context, float dp) {
        // Rounds to the nearest pixel: 10 dp at density 2.75 is 27.5 px, returned as 28.
        return (int) (dpToPx(context, dp) + 0.5f);
    }

    public static int px2sp(Context context, float px) {
        // Uses scaledDensity, so the user's font scale counts: 42 px at scaledDensity 3.0 gives 14
        // sp.
        return (int) (px / context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
