package app.config.model.item;

import ya.yj.ya.y0.y8_2;

/**
 * Start and end times are held as strings, and nothing here parses or checks their format.
 */
public class TimeWindow {
    @y8_2(value = "id")
    public int id;

    @y8_2(value = "startTime")
    public String startTime;

    @y8_2(value = "endTime")
    public String endTime;

    @y8_2(value = "times")
    public int times;

    @y8_2(value = "freeTime")
    public int freeTime;
}
