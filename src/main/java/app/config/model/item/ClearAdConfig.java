package app.config.model.item;

import ya.yj.ya.y0.y8_2;

/**
 * The clear status is an int whose values are interpreted elsewhere.
 */
public class ClearAdConfig {
    @y8_2(value = "clearStatus")
    public int clearStatus;
}
