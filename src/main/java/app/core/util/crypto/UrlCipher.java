package app.core.util.crypto;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * Play URLs the server sends encrypted: Base64 of DES (ECB, PKCS5) under the key the player
 * passes (its first 8 bytes). A value that does not decrypt is used as it came.
 */
public final class UrlCipher {

    public static String decrypt(String url, String key) {
        try {
            Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, SecretKeyFactory.getInstance("DES")
                    .generateSecret(new DESKeySpec(key.getBytes(StandardCharsets.UTF_8))));
            return new String(cipher.doFinal(Base64.decode(url, Base64.DEFAULT)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return url;
        }
    }
}
