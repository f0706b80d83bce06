package app.config.model.item;

import ya.yj.ya.y0.y8_2;

/**
 * The package names come as one String, not a list, so any splitting happens in the caller.
 */
public class AppListConfig {
    @y8_2(value = "pkgs")
    public String pkgs;
}
