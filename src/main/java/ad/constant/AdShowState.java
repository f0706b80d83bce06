/*
 * Display states numbered 0 to 5, from none through expired.
 */
package ad.constant;

/**
 * 广告展示状态接口，定义展示状态的常量。
 */
public interface AdShowState {
    int showNone = 0;
    int showPending = 1;
    int showDisplayed = 2;
    int showClosed = 3;
    int showClicked = 4;
    int showExpired = 5;
}
