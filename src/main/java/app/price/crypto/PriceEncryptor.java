/*
 * Turns a price string into ciphertext text using one of three schemes: AES in CBC mode shown as
 * lowercase hex, AES in ECB mode shown as URL-safe Base64 or through ByteCodec, and RC4 through
 * YYUtils shown as URL-safe Base64. All methods are static and share no state. The CBC path runs
 * encryptToHex, then encryptAesCbcHex, then aesCbcEncrypt and toHexUpper. Failures come back as an
 * empty string on the hex path, and as "0" for the ECB methods and when RC4 yields null, instead
 * of being thrown.
 */
package app.price.crypto;

import android.util.Base64;

import com.evveza.common.YYUtils;

import java.security.Key;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import app.sdk.ad.core.util.ByteCodec;

/**
 * java的加密
 */
public class PriceEncryptor {

    /**
     * 价格转换为加密密文
     *
     * @param price     待加密的明文（价格）
     * @param secretKey 密钥
     * @return 加密后的密文
     */
    public static String encryptToHex(String price, String secretKey) {
        String realUrl = "";
        if (secretKey != null && price != null) {
            // aes/cbc/pkcs5padding
            try {
                // A key whose length is not 16 makes aesCbcEncrypt return null. toHexUpper then
                // throws on the null array, and the catch below turns that into an empty string.
                realUrl = encryptAesCbcHex(price.getBytes(), secretKey);
            } catch (Exception e) {
                e.printStackTrace();
                realUrl = "";
            }
        }
        return realUrl;
    }

    public static String encryptAesEcbBase64(String input, String key) {
        try {
            byte[] keyValue = key.getBytes();

            // The key string's bytes are used directly, so they must number 16, 24 or 32. Any
            // other length throws, and the catch returns "0".
            Key keySpec = new SecretKeySpec(keyValue,  "AES");
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, keySpec);
            // URL_SAFE swaps '+' and '/' for '-' and '_', and NO_WRAP keeps the result on one
            // line.
            return Base64.encodeToString(cipher.doFinal(input.getBytes()), Base64.URL_SAFE | Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
            return "0";
        }
    }

    public static String encryptAesEcbEncoded(String input, String key) {
        try {
            byte[] keyValue = key.getBytes();

            Key keySpec = new SecretKeySpec(keyValue,  "AES");
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, keySpec);
            // Produces the same ciphertext as encryptAesEcbBase64. Only the text form of the bytes
            // differs, and ByteCodec produces it.
            return ByteCodec.encode(cipher.doFinal(input.getBytes()));
        } catch (Exception e) {
            e.printStackTrace();
            return "0";
        }
    }


    private static String toHexUpper(byte[] src) {
        StringBuilder stringBuilder = new StringBuilder();
        for (byte b : src) {
            // Masking with 0xFF stops sign extension, so byte -1 becomes "ff" and not "ffffffff".
            // One-digit results such as "a" get a leading zero.
            String hv = Integer.toHexString(b & 0xFF);
            if (hv.length() == 1) {
                stringBuilder.append("0").append(hv);
            } else {
                stringBuilder.append(hv);
            }
        }
        return stringBuilder.toString().toUpperCase();
    }

    /**
     * AES加密
     *
     * @param price     要加密的内容
     * @param secretKey 加密密钥
     * @return 加密结果
     */
    private static String encryptAesCbcHex(byte[] price, String secretKey) throws Exception {
        if (secretKey == null || price == null) {
            return null;
        }
        byte[] dataByte = aesCbcEncrypt(price, secretKey);
        String result = toHexUpper(dataByte);
        // toHexUpper uppercases and this lowercases again, so the result is lowercase hex with two
        // characters per ciphertext byte.
        return result.toLowerCase();
    }

    /**
     * AES加密
     *
     * @param price     要加密的内容
     * @param secretKey 加密密钥
     * @return 加密结果字节数组
     * @throws Exception
     */
    private static byte[] aesCbcEncrypt(byte[] price, String secretKey) throws Exception {

        if (secretKey == null || price == null) {
            return null;
        }
        // The length is checked in chars, but the key and IV are built from the encoded bytes.
        // Those same 16 bytes serve as both key and IV, so equal price and key always give equal
        // output.
        if (secretKey.length() != 16) {
            return null;
        }
        byte[] raw = secretKey.getBytes();
        SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, skeySpec, new IvParameterSpec(secretKey.getBytes()));
        // PKCS5 padding adds 1 to 16 bytes. A 5-byte price therefore gives 16 ciphertext bytes,
        // which is 32 hex characters.
        byte[] encrypted = cipher.doFinal(price);
        return encrypted;
    }

    /**
     * 将价格使用RC4算法加密并且转换为Base64密文
     *
     * @param price     价格
     * @param secretKey 加密密钥
     * @return encrypted 加密后的Base64密文
     */
    public static String encryptRc4Base64(String price, String secretKey) {

        byte[] iv = YYUtils.encryptWithRC4(price, secretKey);
        if (iv == null) {
            return "0";
        }

        // Without NO_WRAP the encoder inserts line breaks, which the replacements below strip
        // together with any spaces.
        String base64 = Base64.encodeToString(iv, Base64.URL_SAFE);
        if (base64 != null) {
            base64 = base64.replaceAll(" ", "");
            base64 = base64.replaceAll("\n", "");
        }
        return base64;
    }


}
