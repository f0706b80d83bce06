package app.sdk.ad.core.util;

import android.util.Base64;

/**
 * Turns cipher bytes into the text a price macro carries (Base64, one line).
 */
public class ByteCodec {

    public static String encode(byte[] data) {
        // NO_WRAP leaves out line breaks; the standard alphabet's '+', '/' and '=' stay as they
        // are.
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
