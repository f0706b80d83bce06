package com.vivo.mobilead.util;

// Stand-in for the vivo ad SDK's log switch (com.vivo.mobilead).
public class VOpenLog {
    private static boolean enabled;

    public static void setEnableLog(boolean enable) {
        enabled = enable;
    }

    public static boolean isEnableLog() {
        return enabled;
    }
}
