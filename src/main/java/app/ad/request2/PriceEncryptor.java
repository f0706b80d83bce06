/*
 * Masks an 8-byte price with two HMAC-SHA1 keys and unmasks it again. The HMAC of the impression
 * id under the encryption key gives a mask that is XORed with the price bytes. The first 4 bytes
 * of the HMAC of the price then the id, under the integrity key, form a tag. The output is 8
 * masked bytes, 4 tag bytes and then the id bytes, encoded as unpadded web-safe Base64.
 * encryptDefaultPrice reads both keys and the id from the public static fields, so those fields
 * must be set before it is called.
 */
package app.ad.request2;

import android.util.Base64;

import java.util.Arrays;

import javax.crypto.Mac;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

public class PriceEncryptor {

    public static String encryptionKey = "";

    public static String integrityKey = "";

    public static String impressionId = "";

    private PriceEncryptor() {
    }

    private static final int PRICE_LENGTH = 8;
    private static final int TAG_LENGTH = 4;
    private static final int SHA1_LENGTH = 20;

    /**
     * Expects the raw decoded bytes, not the Base64 string that encryptPrice returns; returns null
     * on a tag mismatch or any exception.
     */
    public static byte[] decryptPrice(byte[] ciphertext, SecretKey encryptionKey, SecretKey integrityKey) {
        try {
            int messageLength = (ciphertext.length - PRICE_LENGTH - TAG_LENGTH);
            // Bytes from offset 12 (8 price plus 4 tag) to the end are the impression id; input
            // shorter than 12 bytes makes copyOfRange throw, which ends in null.
            byte[] iv = Arrays.copyOfRange(ciphertext, 12, ciphertext.length);

            byte[] plainText = new byte[PRICE_LENGTH];
            byte[] computedSignature;

            Mac hmac = Mac.getInstance("HmacSHA1");

            hmac.reset();
            hmac.init(encryptionKey);
            hmac.update(iv);

            byte[] priceMask = Arrays.copyOf(hmac.doFinal(), SHA1_LENGTH);

            for (int p = 0; p < PRICE_LENGTH; p++) {
                // XOR with the same mask undoes the masking applied in encryptPrice.
                plainText[p] = (byte) (priceMask[p] ^ ciphertext[p]);
            }

            hmac.reset();
            hmac.init(integrityKey);
            // Price first and then id, the same order encryptPrice uses for signedData, or the
            // tags never match.
            hmac.update(plainText);
            hmac.update(iv);

            computedSignature = Arrays.copyOf(hmac.doFinal(), TAG_LENGTH);

            byte[] signature = Arrays.copyOfRange(ciphertext, PRICE_LENGTH, TAG_LENGTH + PRICE_LENGTH);

            if (!Arrays.equals(signature, computedSignature)) {
                return null;
            }
            return plainText;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String encryptPrice(SecretKey encryptionKey, SecretKey integrityKey, String price, String impressionId) {
        try {
            byte[] iv = impressionId.getBytes();
            Mac hmacSHA1 = Mac.getInstance("HmacSHA1");
            hmacSHA1.reset();
            hmacSHA1.init(encryptionKey);
            hmacSHA1.update(iv);
            byte[] priceMask = Arrays.copyOf(hmacSHA1.doFinal(), SHA1_LENGTH);
            String sPrice = "";
            // Pads or cuts the price to exactly 8 characters: "123" becomes "00000123" and
            // "123456789" becomes "12345678".
            if (price.length() >= PRICE_LENGTH) {
                sPrice = price.substring(0, PRICE_LENGTH);
            } else {
                for (int i = 0; i < PRICE_LENGTH - price.length(); ++i) {
                    sPrice = sPrice + "0";
                }
                sPrice = sPrice + price;
            }
            byte[] priceBytes = sPrice.getBytes();
            byte[] ecryptedPrice = new byte[PRICE_LENGTH];
            for (int i = 0; i < PRICE_LENGTH; ++i) {
                ecryptedPrice[i] = (byte) (priceBytes[i] ^ priceMask[i]);
            }
            // Signed data is the 8 price bytes followed by the id bytes.
            byte[] signedData = new byte[iv.length + PRICE_LENGTH];
            int i = 0;
            System.arraycopy(priceBytes, 0, signedData, i, PRICE_LENGTH);
            i += PRICE_LENGTH;
            System.arraycopy(iv, 0, signedData, i, iv.length);
            hmacSHA1.reset();
            hmacSHA1.init(integrityKey);
            hmacSHA1.update(signedData);
            byte[] sig = Arrays.copyOf(hmacSHA1.doFinal(), TAG_LENGTH);
            i = 0;
            // encrypted price (8) | signature (4) | impression id
            byte[] cipherText = new byte[iv.length + PRICE_LENGTH + TAG_LENGTH];
            System.arraycopy(ecryptedPrice, 0, cipherText, i, PRICE_LENGTH);
            i += PRICE_LENGTH;
            System.arraycopy(sig, 0, cipherText, i, TAG_LENGTH);
            i += TAG_LENGTH;
            System.arraycopy(iv, 0, cipherText, i, iv.length);
            // Encodes with the URL-safe Base64 alphabet, then toWebSafeBase64 removes the padding.
            String p2 = new String(Base64.encode(cipherText, Base64.URL_SAFE), "UTF-8");
            return toWebSafeBase64(p2);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String encryptDefaultPrice(String price) {
        SecretKey encryptionKey = new SecretKeySpec(PriceEncryptor.encryptionKey.getBytes(), "HmacSHA1");
        SecretKey integrityKey = new SecretKeySpec(PriceEncryptor.integrityKey.getBytes(), "HmacSHA1");

        return PriceEncryptor.encryptPrice(encryptionKey, integrityKey, price, PriceEncryptor.impressionId);
    }

    /**
     * Reverses toWebSafeBase64: a length of 2 mod 4 (for example 22 characters) gets "==", 3 mod 4
     * gets "=", and 0 or 1 mod 4 gets nothing.
     */
    public static String toStandardBase64(String base64) {
        String out = base64;
        String pad = "";
        if (out.length() % 4 == 2) pad = "==";
        else if (out.length() % 4 == 3) pad = "=";
        out = out.replace('-', '+');
        out = out.replace('_', '/');
        out += pad;
        return out;
    }

    public static String toWebSafeBase64(String base64) {
        String out = base64;
        out = out.replace('+', '-');
        out = out.replace('/', '_');
        // Taken together, these two replaces remove every '=', not only a trailing one.
        out = out.replace("==", "");
        out = out.replace("=", "");
        return out;
    }
}
