package app.config.model.item;

import ya.yj.ya.y0.y8_2;

/**
 * All nine fields are ints that default to 0. Time units are not stated here.
 */
public class PopRuleConfig {
    @y8_2(value = "popTime")
    public int popTime;

    @y8_2(value = "ecpm")
    public int ecpm;

    @y8_2(value = "firstReadTime")
    public int firstReadTime;

    @y8_2(value = "nonFirstReadTime")
    public int nonFirstReadTime;

    @y8_2(value = "count")
    public int count;

    /**
     * A separate count and ecpm pair, distinct from count and ecpm above.
     */
    @y8_2(value = "pop80Times")
    public int pop80Times;

    @y8_2(value = "pop80Ecpm")
    public int pop80Ecpm;

    @y8_2(value = "timeLimit")
    public int timeLimit;

    @y8_2(value = "timer")
    public int timer;

}
