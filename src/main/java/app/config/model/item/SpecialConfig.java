package app.config.model.item;

import ya.yj.ya.y0.y8_2;

/**
 * Shares the keyword key "switch" with SwitchConfig, hence the name switchFlag.
 */
public class SpecialConfig {
    @y8_2(value = "switch")
    public int switchFlag;

    @y8_2(value = "controlItem")
    public int controlItem;

    @y8_2(value = "url")
    public String url;
}
