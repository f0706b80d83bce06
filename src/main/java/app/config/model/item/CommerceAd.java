package app.config.model.item;

import java.util.List;

import ya.yj.ya.y0.y8_2;

public class CommerceAd {
    @y8_2(value = "descList")
    public List<String> descList;

    @Override
    public String toString() {
        // The printed label says CommerceAdBean, not the class name. Keep this in mind when
        // searching logs.
        return "CommerceAdBean{" +
                "descList=" + descList +
                '}';
    }
}
