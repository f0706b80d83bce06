/*
 * Two mode values: 0 for default and 1 for preload.
 */
package ad.constant;

/**
 * 广告环境接口，定义广告环境的模式常量。
 */
public interface AdMode {
    int modeDefault = 0;
    int modePreload = 1;
}
