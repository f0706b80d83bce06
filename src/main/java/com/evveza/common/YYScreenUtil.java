package com.evveza.common;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Screen size in pixels.
 */
public class YYScreenUtil {

    public static DisplayMetrics getDisplayMetrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    /**
     * Pixels from the given context's resources; density is the dp scale, for example 3.0 at 480
     * dpi.
     */
    public static int getWidth(Context context) {
        return getDisplayMetrics(context).widthPixels;
    }

    public static int getHeight(Context context) {
        return getDisplayMetrics(context).heightPixels;
    }

    public static float getScreenDensityMu(Context context) {
        return getDisplayMetrics(context).density;
    }
}
