package app.ad.tgssp.loader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.util.Base64;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;

import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

/** The Jumo win-price cipher: an encrypted price decrypts back with the same keys, and a changed signature is refused. */
@RunWith(RobolectricTestRunner.class)
public class PriceCipherTest {

    /**
     * Both keys come from fixed bytes, so encryption and decryption in a test always use identical
     * keys.
     */
    private final SecretKey encryption = new SecretKeySpec("enc-key-made-in-test".getBytes(), "HmacSHA1");
    private final SecretKey integrity = new SecretKeySpec("int-key-made-in-test".getBytes(), "HmacSHA1");

    private byte[] cipher(String price) {
        String text = PriceCipher.encryptPrice(encryption, integrity, price, "imp-0001");
        assertNotNull(text);
        // encryptPrice returns a non-standard Base64 text; it is converted before Android's
        // decoder reads it.
        return Base64.decode(PriceCipher.toStandardBase64(text), Base64.DEFAULT);
    }

    @Test
    public void priceIsPaddedToEightDigitsAndDecryptsBack() {
        byte[] plain = PriceCipher.decryptPrice(cipher("1234"), encryption, integrity);
        // A 4-digit price comes back left-padded with zeros to 8 characters: "1234" becomes
        // "00001234".
        assertEquals("00001234", new String(plain, StandardCharsets.UTF_8));
    }

    @Test
    public void aChangedSignatureIsRefused() {
        byte[] text = cipher("987");
        // Flipping the low bit of byte 8 is the change; the failed check gives null rather than a
        // garbled price.
        text[8] ^= 1;
        assertNull(PriceCipher.decryptPrice(text, encryption, integrity));
    }
}
