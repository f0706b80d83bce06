package com.evveza.ad.bean.pendant;

import java.io.Serializable;

import lib.json.bind.annotation.JsonField;

/**
 * Pendant payload bound from JSON by JsonField. Fields missing from the JSON keep Java defaults: 0
 * or null.
 */
public class PendantBean implements Serializable {
    @JsonField("request_id")
    public String request_id;

    @JsonField("mp")
    public int mp;

    @JsonField("widget_info")
    public WidgetInfo widget_info;

    /**
     * Widget description. If width or height is absent, it reads as 0.
     */
    public static class WidgetInfo {
        @JsonField("url")
        public String url;

        @JsonField("width")
        public int width;
        @JsonField("height")
        public int height;

        @JsonField("type")
        public int type;

    }

}
