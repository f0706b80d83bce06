package com.zenvorio.common;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.TrafficStats;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.google.gson.JsonSyntaxException;

import app.data.UserInfo2;
import app.lib.cache.CacheManager;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

/**
 * App-wide helpers: the application context, screen sizes, network state, time and money
 * formatting, JSON and device facts. The Application sets the context with {@link #init}.
 */
public final class Util {

    /**
     * Set by init; getApp fills it by reflection when init hasn't run.
     */
    private static Application sApp;
    private static final Random RANDOM = new Random();

    /**
     * Screen's methods are all static; these instances only give another way to reach them.
     */
    public static final Screen screen = new Screen();
    public static final Screen display = new Screen();
    public static final JsonHelper jsonHelper = new JsonHelper();

    private Util() {
    }

    public static void init(Application application) {
        sApp = application;
    }

    public static Application getApp() {
        if (sApp == null) {
            try {
                @SuppressLint("PrivateApi")
                Class<?> thread = Class.forName("android.app.ActivityThread");
                sApp = (Application) thread.getMethod("currentApplication").invoke(null);
            } catch (Exception ignored) {
            }
        }
        return sApp;
    }

    public static Application getApplication() {
        return getApp();
    }

    public static Context getAppContext() {
        return getApp();
    }

    public static Context getContext() {
        return getApp();
    }

    /** A random int in [min, max]. */
    public static int randomInt(int min, int max) {
        // Both ends are included: randomInt(3, 5) gives 3, 4 or 5. Needs max >= min and a span
        // that fits in an int.
        return min + RANDOM.nextInt(max - min + 1);
    }

    public static boolean isAppInstalled(String packageName) {
        try {
            // Only NameNotFoundException reads as not installed; on Android 11 and later, packages
            // hidden by package visibility also read as not installed.
            getApp().getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** Sizes in dp and the screen's pixel size. */
    public static class Screen {

        public static DisplayMetrics getDisplayMetrics() {
            Context context = getApp();
            // System metrics are used while no application context is available.
            return context != null ? context.getResources().getDisplayMetrics() : Resources.getSystem().getDisplayMetrics();
        }

        public static int dp2px(float dp) {
            // Rounds half up for positive values: 1.5 dp at density 3 is 4.5 px, returned as 5.
            return (int) (dp * getDisplayMetrics().density + 0.5f);
        }

        public static int dpToPx(float dp) {
            return dp2px(dp);
        }

        public static int dp(float dp) {
            return dp2px(dp);
        }

        public static int px2dp(float px) {
            // 100 px at density 2.75 is 36.4 dp, returned as 36.
            return (int) (px / getDisplayMetrics().density + 0.5f);
        }

        public static float getDensity() {
            return getDisplayMetrics().density;
        }

        public static int getDPI() {
            return getDisplayMetrics().densityDpi;
        }

        public static int getScreenWidth() {
            return getDisplayMetrics().widthPixels;
        }

        public static int getScreenHeight() {
            return getDisplayMetrics().heightPixels;
        }

        public static int getWidth() {
            return getScreenWidth();
        }

        public static int getHeight() {
            return getScreenHeight();
        }
    }

    /**
     * These empty subclasses expose the same static Screen methods under other names.
     */
    public static class Display extends Screen {
    }

    public static class Size extends Screen {
    }

    public static class Dimens extends Screen {
    }

    public static class Dimen extends Screen {
    }

    public static class Density extends Screen {
    }

    public static class Companion extends Screen {
    }

    /** Status bar and locale of the running app. */
    public static class App {

        public static int getStatusBarHeight() {
            Resources res = Resources.getSystem();
            // Looked up by name in the framework package; 0 when the dimen isn't defined.
            int id = res.getIdentifier("status_bar_height", "dimen", "android");
            return id > 0 ? res.getDimensionPixelSize(id) : 0;
        }

        public static boolean isStatusBarVisible(Activity activity) {
            int flags = activity.getWindow().getAttributes().flags;
            // Only FLAG_FULLSCREEN is checked; the bar counts as visible whenever that flag is
            // clear.
            return (flags & android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN) == 0;
        }

        public static Locale getCurrentLocale() {
            Configuration configuration = getApp().getResources().getConfiguration();
            // The first locale of the current configuration; getLocales needs API 24.
            return configuration.getLocales().get(0);
        }
    }

    public static class Network {

        public enum NetworkType {
            NETWORK_ETHERNET, NETWORK_WIFI, NETWORK_5G, NETWORK_4G, NETWORK_3G, NETWORK_2G, NETWORK_UNKNOWN, NETWORK_NO
        }

        private static NetworkInfo activeInfo() {
            ConnectivityManager cm = (ConnectivityManager) getApp().getSystemService(Context.CONNECTIVITY_SERVICE);
            // Null when no network is active.
            return cm == null ? null : cm.getActiveNetworkInfo();
        }

        public static boolean isConnected() {
            NetworkInfo info = activeInfo();
            return info != null && info.isConnected();
        }

        public static boolean isAvailable() {
            return isConnected();
        }

        public static boolean isNetworkAvailable() {
            return isConnected();
        }

        public static boolean isWifiConnected() {
            NetworkInfo info = activeInfo();
            return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
        }

        public static boolean isWifi() {
            return isWifiConnected();
        }

        public static NetworkType getNetworkType() {
            NetworkInfo info = activeInfo();
            // No active network, or one that isn't available, reads NETWORK_NO.
            if (info == null || !info.isAvailable()) {
                return NetworkType.NETWORK_NO;
            }
            if (info.getType() == ConnectivityManager.TYPE_ETHERNET) {
                return NetworkType.NETWORK_ETHERNET;
            }
            if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                return NetworkType.NETWORK_WIFI;
            }
            // Any other non-mobile type reads NETWORK_UNKNOWN.
            if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
                return NetworkType.NETWORK_UNKNOWN;
            }
            switch (info.getSubtype()) {
                case TelephonyManager.NETWORK_TYPE_GPRS:
                case TelephonyManager.NETWORK_TYPE_EDGE:
                case TelephonyManager.NETWORK_TYPE_CDMA:
                case TelephonyManager.NETWORK_TYPE_1xRTT:
                case TelephonyManager.NETWORK_TYPE_IDEN:
                case TelephonyManager.NETWORK_TYPE_GSM:
                    return NetworkType.NETWORK_2G;
                case TelephonyManager.NETWORK_TYPE_UMTS:
                case TelephonyManager.NETWORK_TYPE_EVDO_0:
                case TelephonyManager.NETWORK_TYPE_EVDO_A:
                case TelephonyManager.NETWORK_TYPE_EVDO_B:
                case TelephonyManager.NETWORK_TYPE_HSDPA:
                case TelephonyManager.NETWORK_TYPE_HSUPA:
                case TelephonyManager.NETWORK_TYPE_HSPA:
                case TelephonyManager.NETWORK_TYPE_EHRPD:
                case TelephonyManager.NETWORK_TYPE_HSPAP:
                case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                    return NetworkType.NETWORK_3G;
                case TelephonyManager.NETWORK_TYPE_LTE:
                // IWLAN counts as 4G.
                case TelephonyManager.NETWORK_TYPE_IWLAN:
                    return NetworkType.NETWORK_4G;
                case TelephonyManager.NETWORK_TYPE_NR:
                    return NetworkType.NETWORK_5G;
                // Subtypes not listed here read NETWORK_UNKNOWN.
                default:
                    return NetworkType.NETWORK_UNKNOWN;
            }
        }

        public static long getNowRxBytes() {
            return TrafficStats.getTotalRxBytes();
        }

        /** Carrier of the SIM: 1 China Mobile, 2 China Unicom, 3 China Telecom, -1 unknown. */
        public static int getOperation(Context context) {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String op = tm == null ? null : tm.getSimOperator();
            // With no SIM or no operator code, the result is -1.
            if (TextUtils.isEmpty(op)) {
                return -1;
            }
            switch (op) {
                case "46000":
                case "46002":
                case "46004":
                case "46007":
                case "46008":
                    return 1;
                case "46001":
                case "46006":
                case "46009":
                    return 2;
                case "46003":
                case "46005":
                case "46011":
                    return 3;
                default:
                    return -1;
            }
        }
    }

    public static class Time {

        public static String formatNow(String pattern) {
            // A new SimpleDateFormat per call, since its instances are not thread-safe.
            return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date());
        }

        public static String format(String pattern) {
            return formatNow(pattern);
        }

        public static String format(long millis) {
            return millis2String(millis, "yyyy-MM-dd HH:mm:ss");
        }

        public static String millis2String(long millis, String pattern) {
            // A null or empty pattern falls back to the full date and time.
            if (TextUtils.isEmpty(pattern)) {
                pattern = "yyyy-MM-dd HH:mm:ss";
            }
            return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
        }

        public static String millis2String(long millis) {
            return millis2String(millis, null);
        }

        /** The date part ("yyyy-MM-dd") of a "yyyy-MM-dd HH:mm:ss" time. */
        public static String formatDate(String time) {
            Date date = parse(time);
            // An unparsable time is returned unchanged; null becomes "".
            return date == null ? (time == null ? "" : time) : new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(date);
        }

        private static Date parse(String time) {
            if (TextUtils.isEmpty(time)) {
                return null;
            }
            // The full pattern is tried first, then the date alone.
            for (String pattern : new String[]{"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd"}) {
                try {
                    return new SimpleDateFormat(pattern, Locale.getDefault()).parse(time);
                } catch (ParseException ignored) {
                }
            }
            return null;
        }

        /** Whole days from now until the given time, counting a started day; 0 once past. */
        public static int daysLeft(String time) {
            Date end = parse(time);
            if (end == null) {
                // Text that isn't a date is read as a plain day count; anything unparsable gives
                // 0.
                return Parse.toInt(time);
            }
            long left = end.getTime() - System.currentTimeMillis();
            // Ceiling division: 1 ms to 24 h left gives 1, just over 24 h gives 2.
            return left <= 0 ? 0 : (int) ((left + 86_400_000L - 1) / 86_400_000L);
        }

        public static int daysUntil(String time) {
            return daysLeft(time);
        }

        /** Reads the value of a "yyyy-MM-dd_value" record; a record of another day reads 0. */
        public static int getValueOfCurrentDay(String record) {
            if (TextUtils.isEmpty(record)) {
                return 0;
            }
            int i = record.lastIndexOf('_');
            // The part before the last '_' must equal today's date in the default time zone;
            // today's date plus "_3" reads 3.
            if (i < 0 || !record.substring(0, i).equals(formatNow("yyyy-MM-dd"))) {
                return 0;
            }
            return Parse.toInt(record.substring(i + 1));
        }

        /** Today's time at the given hour (0-23), in millis. */
        public static long getCurrentSpecifyTimeMills(int hour) {
            Calendar c = Calendar.getInstance();
            // Calendar is lenient, so an hour outside 0-23 rolls over: 24 gives midnight at the
            // start of the next day.
            c.set(Calendar.HOUR_OF_DAY, hour);
            c.set(Calendar.MINUTE, 0);
            c.set(Calendar.SECOND, 0);
            c.set(Calendar.MILLISECOND, 0);
            return c.getTimeInMillis();
        }

        /** Minutes left until midnight. */
        public static int getLastMinutes() {
            Calendar c = Calendar.getInstance();
            // Seconds are ignored: at 23:59:30 this is 1; at 00:00 it is 1440.
            return 24 * 60 - (c.get(Calendar.HOUR_OF_DAY) * 60 + c.get(Calendar.MINUTE));
        }

        /** Minutes as "X小时Y分钟" (hours or minutes alone when the other part is 0). */
        public static String getTimeDesc(int minutes) {
            int h = minutes / 60;
            // 135 gives "2小时15分钟", 120 gives "2小时", 45 gives "45分钟".
            int m = minutes % 60;
            if (h == 0) {
                return m + "分钟";
            }
            return m == 0 ? h + "小时" : h + "小时" + m + "分钟";
        }

        /** Millis as "mm:ss", or "HH:mm:ss" from one hour on. */
        public static String convertTime(int millis) {
            // Truncated to whole seconds: 3,725,000 ms gives "01:02:05", 59,999 ms gives "00:59".
            int total = millis / 1000;
            int h = total / 3600;
            int m = total % 3600 / 60;
            int s = total % 60;
            // Locale.US keeps the digits ASCII whatever the device locale.
            return h > 0 ? String.format(Locale.US, "%02d:%02d:%02d", h, m, s) : String.format(Locale.US, "%02d:%02d", m, s);
        }
    }

    public static class TimeUtil extends Time {
    }

    public static class TimeHelper extends Time {
    }

    public static class DateUtil extends Time {
    }

    /** Amounts kept in thousandths of a yuan, shown in yuan ("0.5"). */
    public static class Money {

        public static String format(long amount) {
            // Thousandths to yuan with trailing zeros dropped: 500 gives "0.5", 12000 gives "12",
            // 1234 gives "1.23".
            return new DecimalFormat("0.##").format(BigDecimal.valueOf(amount).movePointLeft(3));
        }
    }

    public static class Format extends Money {

        /** Counts from 10000 on as "1.2万". */
        public static String formatCount(long count) {
            if (count < 10000) {
                return String.valueOf(count);
            }
            // 12345 gives "1.2万", 10000 gives "1万".
            return new DecimalFormat("0.#").format(count / 10000.0) + "万";
        }
    }

    public static class MoneyFormat {

        public static String formatAmount(long amount) {
            return Money.format(amount);
        }

        public static String formatAddAmount(long amount) {
            return "+" + Money.format(amount);
        }
    }

    /** Prices kept in fen, shown in yuan. */
    public static class Price {

        public static String format(long fen) {
            // 1999 gives "19.99", 100 gives "1".
            return new DecimalFormat("0.##").format(BigDecimal.valueOf(fen).movePointLeft(2));
        }
    }

    public static class Strings {

        public static String format(String format, Object... args) {
            // Formats with the default locale.
            return String.format(format, args);
        }
    }

    public static class Parse {

        public static int toInt(String value) {
            try {
                // Null, blank or non-numeric text reads 0.
                return Integer.parseInt(value.trim());
            } catch (Exception e) {
                return 0;
            }
        }
    }

    public static class ConvertHelper {

        public static String bytesToHex(byte[] bytes) {
            StringBuilder sb = new StringBuilder(bytes.length * 2);
            for (byte b : bytes) {
                // Lower-case hex, two digits per byte: {0x0A, 0xFF} gives "0aff".
                sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
            }
            return sb.toString();
        }
    }

    public static class Keyboard {

        public static void showSoftInput(View view) {
            // Made focusable first, since a view that can't take focus gets no keyboard.
            view.setFocusable(true);
            view.setFocusableInTouchMode(true);
            view.requestFocus();
            InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
            }
        }

        public static void hideSoftInput(View view) {
            InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
    }

    public static class Activities {

        public static Activity fromView(View view) {
            Context context = view.getContext();
            // Unwraps ContextWrapper layers, such as themed wrappers, until an Activity is found;
            // null if there is none.
            while (context instanceof ContextWrapper) {
                if (context instanceof Activity) {
                    return (Activity) context;
                }
                context = ((ContextWrapper) context).getBaseContext();
            }
            return null;
        }
    }

    public static class Wechat {

        public static boolean isInstalled() {
            return isAppInstalled("com.tencent.mm");
        }
    }

    public static class FileHelper {

        public static void append(File file, String text) {
            // Opened in append mode; IO errors are printed, not thrown.
            try (FileWriter writer = new FileWriter(file, true)) {
                writer.write(text);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        public static List<String> readLines(File file) {
            List<String> lines = new ArrayList<>();
            // A missing or unreadable file yields the lines read so far, often none.
            try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
                String line;
                while ((line = reader.readLine()) != null) {
                    lines.add(line);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            return lines;
        }
    }

    /** Gson with the org.json field readers the ad code uses. */
    public static class JsonHelper {

        private static final com.google.gson.Gson GSON = new com.google.gson.Gson();

        public static String toJson(Object o) {
            return GSON.toJson(o);
        }

        public static <T> T fromJson(String json, Class<T> cls) {
            try {
                // Only JsonSyntaxException becomes null; other Gson exceptions propagate.
                return GSON.fromJson(json, cls);
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
                return null;
            }
        }

        public static <T> T fromJson(String json, Type type) {
            try {
                return GSON.fromJson(json, type);
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
                return null;
            }
        }

        public static Object fromJsonType(String json, Type type) {
            return fromJson(json, type);
        }

        public static <T> T json(String json, Class<T> cls) {
            return fromJson(json, cls);
        }

        public static <T> T parse(String json, Class<T> cls) {
            return fromJson(json, cls);
        }
    }

    public static class Json extends JsonHelper {
    }

    public static class JsonUtil extends JsonHelper {
    }

    public static class Gson extends JsonHelper {

        public static <T> T jsonToObjectByMapStr(Map<String, Object> map, Class<T> cls) {
            // The map is written to JSON text and read back to bind it to cls.
            return fromJson(toJson(map), cls);
        }

        public static JSONObject getJSONObject(JSONObject json, String key, JSONObject def) {
            JSONObject value = json == null ? null : json.optJSONObject(key);
            return value == null ? def : value;
        }

        public static JSONArray getJSONArray(JSONObject json, String key, JSONArray def) {
            JSONArray value = json == null ? null : json.optJSONArray(key);
            return value == null ? def : value;
        }

        public static int getInt(JSONObject json, String key) {
            return json == null ? 0 : json.optInt(key);
        }

        public static String getString(JSONObject json, String key) {
            // A null object or a missing key reads "".
            return json == null ? "" : json.optString(key);
        }

        public static boolean getBoolean(JSONObject json, String key, boolean def) {
            return json == null ? def : json.optBoolean(key, def);
        }
    }

    public static class Device {

        @SuppressLint("HardwareIds")
        public static String getAndroidID() {
            String id = Settings.Secure.getString(getApp().getContentResolver(), Settings.Secure.ANDROID_ID);
            return id == null ? "" : id;
        }

        public static String getAndroidId() {
            return getAndroidID();
        }

        /** Kernel boot id, new on each boot; "" where it can't be read. */
        public static String getBootId() {
            List<String> lines = FileHelper.readLines(new File("/proc/sys/kernel/random/boot_id"));
            // The first line of the file, trimmed; "" when the file can't be read.
            return lines.isEmpty() ? "" : lines.get(0).trim();
        }

        /** A stable id for this device, derived from ANDROID_ID. */
        public static String getUniqueDeviceId() {
            // A name-based (MD5) UUID without dashes: 32 hex characters, the same for the same
            // ANDROID_ID.
            return UUID.nameUUIDFromBytes(("qc" + getAndroidID()).getBytes()).toString().replace("-", "");
        }

        public static boolean isTablet() {
            return (getApp().getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                    >= Configuration.SCREENLAYOUT_SIZE_LARGE;
        }

        public static boolean isPhone() {
            TelephonyManager tm = (TelephonyManager) getApp().getSystemService(Context.TELEPHONY_SERVICE);
            // Any telephony radio counts as a phone.
            return tm != null && tm.getPhoneType() != TelephonyManager.PHONE_TYPE_NONE;
        }

        public static String getVersionName() {
            return Build.VERSION.RELEASE;
        }

        public static String getModel() {
            return Build.MODEL;
        }

        public static String getManufacturer() {
            return Build.MANUFACTURER;
        }

        /** A system property such as "ro.build.version.emui"; "" when unset. */
        public static String getRomVersion(String key) {
            try {
                @SuppressLint("PrivateApi")
                Class<?> props = Class.forName("android.os.SystemProperties");
                // Calls the hidden SystemProperties.get(key, "") by reflection; any failure reads
                // "".
                Object value = props.getMethod("get", String.class, String.class).invoke(null, key, "");
                return value == null ? "" : value.toString();
            } catch (Exception e) {
                return "";
            }
        }

        /** 1 on an emulator build, else 0. */
        public static int getSf() {
            // Only these two markers are checked.
            return Build.FINGERPRINT.startsWith("generic") || Build.MODEL.contains("Emulator") ? 1 : 0;
        }

        /** Custom notification views get less room from Android 12 on. */
        public static boolean useCompactNotification() {
            return Build.VERSION.SDK_INT >= Build.VERSION_CODES.S;
        }
    }

    public static class DeviceUtil extends Device {
    }

    public static class Env {

        /** Debug build environment. */
        public static boolean isEnabled() {
            return app.common.util.BuildConfig.DEBUG;
        }

        public static int getSf() {
            return Device.getSf();
        }
    }

    /** The signed-in user's VIP state. */
    public static class VipUtil {

        public static boolean isVip() {
            return CacheManager.INSTANCE.get(UserInfo2.class).isVip();
        }
    }

    public static class Account {

        /** A user is signed in once a login stored its token. */
        public static boolean isLoggedIn() {
            return !TextUtils.isEmpty(CacheManager.INSTANCE.get(UserInfo2.class).getToken());
        }
    }

    public static class Config {

        /**
         * Whether "open VIP" goes to the recharge page rather than the VIP page; no remote switch
         * for it is stored, so the VIP page is used.
         */
        public static boolean useRechargePage() {
            // Always false.
            return false;
        }
    }
}
