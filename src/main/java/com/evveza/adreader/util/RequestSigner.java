/*
 * Thin aliases: all three methods return ApiSigner.sign of their argument, so a path, a token or a
 * parameter string with the same text gets the same signature.
 */
package com.evveza.adreader.util;

import android.content.Context;

/**
 * The signing calls of the ad-reader requests, made by ApiSigner.
 */
public class RequestSigner {

    public static String signUrl(Context context, String path) {
        return ApiSigner.sign(context, path);
    }

    public static String signToken(Context context, String text) {
        return ApiSigner.sign(context, text);
    }

    public static String signParams(Context context, String params) {
        return ApiSigner.sign(context, params);
    }
}
