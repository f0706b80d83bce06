/*
 * Small static helpers: newBuilder starts a StringBuilder with a prefix, concat appends two
 * strings and returns the whole text, and putString stores one string preference.
 */
package util.prefs;

import android.content.SharedPreferences;

/**
 * 字符串拼接与 SharedPreferences 写入的通用辅助方法。
 */
public class PrefsUtil {

    public static StringBuilder newBuilder(String prefix) {
        return new StringBuilder().append(prefix);
    }

    /**
     * Mutates the passed builder; for example, newBuilder("k_") then concat with "a" and "b"
     * returns "k_ab" and leaves the builder holding that text.
     */
    public static String concat(StringBuilder builder, String first, String second) {
        builder.append(first);
        builder.append(second);
        return builder.toString();
    }

    /**
     * 写入字符串偏好，使用 apply 异步提交。
     */
    public static void putString(SharedPreferences sharedPreferences, String key, String value) {
        sharedPreferences.edit().putString(key, value).apply();
    }
}
