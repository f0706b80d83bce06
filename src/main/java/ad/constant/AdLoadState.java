/*
 * Load lifecycle states in order, from 0 (idle) to 4 (cancelled).
 */
package ad.constant;

/**
 * 广告加载状态接口，定义加载状态的常量。
 */
public interface AdLoadState {
    int stateIdle = 0;
    int stateLoading = 1;
    int stateLoaded = 2;
    int stateFailed = 3;
    int stateCancelled = 4;
}
