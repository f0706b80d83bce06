/*
 * Reads values from the app's own manifest meta-data through PackageManager, with typed getters
 * that cast the raw value; a missing key, a null context or any lookup exception all read as
 * absent.
 */
package app.device.helpers;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import androidx.annotation.Nullable;

public class MetaDataReader {

    public static Object getObject(Context context, String key) {
        return readMetaData(context, key);
    }

    /**
     * Absent values read as -1, which cannot be told apart from a stored -1; a value of another
     * type fails the cast.
     */
    public static int getInt(Context context, String key) {
        Object result = readMetaData(context, key);
        if (result == null) {
            return -1;
        }
        return (Integer) result;
    }

    @Nullable
    public static Boolean getBoolean(Context context, String key) {
        Object result = readMetaData(context, key);
        if (result == null) {
            return null;
        }
        return (Boolean) result;
    }

    @Nullable
    public static String getString(Context context, String key) {
        Object result = readMetaData(context, key);
        if (result == null) {
            return null;
        }
        return (String) result;
    }

    private static Object readMetaData(Context context, String key) {
        if (context == null) {
            return null;
        }
        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // metaData is null when the manifest declares none; the resulting exception is caught
            // below and yields null.
            return appInfo.metaData.get(key);
        } catch (Exception e) {
        }
        return null;
    }
}
