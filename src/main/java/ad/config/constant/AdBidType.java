package ad.config.constant;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 竞价使用
 */
@Retention(RetentionPolicy.SOURCE)
public @interface AdBidType {
    /**
     * 无
     **/
    int BID_NONE = 0;
    /**
     * 第一
     **/
    int BID_FIRST = 1;
    /**
     * 第二
     **/
    int BID_SECOND = 2;
    /**
     * 第三
     **/
    int BID_THIRD = 3;

}
