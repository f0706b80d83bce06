/*
 * A typed key-value store over one SharedPreferences file named by DM_SDK_PLATFORM_SHARED_NAME,
 * opened in mode 0 (private) on each call. Each named accessor pairs a key constant with putValue
 * or getValue, and the type of the default passed to getValue picks which typed getter reads the
 * entry, so a key must be written and read with the same type. Missing keys yield 0, 0L or an
 * empty string. All writes end in ApplyCompat.applyOrCommit.
 */
package com.bririvan.sdk.storage;

import android.content.Context;
import android.content.SharedPreferences;

import java.lang.reflect.Method;

public class SharedPrefsHelper {
    private static final String DM_SDK_CONFIG_TIME = "DM_SDK_CONFIG_TIME";
    private static final String DM_SDK_CONFIG_VERSION = "DM_SDK_CONFIG_VERSION";
    private static final String DM_SDK_PLATFORM_ADX_APPLICATION_ID = "DM_SDK_PLATFORM_ADX_APPLICATION_ID";
    private static final String DM_SDK_PLATFORM_CONFIG_TIME = "DM_SDK_PLATFORM_CONFIG_TIME";
    private static final String DM_SDK_PLATFORM_CONFIG_VERSION = "DM_SDK_PLATFORM_CONFIG_VERSION";
    private static final String DM_SDK_PLATFORM_EXCHANGE_ID = "DM_SDK_PLATFORM_EXCHANGE_ID";
    private static final String DM_SDK_PLATFORM_SHARED_NAME = "DM_SDK_PLATFORM_SHARED_NAME";
    private static final String DM_SDK_PLATFORM_START_ID = "DM_SDK_PLATFORM_START_ID";
    private static final String DM_SDK_REQUEST_ID = "DM_SDK_REQUEST_ID";
    private static final String DM_SDK_THIRD_WX_APP_ID = "DM_SDK_THIRD_WX_APP_ID";

    public static void setConfigTime(Context context, long value) {
        putValue(context, DM_SDK_CONFIG_TIME, value);
    }

    public static void setConfigTimeNow(Context context) {
        // Stores the current time as epoch milliseconds; getConfigTime reads it back as a long, or
        // 0 if it was never set.
        putValue(context, DM_SDK_CONFIG_TIME, System.currentTimeMillis());
    }

    public static long getConfigTime(Context context) {
        return ((Long) getValue(context, DM_SDK_CONFIG_TIME, 0L)).longValue();
    }

    /**
     * Called from SdkConfig2.init with a developer-supplied OAID, so the request id can hold that
     * value.
     */
    public static void setRequestId(Context context, String value) {
        putValue(context, DM_SDK_REQUEST_ID, value);
    }

    public static String getRequestId(Context context) {
        return (String) getValue(context, DM_SDK_REQUEST_ID, "");
    }

    public static void setAdxAppId(Context context, int value) {
        putValue(context, DM_SDK_PLATFORM_ADX_APPLICATION_ID, value);
    }

    public static int getAdxAppId(Context context) {
        return ((Integer) getValue(context, DM_SDK_PLATFORM_ADX_APPLICATION_ID, 0)).intValue();
    }

    public static void setExchangeId(Context context, int value) {
        putValue(context, DM_SDK_PLATFORM_EXCHANGE_ID, value);
    }

    public static int getExchangeId(Context context) {
        return ((Integer) getValue(context, DM_SDK_PLATFORM_EXCHANGE_ID, 0)).intValue();
    }

    public static void setConfigVersion(Context context, String value) {
        putValue(context, DM_SDK_CONFIG_VERSION, value);
    }

    public static void setPlatformConfigVersion(Context context, String value) {
        putValue(context, DM_SDK_PLATFORM_CONFIG_VERSION, value);
    }

    public static void setPlatformConfigTime(Context context, long value) {
        putValue(context, DM_SDK_PLATFORM_CONFIG_TIME, value);
    }

    public static void setPlatformConfigTimeNow(Context context) {
        putValue(context, DM_SDK_PLATFORM_CONFIG_TIME, System.currentTimeMillis());
    }

    public static String getPlatformConfigVersion(Context context) {
        return (String) getValue(context, DM_SDK_PLATFORM_CONFIG_VERSION, "");
    }

    public static long getPlatformConfigTime(Context context) {
        return ((Long) getValue(context, DM_SDK_PLATFORM_CONFIG_TIME, 0L)).longValue();
    }

    public static void setPlatformStartId(Context context, String value) {
        putValue(context, DM_SDK_PLATFORM_START_ID, value);
    }

    public static String getPlatformStartId(Context context) {
        return (String) getValue(context, DM_SDK_PLATFORM_START_ID, "");
    }

    public static void setWxAppId(Context context, String value) {
        putValue(context, DM_SDK_THIRD_WX_APP_ID, value);
    }

    public static String getWxAppId(Context context) {
        return (String) getValue(context, DM_SDK_THIRD_WX_APP_ID, "");
    }

    public static String getConfigVersion(Context context) {
        return (String) getValue(context, DM_SDK_CONFIG_VERSION, "");
    }

    /**
     * A missing key returns the default as is, so getConfigTime on a fresh install gives 0L
     * without reading the file. For a present key the default's runtime type chooses the getter: a
     * Long default uses getLong, and if the stored value has a different type SharedPreferences
     * throws ClassCastException. A default of another type, or null, matches no branch and is
     * returned as is.
     */
    public static Object getValue(Context context, String key, Object defaultObj) {
        SharedPreferences sp = context.getSharedPreferences(DM_SDK_PLATFORM_SHARED_NAME, 0);
        // containsKey opens the same file again; the check ensures a missing key never goes
        // through a typed getter.
        if (!containsKey(context, key)) {
            return defaultObj;
        }
        if (defaultObj instanceof String) {
            return sp.getString(key, (String) defaultObj);
        }
        if (defaultObj instanceof Integer) {
            return Integer.valueOf(sp.getInt(key, ((Integer) defaultObj).intValue()));
        }
        if (defaultObj instanceof Boolean) {
            return Boolean.valueOf(sp.getBoolean(key, ((Boolean) defaultObj).booleanValue()));
        }
        if (defaultObj instanceof Float) {
            return Float.valueOf(sp.getFloat(key, ((Float) defaultObj).floatValue()));
        }
        if (defaultObj instanceof Long) {
            return Long.valueOf(sp.getLong(key, ((Long) defaultObj).longValue()));
        }
        return defaultObj;
    }

    public static void putValue(Context context, String key, Object value) {
        // Each call starts its own editor, so every put is written on its own rather than batched.
        SharedPreferences.Editor sp = context.getSharedPreferences(DM_SDK_PLATFORM_SHARED_NAME, 0).edit();
        // Types without their own branch are stored as their toString text, so they read back only
        // as a String; a null value fails with NullPointerException at that last branch.
        if (value instanceof String) {
            sp.putString(key, (String) value);
        } else if (value instanceof Integer) {
            sp.putInt(key, ((Integer) value).intValue());
        } else if (value instanceof Float) {
            sp.putFloat(key, ((Float) value).floatValue());
        } else if (value instanceof Long) {
            sp.putLong(key, ((Long) value).longValue());
        } else if (value instanceof Boolean) {
            sp.putBoolean(key, ((Boolean) value).booleanValue());
        } else {
            sp.putString(key, value.toString());
        }
        ApplyCompat.applyOrCommit(sp);
    }

    public static boolean containsKey(Context context, String key) {
        return context.getSharedPreferences(DM_SDK_PLATFORM_SHARED_NAME, 0).contains(key);
    }

    // Invokes the reflectively found "apply" method when present, otherwise falls back to commit().
    public static class ApplyCompat {
        /**
         * Looked up once when ApplyCompat loads; null means no such method was found and every
         * write will use commit.
         */
        public static final Method applyMethod = findApplyMethod();

        public static Method findApplyMethod() {
            try {
                return SharedPreferences.class.getMethod("apply", new Class[0]);
            } catch (NoSuchMethodException unused) {
                return null;
            }
        }

        /**
         * Any failure from invoke is swallowed and the code falls through to commit, so a write is
         * still attempted; a successful invoke returns early and skips commit.
         */
        public static void applyOrCommit(SharedPreferences.Editor editor) {
            try {
                if (applyMethod != null) {
                    applyMethod.invoke(editor, new Object[0]);
                    return;
                }
            } catch (Throwable th) {
            }
            editor.commit();
        }
    }
}
