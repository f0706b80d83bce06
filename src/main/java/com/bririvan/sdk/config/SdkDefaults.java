package com.bririvan.sdk.config;

import java.util.concurrent.TimeUnit;

/**
 * 定义SDK默认值
 */
public class SdkDefaults {

    /**
     * SDK http连接超时
     */
    public static int connectTimeoutMs = (int) (3.5 * 1000);

    /**
     * SDK http读超时
     */
    public static int readTimeoutMs = (int) (3.5 * 1000);

    /**
     * SDK http写超时
     */
    public static int writeTimeoutMs = (int) (3.5 * 1000);
    /**
     * SDK 总超时
     */
    public static int callTimeoutMs = (int) (3.5 * 1000);
    /**
     * 默认超时
     */
    public static int loadTimeoutMs = (int) (3.5 * 1000);

    /**
     * 开屏请求超时
     */
    public static int splashReqTimeout = loadTimeoutMs;

    /**
     * 信息流请求超时
     */
    public static int feedReqTimeout = loadTimeoutMs;

    /**
     * banner请求超时
     */
    public static int bannerReqTimeout = loadTimeoutMs;

    /**
     * 插屏请求超时
     */
    public static int interactionReqTimeout = loadTimeoutMs;

    /**
     * 激励视频和全屏广告请求超时
     */
    public static int rewardVideoReqTimeout = loadTimeoutMs;

    /**
     * 缓存的广告过期时间
     */
    public static long cacheExpireMs = TimeUnit.MINUTES.toMillis(50);

    /**
     * 最大为25次
     */
    public static int maxRetryCount = 25;

    /**
     * 重试间隔设置为15秒
     */
    public static long retryIntervalMs = TimeUnit.SECONDS.toMillis(15);

}
