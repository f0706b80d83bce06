package app.config.model.item;

import ya.yj.ya.y0.y8_2;

/**
 * An int switch, not a boolean.
 */
public class SlideConfig {
    /* 滑动开关*/
    @y8_2(value = "slideSwitch")
    public int slideSwitch;
}
