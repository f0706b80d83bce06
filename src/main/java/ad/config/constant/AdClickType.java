package ad.config.constant;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 点击行为
 */
@Retention(RetentionPolicy.SOURCE)
public @interface AdClickType {
    /***无*/
    int CLICK_NONE = 0;
    /***跳转*/
    int CLICK_JUMP = 1;
    /***下载*/
    int CLICK_DOWNLOAD = 2;
    /***跳转和下载*/
    int CLICK_BOTH = 3;
    /***自定义*/
    int CLICK_CUSTOM = 4;

}
