package com.bytedance.sdk.dp;

import android.view.View;

/** Stand-in for the ByteDance short-drama SDK's draw-feed request (the options the app sets). */
public class DPWidgetDrawParams {
    public int adOffset;
    public int bottomOffset;
    public int drawContentType;
    public int dramaFree;
    public int drawChannelType;
    public boolean hideChannelName;
    public int titleTopMargin;
    public boolean hideClose;
    public DPDramaDetailConfig dramaDetailConfig;
    public IDPDrawListener listener;

    public static DPWidgetDrawParams obtain() {
        return new DPWidgetDrawParams();
    }

    public DPWidgetDrawParams adOffset(int v) {
        adOffset = v;
        return this;
    }

    public DPWidgetDrawParams bottomOffset(int v) {
        bottomOffset = v;
        return this;
    }

    public DPWidgetDrawParams drawContentType(int v) {
        drawContentType = v;
        return this;
    }

    public DPWidgetDrawParams dramaFree(int v) {
        dramaFree = v;
        return this;
    }

    public DPWidgetDrawParams drawChannelType(int v) {
        drawChannelType = v;
        return this;
    }

    public DPWidgetDrawParams hideChannelName(boolean v) {
        hideChannelName = v;
        return this;
    }

    public DPWidgetDrawParams titleTopMargin(int v) {
        titleTopMargin = v;
        return this;
    }

    /**
     * The click listener is dropped in this stub; the real SDK calls it when its close button is
     * tapped.
     */
    public DPWidgetDrawParams hideClose(boolean hide, View.OnClickListener listener) {
        hideClose = hide;
        return this;
    }

    public DPWidgetDrawParams dramaDetailConfig(DPDramaDetailConfig config) {
        dramaDetailConfig = config;
        return this;
    }

    public DPWidgetDrawParams listener(IDPDrawListener listener) {
        this.listener = listener;
        return this;
    }
}
