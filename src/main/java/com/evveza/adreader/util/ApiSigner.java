/*
 * Static helpers that build request signatures and encoded values. Every sign variant funnels into
 * one MD5 over the text plus the package name, and every encode variant into one Base64 call, so a
 * change to either base method changes all its callers at once. getSignature and the mark methods
 * read package and system facts instead.
 */
package com.evveza.adreader.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Base64;

import com.evveza.common.YYUtils;

import java.nio.charset.StandardCharsets;

/**
 * Request signing and value encoding for the app's own backend. Signatures are the lower-case MD5 of
 * the signed text joined to the package name; values are sent as URL-safe Base64 of their UTF-8
 * bytes, which the backend decodes.
 */
public class ApiSigner {

    /** Signature of a signed text (query string, path, payload or token). */
    public static String sign(Context context, String text) {
        // A null text is treated as empty; for text a=1 the hashed input is a=1& followed by the
        // package name.
        return YYUtils.md5((text == null ? "" : text) + "&" + context.getPackageName());
    }

    public static String signToken(Context context, String text) {
        return sign(context, text);
    }

    public static String signPayload(Context context, String text) {
        return sign(context, text);
    }

    public static String signUrl(Context context, String path) {
        return sign(context, path);
    }

    public static String signParams(Context context, String params) {
        return sign(context, params);
    }

    /** URL-safe Base64 of the value's UTF-8 bytes. */
    public static String encrypt(Context context, String value) {
        return encode(context, value);
    }

    public static String encode(Context context, String value) {
        // NO_WRAP keeps the output on one line, and URL_SAFE uses - and _ in place of + and /, so
        // the value fits in a query string; null is treated as an empty value.
        return Base64.encodeToString((value == null ? "" : value).getBytes(StandardCharsets.UTF_8), Base64.URL_SAFE | Base64.NO_WRAP);
    }

    /** MD5 of the app's signing certificate, "" when it cannot be read. */
    public static String getSignature(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            // Only the first certificate is hashed; a package with none gives the same empty
            // result as a failed lookup.
            if (info.signatures == null || info.signatures.length == 0) {
                return "";
            }
            return YYUtils.md5(info.signatures[0].toCharsString());
        } catch (Exception e) {
            return "";
        }
    }

    /** Time of the system build in seconds, the update mark exchanges ask for. */
    public static String getUpdateMark(Context context) {
        // Build.TIME is in milliseconds, and integer division keeps whole seconds, so
        // 1500000000999 becomes 1500000000. The context is not used.
        return String.valueOf(Build.TIME / 1000);
    }

    public static String getUpgradeMark(Context context) {
        return getUpdateMark(context);
    }
}
