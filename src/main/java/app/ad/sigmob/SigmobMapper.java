/*
 * Static, stateless lookups that turn int ad types, int categories and SDK name strings into fixed
 * output codes.
 */
package app.ad.sigmob;

/**
 * Sigmob SDK 字段映射.
 */
public final class SigmobMapper {

    /**
     * 把广告类型映射到 Sigmob 使用的类型值, 未知类型返回 0.
     */
    public static int toSdkAdType(int adType) {
        if (adType == 1) {
            return 12;
        } else if (adType == 2) {
            return 10;
        }
        return 0;
    }

    /**
     * 类型 1 映射为 2, 其余映射为 1.
     */
    public static int toSdkCategory(int adCategory) {
        // Only 1 maps to 2; every other value, including 0 and negatives, maps to 1.
        return adCategory == 1 ? 2 : 1;
    }

    /**
     * 把 {@code ad_sdk} 字符串(如 "toutiao"/"baidu")映射到渠道编号, 未知渠道返回 "10001".
     */
    public static String toChannelId(String adSdk) {
        // Comparison calls equals on the literal, so a null adSdk falls through to "10001" without
        // an exception; matching is case-sensitive, so "Baidu" also yields "10001".
        if ("sigmobsdk".equals(adSdk)) {
            return "1";
        } else if ("toutiao".equals(adSdk)) {
            return "2";
        } else if ("guangdiantong".equals(adSdk)) {
            return "3";
        } else if ("kuaishou".equals(adSdk)) {
            return "4";
        } else if ("baidu".equals(adSdk)) {
            return "5";
        }
        return "10001";
    }
}
