/*
 * Decodes Base64 text into a string, using the platform default charset both to read the input and
 * to build the result.
 */
package app.instant.util;

import android.util.Base64;

public class Base64Decoder {

    public static String decode(String text) {
        return new String(Base64.decode(text.getBytes(), Base64.DEFAULT));
    }
}
