package com.elravo.sdk.service;

import java.util.HashMap;
import java.util.Map;

// Stand-in for the Huichuan (UC Noah) SDK's service hub (com.elravo.sdk), read by the in-tree AdTypeUtils: the global
// SDK settings, empty unless set, so readers get their defaults.
public class SdkServiceHub {
    private static final SdkServiceHub INSTANCE = new SdkServiceHub();
    private final Config config = new Config();

    public static SdkServiceHub getInstance() {
        return INSTANCE;
    }

    public Config getConfig() {
        return config;
    }

    /** The SDK's settings. */
    public static class Config {
        private final Map<String, Integer> values = new HashMap<>();

        public int getGlobalSdkConfigInt(String key, int defaultValue) {
            Integer v = values.get(key);
            return v == null ? defaultValue : v;
        }

        public int getSlotConfigInt(String slotKey, String key, int defaultValue) {
            Integer v = values.get(slotKey + "/" + key);
            return v == null ? defaultValue : v;
        }

        public void put(String key, int value) {
            values.put(key, value);
        }
    }
}
