package com.evveza.common;

import android.content.Context;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Base64;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

import ad.mediation.core.AdRuntime;

/**
 * Small helpers the ad layer shares: sizes, dates, hashing, the RC4 price cipher and JSON lookups.
 */
public class YYUtils {
    private static final Random random = new Random();

    public static int dp2px(float dp) {
        // Rounds half up for positive values: 10dp at density 2.75 is 27.5 + 0.5, giving 28. This
        // overload uses the system resources, not a context's.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    public static int dp2px(Context context, float dp) {
        return dip2px(context, dp);
    }

    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int px2dp(float px) {
        return (int) (px / Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    public static int px2dp(Context context, float px) {
        return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidthInPx(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeightInPx(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static String getString(Context context, int resId) {
        return context.getString(resId);
    }

    /**
     * Lower-case hex MD5 of the UTF-8 bytes; an empty string for null input.
     */
    public static String md5(String text) {
        if (text == null) {
            return "";
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Each byte prints as exactly two lower-case hex digits, 32 characters in all.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }

    /** Today as yyyy-MM-dd. */
    public static String getSimpleDate() {
        return getCurrDate("yyyy-MM-dd");
    }

    public static String getCurrDate(String pattern) {
        // A fixed locale keeps the digits and format the same whatever the user's language setting
        // is.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date());
    }

    public static String getTimeStamp() {
        return String.valueOf(System.currentTimeMillis());
    }

    /** Last millisecond of today. */
    public static long getTodayEndTime() {
        // Uses the device's default time zone, so "today" is the local day.
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 23);
        c.set(Calendar.MINUTE, 59);
        c.set(Calendar.SECOND, 59);
        c.set(Calendar.MILLISECOND, 999);
        return c.getTimeInMillis();
    }

    /**
     * Whether now lies within [start, end], both given as HH:mm (or HH:mm:ss) of today; a window whose
     * end is before its start runs over midnight.
     */
    public static boolean isInTime(String start, String end) {
        // Example: "22:00" to "06:00" gives 79200 > 21600, a window over midnight; 23:30 (84600)
        // is inside, 12:00 is not.
        int s = secondsOfDay(start);
        int e = secondsOfDay(end);
        // An empty or unparsable bound makes the check false.
        if (s < 0 || e < 0) {
            return false;
        }
        Calendar c = Calendar.getInstance();
        int now = c.get(Calendar.HOUR_OF_DAY) * 3600 + c.get(Calendar.MINUTE) * 60 + c.get(Calendar.SECOND);
        return s <= e ? (now >= s && now <= e) : (now >= s || now <= e);
    }

    private static int secondsOfDay(String time) {
        if (TextUtils.isEmpty(time)) {
            return -1;
        }
        String[] p = time.trim().split(":");
        try {
            // Parts are not range-checked: "8:5" reads as 29100 and "25:00" as 90000, which no
            // time of day reaches.
            int h = Integer.parseInt(p[0]);
            int m = p.length > 1 ? Integer.parseInt(p[1]) : 0;
            int sec = p.length > 2 ? Integer.parseInt(p[2]) : 0;
            return h * 3600 + m * 60 + sec;
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    public static String format(String format, Object... args) {
        return String.format(Locale.CHINA, format, args);
    }

    /** Random int in [min, max]. */
    public static int getRandom(int min, int max) {
        // Needs max >= min: getRandom(3, 5) draws nextInt(3) and returns 3, 4 or 5.
        return min + random.nextInt(max - min + 1);
    }

    public static boolean isCanParseInt(String text) {
        try {
            // A null text also answers false, through the caught exception.
            Integer.parseInt(text.trim());
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /** Value of a top-level key in a JSON object text, "" when absent or unreadable. */
    public static String getJsonValue(String json, String key) {
        if (TextUtils.isEmpty(json) || key == null) {
            return "";
        }
        try {
            return new JSONObject(json).optString(key, "");
        } catch (Exception e) {
            return "";
        }
    }

    public static void sendEmptyMessageDelayed(Handler handler, int what, long delayMillis) {
        if (handler == null) {
            return;
        }
        // Removing first leaves one pending message of this kind, timed from the latest call.
        handler.removeMessages(what);
        handler.sendEmptyMessageDelayed(what, delayMillis);
    }

    /** "wifi", "mobile", or "none". */
    public static String getNetworkType() {
        try {
            ConnectivityManager cm = (ConnectivityManager) AdRuntime.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
            // A connection that is not Wi-Fi, such as Ethernet, still reports "mobile".
            if (info == null || !info.isConnected()) {
                return "none";
            }
            return info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
        } catch (Exception e) {
            return "none";
        }
    }

    /**
     * RC4 of the text's UTF-8 bytes under the key; null when either is empty.
     */
    public static byte[] encryptWithRC4(String data, String key) {
        // An empty key would divide by zero in the key schedule below, so it is refused.
        if (TextUtils.isEmpty(data) || TextUtils.isEmpty(key)) {
            return null;
        }
        byte[] k = key.getBytes(StandardCharsets.UTF_8);
        int[] s = new int[256];
        for (int i = 0; i < 256; i++) {
            s[i] = i;
        }
        // Key schedule: the key bytes, repeated as needed, shuffle the 256-entry state.
        for (int i = 0, j = 0; i < 256; i++) {
            j = (j + s[i] + (k[i % k.length] & 0xff)) & 0xff;
            int t = s[i]; s[i] = s[j]; s[j] = t;
        }
        byte[] in = data.getBytes(StandardCharsets.UTF_8);
        byte[] out = new byte[in.length];
        // Keystream XOR: running the same key over the output gives the input back.
        for (int n = 0, i = 0, j = 0; n < in.length; n++) {
            i = (i + 1) & 0xff;
            j = (j + s[i]) & 0xff;
            int t = s[i]; s[i] = s[j]; s[j] = t;
            out[n] = (byte) (in[n] ^ s[(s[i] + s[j]) & 0xff]);
        }
        return out;
    }

    /**
     * Encodes a report body for the stats upload: RC4 under the app's package name, then URL-safe Base64.
     */
    public static String encryptOfBk(Context context, String text) {
        // An empty text yields "", not an encoding of nothing.
        byte[] bytes = encryptWithRC4(text, context.getPackageName());
        if (bytes == null) {
            return "";
        }
        return Base64.encodeToString(bytes, Base64.URL_SAFE | Base64.NO_WRAP);
    }
}
