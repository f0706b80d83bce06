/*
 * Keeps click counters per cp string in a map, stored by Gson under one-letter keys. Lookups fall
 * back to an all-zero bean. The total adds full and banner counts and leaves out the rect count.
 */
package app.click.config;

import java.util.HashMap;
import java.util.Map;

import com.google.gson.annotations.SerializedName;

public class ClickConfig {
    @SerializedName("dsp")
    public int dspType;
    @SerializedName("x")
    public int posX;
    @SerializedName("a")
    public int actionCount;
    @SerializedName("t")
    public int time;
    @SerializedName("c")
    public Map<String, ClickBean> clickBeans;
    @SerializedName("s")
    public String simpleData = "";

    /**
     * Gson calls this no-argument constructor, so the map starts empty rather than null when "c"
     * is absent.
     */
    public ClickConfig() {
        clickBeans = new HashMap<>();
    }

    public ClickBean getClickBean(String cp) {
        ClickBean bean = clickBeans.get(cp);
        // A missing cp gets a new zeroed bean that is not stored in the map, so changes to it are
        // lost unless it is passed to putClickBean.
        if (bean == null) {
            bean = new ClickBean();
        }
        return bean;
    }

    public int getClickTotal(String cp) {
        ClickBean bean = getClickBean(cp);
        // For example, full 3 and banner 2 give 5.
        return bean.bannerCount + bean.fullCount;
    }

    public int getClickCount(String cp) {
        ClickBean bean = getClickBean(cp);
        return bean.fullCount;
    }

    public void putClickBean(String cp, ClickBean clickBean) {
        clickBeans.put(cp, clickBean);
    }

    public static class ClickBean {
        @SerializedName("f")
        public int fullCount;
        @SerializedName("b")
        public int bannerCount;
        @SerializedName("r")
        public int rectCount;
    }
}
