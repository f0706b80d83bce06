/*
 * Status values step by two: 0, 2, 4 and 6.
 */
package ad.constant;

/**
 * 广告状态接口，定义广告状态的常量。
 */
public interface AdStatus {
    int statusNone = 0;
    int statusLoading = 2;
    int statusLoaded = 4;
    int statusShown = 6;
}
