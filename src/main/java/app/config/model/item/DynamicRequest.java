package app.config.model.item;

import java.util.List;

import ya.yj.ya.y0.y8_2;

/**
 * Holds the up and down step sizes and the cp names they apply to.
 */
public class DynamicRequest {
    @y8_2(value = "upStep")
    public int upStep;

    @y8_2(value = "downStep")
    public int downStep;

    @y8_2(value = "cpList")
    public List<String> cpList;
}
