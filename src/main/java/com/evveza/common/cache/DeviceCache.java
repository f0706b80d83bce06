package com.evveza.common.cache;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.telephony.TelephonyManager;
import android.webkit.WebSettings;

import java.util.TimeZone;

import ad.mediation.core.AdRuntime;

/**
 * Device facts the ad requests carry. Identifiers the platform no longer gives apps (IMEI, IMSI, MAC)
 * answer empty.
 */
public class DeviceCache {
    private static final String HMS_CORE = "com.huawei.hwid";
    private static final String HW_APP_GALLERY = "com.huawei.appmarket";
    private static final String OPPO_APP_MARKET = "com.heytap.market";
    private static final String VIVO_APP_STORE = "com.bbk.appstore";

    public static String getIMEI(Context context) {
        return "";
    }

    public static String getIMSI(Context context) {
        return "";
    }

    public static String getMacAddress() {
        return "";
    }

    public static String getNetworkOperatorName() {
        try {
            TelephonyManager tm = (TelephonyManager) AdRuntime.getContext().getSystemService(Context.TELEPHONY_SERVICE);
            // Empty when telephony is absent or the name cannot be read.
            return tm == null || tm.getNetworkOperatorName() == null ? "" : tm.getNetworkOperatorName();
        } catch (Exception e) {
            return "";
        }
    }

    private static boolean brandIs(String... names) {
        // Case-insensitive substring match on brand or manufacturer; any one listed name is
        // enough.
        String brand = Build.BRAND == null ? "" : Build.BRAND.toLowerCase();
        String maker = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.toLowerCase();
        for (String n : names) {
            if (brand.contains(n) || maker.contains(n)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isHuaWei() {
        return brandIs("huawei", "honor");
    }

    public static boolean isOppo() {
        return brandIs("oppo", "realme", "oneplus");
    }

    public static boolean isVivo() {
        return brandIs("vivo", "iqoo");
    }

    /**
     * "" when the package is not installed; the int versionCode is returned as text.
     */
    private static String versionCodeOf(Context context, String pkg) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(pkg, 0);
            return String.valueOf(info.versionCode);
        } catch (Exception e) {
            return "";
        }
    }

    public static String getHMSCore(Context context) {
        return versionCodeOf(context, HMS_CORE);
    }

    public static String directGetAgVersionCode(Context context) {
        return versionCodeOf(context, HW_APP_GALLERY);
    }

    public static String getOppoAgVersionCode(Context context) {
        return versionCodeOf(context, OPPO_APP_MARKET);
    }

    public static String getVivoAgVersionCode(Context context) {
        return versionCodeOf(context, VIVO_APP_STORE);
    }

    public static String getRomVersion() {
        return Build.DISPLAY == null ? "" : Build.DISPLAY;
    }

    /** Total memory in bytes. */
    public static String getPhysicalMemory(Context context) {
        // Without an ActivityManager the answer is "0".
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        if (am != null) {
            am.getMemoryInfo(info);
        }
        return String.valueOf(info.totalMem);
    }

    public static String getTotalSdMemory() {
        // Both "Sd" methods read the internal data partition, not external storage.
        StatFs fs = new StatFs(Environment.getDataDirectory().getPath());
        return String.valueOf(fs.getTotalBytes());
    }

    public static String getFreeSdMemory() {
        StatFs fs = new StatFs(Environment.getDataDirectory().getPath());
        return String.valueOf(fs.getAvailableBytes());
    }

    public static String getBrowserVersion(Context context) {
        try {
            // Returns the whole default WebView user agent, not just a version number.
            return WebSettings.getDefaultUserAgent(context);
        } catch (Exception e) {
            return "";
        }
    }

    public static String getTimeZone() {
        return TimeZone.getDefault().getID();
    }

    private static Intent battery(Context context) {
        // A null receiver registers nothing and only returns the last sticky battery broadcast, or
        // null.
        return context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
    }

    /** BatteryManager.BATTERY_STATUS_* of the last battery broadcast, 1 (unknown) without one. */
    public static int getBatteryState(Context context) {
        Intent i = battery(context);
        return i == null ? BatteryManager.BATTERY_STATUS_UNKNOWN : i.getIntExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_UNKNOWN);
    }

    /** Battery level in percent, -1 when unknown. */
    public static int getBatteryLeft(Context context) {
        Intent i = battery(context);
        if (i == null) {
            return -1;
        }
        int level = i.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = i.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
        // Scaled to percent: level 45 of scale 50 gives 90.
        return level < 0 || scale <= 0 ? -1 : level * 100 / scale;
    }
}
