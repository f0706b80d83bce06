/*
 * Reads facts about the running app and device: install time, version name, version code and its
 * parsed parts, app label, package name, process name and SIM operator. Most getters ask the
 * PackageManager about the app's own package and keep the result in a static field, which later
 * calls return instead of asking again. The three version-part getters all go through
 * getVersionName and then parseVersion, which fills the major, minor and patch fields once and is
 * skipped after that. Most methods catch lookup failures and return a fallback value.
 */
package app.common.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.zenvorio.common.Util;

import java.io.File;

/**
 * Get App info.
 *
 * 获取app信息。
 *
 */
public class AppInfo {
    /**
     * app name
     *
     * app名字
     */
    private static String appName;
    /**
     * app version code
     *
     * app版本号
     */
    private static int versionCode;
    /**
     * app version name
     *
     * app版本名
     */
    private static String versionName;
    /**
     * app package name
     *
     * app包名
     */
    private static String packageName;
    /**
     * version major
     *
     * 主版本
     */
    private static int versionMajor;
    /**
     * version minor
     *
     * 次版本
     */
    private static int versionMinor;
    /**
     * version patch
     *
     * 补丁版本
     */
    private static int versionPatch;
    /**
     * Is version number resolved
     *
     * 是否已解析版本号
     */
    private static boolean versionParsed;

    /**
     * Get install time
     *
     * 获取安装时间
     */
    public static long getFirstInstallTime(Context context) {
        // Starts at 0 so that a failed lookup, caught below, still returns 0.
        long firstInstallTime = 0;
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            firstInstallTime = packageInfo.firstInstallTime;
            // A usable millisecond timestamp is non-negative and has at most 13 digits; otherwise
            // the APK file's last-modified time is used.
            if (firstInstallTime < 0 || String.valueOf(firstInstallTime).length() > 13) {//是否获取时间戳失败
                String sourceApk = packageInfo.applicationInfo.sourceDir;
                if (!TextUtils.isEmpty(sourceApk)) {
                    File apk = new File(sourceApk);
                    // lastModified also reports milliseconds, so one division below covers both
                    // sources; it reports 0 if the file cannot be read.
                    firstInstallTime = apk.lastModified();
                }
            }
        } catch (Exception e) {
        }
        // Integer division turns milliseconds into seconds, e.g. 1234567890123 becomes 1234567890.
        return firstInstallTime / 1000;
    }

    /**
     * Get small version
     *
     * 获取小版本
     */
    public static int getPatchVersion(Context context) {
        // parseVersion does its work only for the first of the three version-part getters called;
        // the others return fields it already filled.
        parseVersion(getVersionName(context));
        return versionPatch;
    }

    /**
     * Get big version
     *
     * 获取大版本
     */
    public static int getMajorVersion(Context context) {
        parseVersion(getVersionName(context));
        return versionMajor;
    }

    /**
     * Get Middle version
     *
     * 获取中版本
     */
    public static int getMinorVersion(Context context) {
        parseVersion(getVersionName(context));
        return versionMinor;
    }

    /**
     * Get application name.
     *
     * 获取app名字。
     */
    public static String getAppName(Context context) {
        // A stored label is returned without a lookup; after a failed lookup appName stays null,
        // so the next call tries again.
        if (appName != null) return appName;
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            appName = packageInfo.applicationInfo.loadLabel(packageManager).toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return appName;
    }

    /**
     * Application version code.
     *
     * 应用版本号。
     */
    public static int getVersionCode(Context context) {
        // 0 means not yet read, so a real version code of 0 is looked up again on every call.
        if (versionCode != 0) return versionCode;
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            versionCode = packageInfo.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
            // After a failed lookup the fallback 100 is stored, so later calls return it without
            // retrying.
            versionCode = 100;
        }
        return versionCode;
    }

    /**
     * Parse version number
     *
     * 解析版本号
     */
    private static void parseVersion(String versionName) {
        // Once set, the flag makes every later call return at once, whatever name is passed, so
        // the first parsed result is kept for the life of the process.
        if (versionParsed) return;
        // Fewer than three parts leaves major, minor and patch all 0 but still marks the name as
        // parsed. A non-numeric part also leaves all three 0 and marks the name as parsed.
        String[] result = versionName.split("\\.");
        try {
            // For example, "2.10.5" gives major 2, minor 10 and patch 5; parts after the third are
            // ignored.
            if (result.length >= 3) {
                versionMajor = Integer.parseInt(result[0]);
                versionMinor = Integer.parseInt(result[1]);
                versionPatch = Integer.parseInt(result[2]);
            }
        } catch (NumberFormatException e) {
            versionMajor = 0;
            versionMinor = 0;
            versionPatch = 0;
        }
        versionParsed = true;
    }

    /**
     * 获取版本号
     *
     * @return 当前应用的版本号
     */
    public static String getVersionName(Context context) {
        // Only a name shortened below is stored in the field, so a name of three or fewer parts is
        // fetched from the PackageManager on every call.
        if (!TextUtils.isEmpty(versionName)) return versionName;
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            if (!TextUtils.isEmpty(packageInfo.versionName)) {
                String[] arr = packageInfo.versionName.split("\\.");
                if (arr.length > 3) {
                    StringBuilder builder = new StringBuilder();
                    for (int i = 0; i < arr.length - 1; i++) {
                        builder.append(arr[i]);
                        if (i != arr.length - 2) {
                            builder.append(".");
                        }
                    }
                    return (versionName = builder.toString());
                }
            }
            return packageInfo.versionName;
        } catch (Exception e) {
            e.printStackTrace();
            // The literal "1.0.0" is returned but not stored, so the next call tries the lookup
            // again.
            return "1.0.0";
        }
    }

    /**
     * Get process name
     *
     * 获取进程名
     */
    public static String getProcessName(Context context) {
        int pid = android.os.Process.myPid();
        // Looks for the running process whose pid equals this process's pid; if none matches, an
        // empty string is returned.
        for (ActivityManager.RunningAppProcessInfo appProcess : ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getRunningAppProcesses()) {
            if (appProcess.pid == pid)
                return appProcess.processName;
        }
        return "";
    }

    /**
     * 获取手机运营商
     *
     * @return 当前手机运营商
     */
    public static String getOperatorName() {

        // This default stays for any non-empty code not listed below and when an exception is
        // thrown; an empty operator code gives an empty string instead.
        String Operator = "未知";
        try {
            TelephonyManager telephonyManager = (TelephonyManager) Util.getApp().getSystemService(Context.TELEPHONY_SERVICE);
            // getSimOperator gives the SIM's MCC plus MNC as digits; two of the codes map to the
            // same label.
            String code = telephonyManager.getSimOperator();
            if (code.length() > 0) {
                if ("46000".equals(code) || "46002".equals(code)) {
                    Operator = "移动";
                } else if ("46003".equals(code)) {
                    Operator = "电信";
                } else if ("46001".equals(code)) {
                    Operator = "联通";
                }
            } else {
                Operator = "";
            }
        } catch (Exception e) {
        }
        return Operator;
    }

    /**
     * 获取包名
     */
    public static String getPackageName(Context context) {
        // A stored name is reused; after a failed lookup the placeholder name is stored and
        // returned from then on.
        if (packageName != null) return packageName;
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            packageName = packageInfo.packageName;
        } catch (Exception e) {
            e.printStackTrace();
            packageName = "com.example.app";
        }
        return packageName;
    }
}
