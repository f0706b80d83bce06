package ad.config.constant;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 广告类型
 */
@Retention(RetentionPolicy.SOURCE)
public @interface AdTypeCode {

    /**
     * 无
     **/
    int TYPE_NONE = 0;
    /**
     * banner
     **/
    int TYPE_BANNER = 10;
    /**
     * 开屏广告
     **/
    int TYPE_SPLASH = 11;
    /**
     * 插屏广告
     **/
    int TYPE_INTERSTITIAL = 12;
    /**
     * 原生广告
     **/
    int TYPE_NATIVE = 13;
    /**
     * 激励视频
     **/
    int TYPE_REWARD = 14;
    /**
     * 全屏视频
     **/
    int TYPE_FULLSCREEN = 15;

}
