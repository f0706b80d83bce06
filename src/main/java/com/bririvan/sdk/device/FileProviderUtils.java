package com.bririvan.sdk.device;

import android.content.Context;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * FileProvider工具类
 * 提供统一的FileProvider相关功能
 */
public class FileProviderUtils {

    /**
     * 获取文件的Uri
     *
     * @param context Context对象
     * @param file    文件对象
     * @return Uri
     */
    public static Uri getFileUri(Context context, File file) {
        // Null context yields null rather than an exception; a null file is passed on unchecked.
        if (context == null) {
            return null;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return getFileProviderUri(context, file);
        }
        return Uri.fromFile(file);
    }

    /**
     * 返回FileProvider类型的Uri
     *
     * @param context Context对象
     * @param file    文件对象
     * @return Uri
     */
    public static Uri getFileProviderUri(Context context, File file) {
        return FileProvider.getUriForFile(context, getFileProviderAuthority(context), file);
    }

    /**
     * 生成FileProvider对应的Authority
     *
     * @param context Context对象
     * @return Authority字符串
     */
    public static String getFileProviderAuthority(Context context) {
        // Must match the authority of the FileProvider declared in the manifest, or getUriForFile
        // throws IllegalArgumentException.
        return context.getPackageName() + ".domob.sdk.fileProvider";
    }
}
