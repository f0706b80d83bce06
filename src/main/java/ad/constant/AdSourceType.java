/*
 * Source kinds numbered 0 to 4, plus a separate test value of 101.
 */
package ad.constant;

/**
 * 广告源接口，定义广告源类型的常量。
 */
public interface AdSourceType {
    int sourceNone = 0;
    int sourceNetwork = 1;
    int sourceCache = 2;
    int sourceThirdParty = 3;
    int sourceHouse = 4;
    int sourceTest = 101;
}
