package com.evveza.ad.bean.pendant;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

/**
 * Pendant payload bound from JSON by SerializedName. Fields missing from the JSON keep Java defaults: 0
 * or null.
 */
public class PendantBean implements Serializable {
    @SerializedName("request_id")
    public String request_id;

    @SerializedName("mp")
    public int mp;

    @SerializedName("widget_info")
    public WidgetInfo widget_info;

    /**
     * Widget description. If width or height is absent, it reads as 0.
     */
    public static class WidgetInfo implements Serializable {
        @SerializedName("url")
        public String url;

        @SerializedName("width")
        public int width;
        @SerializedName("height")
        public int height;

        @SerializedName("type")
        public int type;

    }

}
