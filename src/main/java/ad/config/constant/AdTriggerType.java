package ad.config.constant;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 广告展现的触发动作
 */
@Retention(RetentionPolicy.SOURCE)
public @interface AdTriggerType {

    /**
     * 自动触发
     **/
    int TRIGGER_AUTO = 1;
    /**
     * 手动触发
     **/
    int TRIGGER_MANUAL = 2;
    /**
     * 定时器
     **/
    int TRIGGER_TIMER = 3;
    /**
     * 触屏滑动
     **/
    int TRIGGER_SCROLL = 4;
    /**
     * 点击
     **/
    int TRIGGER_TOUCH = 5;
    /**
     * 退出
     **/
    int TRIGGER_EXIT = 6;
    /**
     * 其他触发方式
     **/
    int TRIGGER_OTHER = 7;

}
