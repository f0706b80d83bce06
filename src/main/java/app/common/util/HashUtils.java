package app.common.util;

import com.zenvorio.common.Util;

import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Digest helpers; empty or null inputs give "" for String overloads and null for byte arrays.
 */
public class HashUtils {

    public static String toHex(final byte[] bytes) {
        return Util.ConvertHelper.bytesToHex(bytes);
    }


    /**
     * Uses the platform default charset to turn strings into bytes.
     */
    public static String hmacMd5Hex(final String valueToDigest, final String keyToDigest) {
        if(valueToDigest == null || valueToDigest.length() == 0
                || keyToDigest == null || keyToDigest.length() == 0) return "";
        return hmacMd5Hex(valueToDigest.getBytes(), keyToDigest.getBytes());
    }

    /**
     * Calculate the MD5 HMAC from data (in octets) and key (in octets).
     *
     * @param valueToDigest Data to digest.
     * @param keyToDigest   Key to use in HMAC computation.
     * @return HMAC digest.
     */
    public static byte[] hmacMd5(final byte[] valueToDigest, final byte[] keyToDigest) {
        return hmac(valueToDigest, keyToDigest, "HmacMD5");
    }

    public static String hmacMd5Hex(final byte[] valueToDigest, final byte[] keyToDigest) {
        // A null digest from hmacMd5 is passed straight to toHex.
        return toHex(hmacMd5(valueToDigest, keyToDigest));
    }

    /**
     * Calculate the SHA-256 HMAC from data (in octets) and key (in octets).
     *
     * @param valueToDigest Data to digest.
     * @param keyToDigest   Key to use in HMAC computation.
     * @return HMAC digest.
     */
    public static byte[] hmacSha256(final byte[] valueToDigest, final byte[] keyToDigest) {
        return hmac(valueToDigest, keyToDigest, "HmacSHA256");
    }

    public static String hmacSha256Hex(final String valueToDigest, final String keyToDigest) {
        if(valueToDigest == null || valueToDigest.length() == 0
                || keyToDigest == null || keyToDigest.length() == 0) return "";
        // Same empty-input rule as hmacMd5Hex, returning "" instead of null.
        return hmacSha256Hex(valueToDigest.getBytes(), keyToDigest.getBytes());
    }

    public static String hmacSha256Hex(final byte[] valueToDigest, final byte[] keyToDigest) {
        return toHex(hmacSha256(valueToDigest, keyToDigest));
    }

    /**
     * Computes the MD5 hash of the data in the specified byte array
     *
     * @param data of input data.
     * @return MD5Hash value as a byte array.
     */
    public static byte[] md5(final byte[] data) {
        return digest(data, "MD5");
    }

    public static String md5Hex(final String data) {
        // Empty data gives "", not the digest of zero bytes.
        if(data == null || data.length() == 0) return "";
        return md5Hex(data.getBytes());
    }

    public static String md5Hex(final byte[] data) {
        return toHex(md5(data));
    }

    public static byte[] digest(final byte[] valueToDigest, final String algorithm) {
        // Empty input returns null rather than the digest of an empty array.
        if (valueToDigest == null || valueToDigest.length <= 0) return null;
        try {
            final MessageDigest md = MessageDigest.getInstance(algorithm);
                md.update(valueToDigest);
            return md.digest();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return null;
        }
    }

    private static byte[] hmac(final byte[] valueToDigest, final byte[] keyToDigest, final String algorithm) {
        // HMAC requires a non-empty key, so both empty inputs short-circuit to null.
        if(valueToDigest == null || valueToDigest.length == 0
                || keyToDigest == null || keyToDigest.length == 0) return null;
        try {
            final SecretKeySpec key = new SecretKeySpec(keyToDigest, algorithm);
            final Mac mac = Mac.getInstance(algorithm);
            // init must precede doFinal or Mac throws IllegalStateException.
            mac.init(key);
            return mac.doFinal(valueToDigest);
        } catch (InvalidKeyException | NoSuchAlgorithmException e) {
            e.printStackTrace();
            return null;
        }
    }
}
