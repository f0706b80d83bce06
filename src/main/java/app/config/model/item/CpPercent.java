package app.config.model.item;

import ya.yj.ya.y0.y8_2;

/**
 * The percent is a float. Its range, whether 0 to 1 or 0 to 100, is not fixed here.
 */
public class CpPercent {
    @y8_2(value = "cp")
    public String cp;

    @y8_2(value = "percent")
    public float percent;
}
