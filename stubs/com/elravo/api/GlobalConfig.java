package com.elravo.api;

// Stand-in for the Huichuan (UC Noah) ad SDK's global settings (com.elravo.api).
public class GlobalConfig {
    private GlobalConfig() {
    }

    public static class Builder {
        public GlobalConfig build() {
            return new GlobalConfig();
        }
    }
}
