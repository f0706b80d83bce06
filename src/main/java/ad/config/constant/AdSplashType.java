package ad.config.constant;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 开屏广告样式
 */
@Retention(RetentionPolicy.SOURCE)
public @interface AdSplashType {

    /***常规*/
    int SPLASH_NORMAL = 0;
    /***跳过*/
    int SPLASH_SKIP = 1;
    /***全屏*/
    int SPLASH_FULL = 2;
    /***自适应*/
    int SPLASH_AUTO = 3;
    /***自定义*/
    int SPLASH_CUSTOM = 4;

}
