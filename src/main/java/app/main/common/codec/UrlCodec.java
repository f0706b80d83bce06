package app.main.common.codec;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * Play URLs the server sends without "http://" come encoded: Base64 of the URL encrypted with DES
 * under the player's key (its first 8 bytes). Plain http URLs are played as they are.
 */
public final class UrlCodec {

    private UrlCodec() {
    }

    /**
     * DESKeySpec reads the first 8 key bytes and throws for fewer. That, a null key, bad Base64 or
     * bad padding all land in the catch.
     */
    public static String decode(String url, String key) {
        try {
            Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, SecretKeyFactory.getInstance("DES")
                    .generateSecret(new DESKeySpec(key.getBytes(StandardCharsets.UTF_8))));
            return new String(cipher.doFinal(Base64.decode(url, Base64.DEFAULT)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            // On any failure the input comes back unchanged.
            return url;
        }
    }
}
