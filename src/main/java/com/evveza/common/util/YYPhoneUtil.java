package com.evveza.common.util;

import android.os.Build;

/**
 * Phone maker checks.
 */
public class YYPhoneUtil {

    public static boolean isHuaWei() {
        // A match on either the maker or the brand field counts, ignoring case.
        return "huawei".equalsIgnoreCase(Build.MANUFACTURER) || "huawei".equalsIgnoreCase(Build.BRAND);
    }

    /** Honor phones made after Honor left Huawei (maker "HONOR"). */
    public static boolean isNewHonor() {
        return "honor".equalsIgnoreCase(Build.MANUFACTURER);
    }
}
