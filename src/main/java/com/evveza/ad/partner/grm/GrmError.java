package com.evveza.ad.partner.grm;

/**
 * Error codes 20095 to 20099 used by this adapter; keep them distinct from the 20015 used for
 * unsupported system versions.
 */
public interface GrmError {

    /**
     * 穿山甲的相关配置 为null时
     */
    int GRM_CONFIG_NIL = 20095;

    /**
     * adc的配置某一项 或多项 为null时
     */
    int ADC_CONFIG_NIL = 20096;

    /**
     * 渠道配置错误
     */
    int UNKNOWN_CP = 20097;

    /**
     * 穿山甲广告为空
     */
    int ADS_EMPTY = 20098;

    /**
     * 广告已过滤不请求
     */
    int AD_FILTER = 20099;
}
