package com.zenvorio.ad.conf;

import com.zenvorio.common.BaseEntity;

import java.util.ArrayList;
import java.util.HashMap;

import app.ad.config.AdConfig2;
import app.ad.config.CapConfig;
import com.google.gson.annotations.SerializedName;

/**
 * Holds the parsed payload of the ad config; each SerializedName name must match the incoming JSON key
 * exactly, or the field keeps its Java default.
 */
public class AdConfig extends BaseEntity<AdConfig.AdConfigData> {

    public static class AdConfigData {
        @SerializedName("adContentList")
        public ArrayList<AdConfig2> adContentList;
        @SerializedName("defaultAdContentList")
        public ArrayList<AdConfig2> defaultAdContentList;
        @SerializedName("timeout")
        public int timeout;
        @SerializedName("siteCfgId")
        public int siteCfgId;
        @SerializedName("poolConfig")
        public CapConfig poolConfig;
        @SerializedName("reportAdPool")
        public boolean reportAdPool;
        @SerializedName("enableMatNotify")
        public int enableMatNotify;
        @SerializedName("extra2")
        public HashMap<String, String> extra2;
    }
}
