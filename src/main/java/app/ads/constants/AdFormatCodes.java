/*
 * Ad format ints: the values do not follow declaration order, with VIDEO at 5 and INTERSTITIAL at
 * 4.
 */
package app.ads.constants;

public interface AdFormatCodes {

    int FORMAT_NONE = 0;

    int FORMAT_VIDEO = 5;
    // 全屏广告
    int FORMAT_INTERSTITIAL = 4;
    // banner广告
    int FORMAT_BANNER = 6;
    // native广告
    int FORMAT_NATIVE = 7;
    // splash广告
    int FORMAT_SPLASH = 8;
}
