/*
 * Holds the single cache-state constant cacheReady, with value 1.
 */
package ad.constant;

/**
 * 广告缓存状态接口，定义缓存状态的常量。
 */
public interface AdCacheState {
    int cacheReady = 1;
}
