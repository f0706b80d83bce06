package app.click.config;

import java.util.HashMap;
import java.util.Map;

import app.json.annotation.JsonField;

public class ClickConfig {
    @JsonField("dsp")
    public int dspType;
    @JsonField("x")
    public int posX;
    @JsonField("a")
    public int actionCount;
    @JsonField("t")
    public int time;
    @JsonField("c")
    public Map<String, ClickBean> clickBeans;
    @JsonField("s")
    public String simpleData = "";

    public ClickConfig() {
        // The map starts empty rather than null, so lookups before any put are safe to call.
        clickBeans = new HashMap<>();
    }

    /**
     * Returns a fresh, all-zero bean for an unknown cp without storing it, so changes to that bean
     * are lost unless passed to putClickBean.
     */
    public ClickBean getClickBean(String cp) {
        ClickBean bean = clickBeans.get(cp);
        if (bean == null) {
            bean = new ClickBean();
        }
        return bean;
    }

    /**
     * Counts full and banner clicks; rectCount is not included.
     */
    public int getClickTotal(String cp) {
        ClickBean bean = getClickBean(cp);
        return bean.bannerCount + bean.fullCount;
    }

    /**
     * Only fullCount is returned here, unlike getClickTotal.
     */
    public int getClickCount(String cp) {
        ClickBean bean = getClickBean(cp);
        return bean.fullCount;
    }

    public void putClickBean(String cp, ClickBean clickBean) {
        clickBeans.put(cp, clickBean);
    }

    public static class ClickBean {
        @JsonField("f")
        public int fullCount;
        @JsonField("b")
        public int bannerCount;
        @JsonField("r")
        public int rectCount;
    }
}
