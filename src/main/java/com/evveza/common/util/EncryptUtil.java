package com.evveza.common.util;

import com.evveza.common.YYUtils;

/**
 * Digests the URL signing uses.
 */
public class EncryptUtil {

    /** Upper-case hex MD5 of the text. */
    public static String encryptMD5ToString(String text) {
        // Upper-cased so the digest matches the case the URL signing expects.
        return YYUtils.md5(text).toUpperCase();
    }
}
