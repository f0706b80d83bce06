package app.config.model.item;

import ya.yj.ya.y0.y8_2;

/**
 * Uses the same timeLimit, read time and ecpm keys as PopRuleConfig, but in a separate type.
 */
public class TreasureBoxConfig {
    /* 宝箱*/
    @y8_2(value = "timeLimit")
    public int timeLimit;

    @y8_2(value = "firstReadTime")
    public int firstReadTime;

    @y8_2(value = "nonFirstReadTime")
    public int nonFirstReadTime;

    @y8_2(value = "ecpm")
    public int ecpm;
}
