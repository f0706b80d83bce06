package app.config.model.item;

import ya.yj.ya.y0.y8_2;

/**
 * The key is cntPeriod while the field is spelled out, so bind by the key.
 */
public class CountPeriodConfig {
    @y8_2(value = "cntPeriod")
    public int countPeriod;
}
