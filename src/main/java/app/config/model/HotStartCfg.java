package app.config.model;

import ya.yj.ya.y0.y8_2;

/**
 * Settings used on a hot start. Both fields are plain ints, so they start at 0.
 */
public class HotStartCfg {
    @y8_2(value = "hotStartSplashTime")
    public int splashTime;

    /**
     * An int flag, not a boolean. Its meaning per value is decided by the code that reads it.
     */
    @y8_2(value = "hotStartReqSwitch")
    public int reqSwitch;
}
