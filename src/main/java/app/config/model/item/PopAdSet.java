package app.config.model.item;

import com.evveza.scene.bean.inner.AppPopAdBean;

import ya.yj.ya.y0.y8_2;

/**
 * The keys "1", "2" and "3" cannot be Java identifiers, so the fields carry ordinal names instead.
 */
public class PopAdSet {
    @y8_2(value = "1")
    public AppPopAdBean firstPopAd;

    @y8_2(value = "2")
    public AppPopAdBean secondPopAd;

    @y8_2(value = "3")
    public AppPopAdBean thirdPopAd;
}
