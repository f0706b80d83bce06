package com.evveza.common.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

/**
 * The app's own package facts.
 */
public class YYAppUtil {

    private static PackageInfo info(Context context) {
        // Any lookup failure yields null, which the getters below turn into "" or 0.
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    public static String getAppName(Context context) {
        ApplicationInfo ai = context.getApplicationInfo();
        // "" when there is no application info or no label.
        CharSequence label = ai == null ? null : context.getPackageManager().getApplicationLabel(ai);
        return label == null ? "" : label.toString();
    }

    public static String getAppVersionName(Context context) {
        PackageInfo pi = info(context);
        return pi == null || pi.versionName == null ? "" : pi.versionName;
    }

    public static int getAppVersionCode(Context context) {
        PackageInfo pi = info(context);
        // 0 when the package info can't be read.
        return pi == null ? 0 : pi.versionCode;
    }

    /** Version name and code together, e.g. "1.2.0.120". */
    public static String getAppFullVersionName(Context context) {
        // A missing name still leaves the dot: name "" and code 120 give ".120".
        return getAppVersionName(context) + "." + getAppVersionCode(context);
    }
}
