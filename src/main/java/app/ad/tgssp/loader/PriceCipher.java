/*
 * Encrypts and decrypts an auction winning price as a byte packet laid out as 8 masked price
 * bytes, a 4-byte signature, then the auction id bytes used as the IV. The mask is HMAC-SHA1 of
 * the IV under the encryption key. The signature is HMAC-SHA1 of the price plus the IV under the
 * integrity key. encryptPrice also Base64-encodes and strips padding. encryptPriceWithDefaults
 * reads the three static strings, so they must be set before it runs.
 */
package app.ad.tgssp.loader;

import android.util.Base64;

import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.Mac;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

public class PriceCipher {

  /**
   * The price takes bytes 0 to 7 and the signature bytes 8 to 11. HMAC-SHA1 yields 20 bytes, so
   * copying the digest to HMAC_SIZE keeps all of it.
   */
  private static final int PRICE_SIZE = 8;
  private static final int SIGNATURE_SIZE = 4;
  private static final int HMAC_SIZE = 20;

  public static String encryptionKey = "";
  public static String impressionId = "";
  public static String integrityKey = "";

  private PriceCipher() {
  }


  /**
   * Takes the raw packet, which is the Base64-decoded form of encryptPrice's output. A packet
   * shorter than 12 bytes throws inside the try, and both that and a signature mismatch return
   * null.
   */
  public static byte[] decryptPrice(byte[] pWinningPriceCipher, SecretKey pEncrytionKey, SecretKey pIntegrityKey) {
    try {
      int len = pWinningPriceCipher.length - PRICE_SIZE - SIGNATURE_SIZE;
      byte[] iv = Arrays.copyOfRange(pWinningPriceCipher, PRICE_SIZE + SIGNATURE_SIZE, pWinningPriceCipher.length);

      Mac digester = Mac.getInstance("HmacSHA1");

      digester.reset();
      digester.init(pEncrytionKey);
      digester.update(iv);

      byte[] digest = digester.doFinal();
      digest = Arrays.copyOf(digest, HMAC_SIZE);

      byte[] plaintextStr = new byte[PRICE_SIZE];
      // Only the first 8 digest bytes act as the mask. XOR with the same bytes encryptPrice used
      // restores the price characters.
      for (int count = 0; count < PRICE_SIZE; ++count) {
        plaintextStr[count] = (byte) (digest[count] ^ pWinningPriceCipher[count]);
      }

      digester.reset();
      digester.init(pIntegrityKey);
      // Feeding the plaintext and then the IV hashes the same byte sequence that encryptPrice
      // signs as one concatenated array, so both sides agree.
      digester.update(plaintextStr);
      digester.update(iv);
      byte[] integrityHash = digester.doFinal();

      integrityHash = Arrays.copyOf(integrityHash, SIGNATURE_SIZE);

      // the signature is compared, and the price is only returned when it matches
      byte[] signature = Arrays.copyOfRange(pWinningPriceCipher, PRICE_SIZE, PRICE_SIZE + SIGNATURE_SIZE);
      // MessageDigest.isEqual checks the whole arrays rather than returning at the first differing
      // byte.
      boolean isEqual = MessageDigest.isEqual(signature, integrityHash);
      if (!isEqual) {
        return null;
      }

      return plaintextStr;
    } catch (Exception e) {
      e.printStackTrace();
    }

    return null;
  }


  public static String encryptPrice(SecretKey pEncrytionKey, SecretKey pIntegrityKey,
                                    String pWinloss, String pAuctionId) {
    try {
      // 处理摘要
      byte[] iv = pAuctionId.getBytes();

      Mac digestMac = Mac.getInstance("HmacSHA1");

      digestMac.reset();
      digestMac.init(pEncrytionKey);
      digestMac.update(iv);

      byte[] digest = digestMac.doFinal();
      digest = Arrays.copyOf(digest, HMAC_SIZE);

      // 处理价格, 填补字节以获得预设字节数
      String winloss = "";
      // Example: "123" is left-padded to "00000123", while "1234567890" is cut to "12345678". Only
      // the first 8 bytes of the result are masked and signed.
      if (pWinloss.length() >= PRICE_SIZE) {
        winloss = pWinloss.substring(0, PRICE_SIZE);
      } else {
        for (int count = 0; count < PRICE_SIZE - pWinloss.length(); ++count) {
          winloss += "0";
        }
        winloss += pWinloss;
      }

      byte[] plaintext = winloss.getBytes();

      byte[] ciphertextStr = new byte[PRICE_SIZE];
      for (int count = 0; count < PRICE_SIZE; ++count) {
        ciphertextStr[count] = (byte) (digest[count] ^ plaintext[count]);
      }

      // 处理签名
      byte[] signText = new byte[PRICE_SIZE + iv.length];
      System.arraycopy(plaintext, 0, signText, 0, PRICE_SIZE);
      System.arraycopy(iv, 0, signText, PRICE_SIZE, iv.length);

      digestMac.reset();
      digestMac.init(pIntegrityKey);
      digestMac.update(signText, 0, signText.length);

      byte[] signature = digestMac.doFinal();
      signature = Arrays.copyOf(signature, SIGNATURE_SIZE);

      // 拼接其它各部分
      byte[] encryptionText = new byte[PRICE_SIZE + SIGNATURE_SIZE + iv.length];
      System.arraycopy(ciphertextStr, 0, encryptionText, 0, PRICE_SIZE);
      System.arraycopy(signature, 0, encryptionText, PRICE_SIZE, SIGNATURE_SIZE);
      System.arraycopy(iv, 0, encryptionText, PRICE_SIZE + SIGNATURE_SIZE, iv.length);

      String encrypted = new String(Base64.encode(encryptionText, Base64.URL_SAFE), "UTF-8");

      return toWebSafeBase64(encrypted);
    } catch (Exception e) {
      e.printStackTrace();
    }

    return null;
  }


  /**
   * Builds both HMAC keys from the bytes of the static key strings and uses impressionId as the
   * auction id.
   */
  public static String encryptPriceWithDefaults(String winloss) {
    return encryptPrice(new SecretKeySpec(encryptionKey.getBytes(), "HmacSHA1"),
      new SecretKeySpec(integrityKey.getBytes(), "HmacSHA1"), winloss, impressionId);
  }


  /**
   * Restores '+' and '/' and re-adds padding from the length mod 4. A 30-character string (30 % 4
   * = 2) gets "==", 31 gets "=", and a multiple of 4 gets none.
   */
  public static String toStandardBase64(String arg) {
    String padding = "";
    if (arg.length() % 4 == 2) {
      padding = "==";
    } else if (arg.length() % 4 == 3) {
      padding = "=";
    }

    return arg.replace('-', '+').replace('_', '/') + padding;
  }


  /**
   * Removes every '=' along with swapping the two characters, so toStandardBase64 has to recompute
   * the padding from length.
   */
  public static String toWebSafeBase64(String arg) {
    return arg.replace('+', '-').replace('/', '_').replace("==", "").replace("=", "");
  }

}
