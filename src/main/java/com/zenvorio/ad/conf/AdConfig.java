package com.zenvorio.ad.conf;

import com.zenvorio.common.BaseEntity;

import java.util.ArrayList;
import java.util.HashMap;

import app.ad.config.AdConfig2;
import app.ad.config.CapConfig;
import lib.json.mapping.annotation.JsonField;

/**
 * Holds the parsed payload of the ad config; each JsonField name must match the incoming JSON key
 * exactly, or the field keeps its Java default.
 */
public class AdConfig extends BaseEntity<AdConfig.AdConfigData> {

    public static class AdConfigData {
        @JsonField("adContentList")
        public ArrayList<AdConfig2> adContentList;
        @JsonField("defaultAdContentList")
        public ArrayList<AdConfig2> defaultAdContentList;
        @JsonField("timeout")
        public int timeout;
        @JsonField("siteCfgId")
        public int siteCfgId;
        @JsonField("poolConfig")
        public CapConfig poolConfig;
        @JsonField("reportAdPool")
        public boolean reportAdPool;
        @JsonField("enableMatNotify")
        public int enableMatNotify;
        @JsonField("extra2")
        public HashMap<String, String> extra2;
    }
}
