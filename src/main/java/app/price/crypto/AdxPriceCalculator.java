/*
 * Provides two static price helpers. encryptPrice turns an integer price into its decimal text,
 * encrypts it with AES under a 16-character key and returns lowercase hex, or null on any bad key
 * or failure. calculateSecondPrice works out a settlement price from the real eCPM, the
 * second-ranked price and a wind percent. It blends toward the real price using the configured
 * "qhapi" percent, scales by the wind percent, and caps the result.
 */
package app.price.crypto;

import com.evveza.common.YYLog;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import ad.config.AdManager2;
import app.ad.config3.AdPercent;

public class AdxPriceCalculator {

    public static final String TAG = "CommonAdxPriceUtils";
    public static final String AES_KEY = "PLACEHOLDER_KEY0";

    /**
     * 使用16位aes密钥进行加密
     *
     * @param price     价格
     * @param secretKey 密钥
     * @return 加密后的hex
     */
    public static String encryptPrice(int price, String secretKey){
        String logInfo = "encrypt price: " + price + " secretKey：" + secretKey;
        if(secretKey == null){
            YYLog.logD(TAG, "加密key为空 price: " + price);
            return null;
        }

        // The length is checked in characters, and the UTF-8 bytes become the AES key, so 16
        // single-byte characters give a 128-bit key.
        if(secretKey.length() != 16){
            YYLog.logD(TAG, "Key长度不是16位 length:" + secretKey.length());
            return null;
        }

        try {
            byte[] raw = secretKey.getBytes(StandardCharsets.UTF_8);
            SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            // Mode 1 is Cipher.ENCRYPT_MODE; ECB with PKCS5 padding means a short price string
            // such as "250" yields one 16-byte block, or 32 hex characters.
            cipher.init(1, skeySpec);
            byte[] encrypted = cipher.doFinal(String.valueOf(price).getBytes(StandardCharsets.UTF_8));
            return toHex(encrypted);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static float getDefaultPercent(){
        float percent = AdPercent.getPercent("qhapi");
        // A missing configured percent of 0 becomes 1, which settles at the full real price.
        if(percent == 0){
            percent = 1f;
        }
        return percent;
    }

    /**
     * 计算二价结算价格
     *
     * @param ecpm         广告返回的真实价格
     * @param offerEcpm    广告的报价
     * @param price        排名第二的价格
     * @param windPercent  给定的分成比例
     * @return 结算价格
     */
    public static int calculateSecondPrice(int ecpm, int offerEcpm, int price, float windPercent){
        int realPrice = 0;
        // With no second price the result is ecpm divided by windPercent, and ecpm is capped at
        // 1000 first, e.g. ecpm 1200 with 0.75 gives 1000 / 0.75 = 1333.
        if(price <= 0){
            realPrice = (int) (ecpm / windPercent);
            if(ecpm > 1000){
                realPrice = (int) (1000 / windPercent);
            }

            if(AdManager2.config.debug){
                String log = "开始启航二价处理 启航报价：" + offerEcpm +
                        " 启航真实价格: "+ ecpm +
                        " 排名第二价格: " + price +
                        " windPercent：" + windPercent +
                        " 排名第二的价格：" + price +
                        " 结算价格：" + realPrice;
            }
            return realPrice;
        }

        float percent = getDefaultPercent();
        // Moves from the second price toward ecpm by percent, then divides by windPercent: price
        // 300, ecpm 500, percent 0.5, wind 0.75 gives (300 + 100) / 0.75 = 533.
        realPrice = (int) ((price + ((ecpm - price) * percent)) / windPercent);
        // 结算价格最多为第二名价格的6倍
        if(realPrice / (float) price > 6){
            // For example, price 10, ecpm 1000, percent 1 and wind 0.85 would give 1176, which is
            // cut down to 60.
            realPrice = price * 6;
        }

        if(AdManager2.config.debug){
            String log = "开始启航二价处理 启航报价：" + offerEcpm +
                    " 启航真实价格: "+ ecpm +
                    " 排名第二价格: " + price +
                    " 百分比：" + percent +
                    " windPercent：" + windPercent +
                    " 排名第二的价格：" + price +
                    " 结算价格：" + realPrice;
        }
        return realPrice;
    }


    private static String toHex(byte[] buf) {
        StringBuilder result = new StringBuilder(2 * buf.length);
        for (byte b : buf) {
            String h = Integer.toHexString(b & 0xFF);
            // Each byte is masked to 0–255 and padded to two digits, so 0x0A becomes "0a" and the
            // output is always twice the input length.
            result.append(h.length() == 1 ? "0" + h : h);
        }
        return result.toString();
    }

}
