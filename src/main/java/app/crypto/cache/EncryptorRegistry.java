/*
 * Holds one static Checker that decides whether encryption is enabled, plus a UTF-8 string helper.
 * The checker starts as DefaultChecker, which always reports false, and register can replace it
 * once. isEnabled delegates to whichever checker is current.
 */
package app.crypto.cache;

import android.content.Context;

import java.io.UnsupportedEncodingException;

public final class EncryptorRegistry {

    private static Checker encryptor = new DefaultChecker();

    private static boolean initialized = false;

    public interface Checker {
        boolean isAvailable(Context context);
    }

    public static class DefaultChecker implements Checker {

        @Override
        public boolean isAvailable(Context context) {
            return false;
        }
    }

    // Only the first call takes effect; a null checker keeps the default.
    public static void register(Checker encryptor) {
        if (initialized) {
            return;
        }
        if (encryptor != null) {
            EncryptorRegistry.encryptor = encryptor;
        }
        initialized = true;
    }

    public static byte[] toBytes(String text) {
        byte[] bytes = null;
        try {
            // Null or empty text yields null rather than an empty array.
            if (text != null && text.length() > 0) {
                bytes = text.getBytes("UTF-8");
            }
        } catch (UnsupportedEncodingException e) {
            bytes = text.getBytes();
        }
        return bytes;
    }

    public static boolean isEnabled(Context context) {
        return encryptor.isAvailable(context);

    }
}
