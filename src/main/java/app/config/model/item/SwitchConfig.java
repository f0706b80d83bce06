package app.config.model.item;

import ya.yj.ya.y0.y8_2;

/**
 * The key "switch" is a Java keyword, which is why the field is named switchFlag.
 */
public class SwitchConfig {
    @y8_2(value = "switch")
    public int switchFlag;
}
