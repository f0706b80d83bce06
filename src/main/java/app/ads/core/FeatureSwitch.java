/*
 * A fixed switch: always reports enabled, at level 1.
 */
package app.ads.core;

/**
 * 功能开关
 */
public class FeatureSwitch {

    public static volatile FeatureSwitch INSTANCE = new FeatureSwitch();

    /**
     * 开关是否开启
     */
    public Boolean isEnabled() {
        return true;
    }

    /**
     * 当前配置级别
     */
    public int getLevel() {
        return 1;
    }

}
