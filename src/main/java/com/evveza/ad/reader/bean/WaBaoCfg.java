/*
 * Gson-mapped slot configuration holding an id, a count, a key, a current eCPM, a nested config
 * block and a list of style items. The getters return raw fields, so getConfig gives null when the
 * JSON has no config key.
 */
package com.evveza.ad.reader.bean;

import java.io.Serializable;
import java.util.List;

import app.model.ad.StyleGuide;
import ad.bridge.SlotMarker;
import com.google.gson.annotations.SerializedName;

public class WaBaoCfg implements Serializable, SlotMarker {

    @SerializedName("id")
    public int id;
    @SerializedName("times")
    public int times;
    @SerializedName("key")
    public String key;

    @SerializedName("curEcpm")
    public int  curEcpm;

    @SerializedName("config")
    public Config config;

    @SerializedName("styleList")
    public List<StyleGuide.StyleItem> styleList;

    public Config getConfig() {
        return config;
    }

    public int getId() {
        return id;
    }

    public int getTimes() {
        return times;
    }

    /**
     * Nested block with rule and button text, plus interval, count limit, reading time and eCPM
     * numbers, each read from its own JSON key.
     */
    public static class Config implements Serializable {

        @SerializedName("rule")
        public String rule;
        @SerializedName("receiveBtn")
        public String receiveBtn;
        @SerializedName("interval")
        public int interval;
        @SerializedName("cntLimit")
        public int cntLimit;
        @SerializedName("readAge")
        public int readAge;
        @SerializedName("ecpm")
        public int ecpm;
    }
}
