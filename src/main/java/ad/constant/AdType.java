/*
 * Ad type ints: 0 means none, and 10 to 16 cover the built-in ad formats.
 */
package ad.constant;

/**
 * 广告类型接口，定义广告类型的常量。
 */
public interface AdType {
    int typeNone = 0;

    int typeSplash = 10;
    int typeInterstitial = 11;

    int typeReward = 12;

    int typeFeed = 13;
    int typeNative = 14;

    int typeDraw = 15;
    int typeFullScreen = 16;

    /**
     * Vendor types run without gaps from 60 to 70, eleven values in all.
     */
    int typeVendorOne = 60;
    int typeVendorTwo = 61;
    int typeVendorThree = 62;
    int typeVendorFour = 63;
    int typeVendorFive = 64;
    int typeVendorSix = 65;
    int typeVendorSeven = 66;
    int typeVendorEight = 67;
    int typeVendorNine = 68;
    int typeVendorTen = 69;
    int typeVendorEleven = 70;
}
