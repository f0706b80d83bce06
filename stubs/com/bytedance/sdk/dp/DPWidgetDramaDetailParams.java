package com.bytedance.sdk.dp;

/** Stand-in for the ByteDance short-drama SDK's drama-detail request: which drama, from which episode. */
public class DPWidgetDramaDetailParams {
    public enum DPDramaEnterFrom {
        DEFAULT
    }

    public long id;
    public int index = 1;
    public DPDramaDetailConfig detailConfig;
    public DPDramaEnterFrom from = DPDramaEnterFrom.DEFAULT;

    public static DPWidgetDramaDetailParams obtain() {
        return new DPWidgetDramaDetailParams();
    }

    public DPWidgetDramaDetailParams id(long id) {
        this.id = id;
        return this;
    }

    public DPWidgetDramaDetailParams index(int index) {
        this.index = index;
        return this;
    }

    public DPWidgetDramaDetailParams detailConfig(DPDramaDetailConfig config) {
        this.detailConfig = config;
        return this;
    }

    public DPWidgetDramaDetailParams from(DPDramaEnterFrom from) {
        this.from = from;
        return this;
    }
}
