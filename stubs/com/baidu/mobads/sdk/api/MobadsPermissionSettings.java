// Stand-in for the Baidu Mobads ad SDK (com.baidu.mobads.sdk.api), which cannot be had: no network, one plain ad per request.
package com.baidu.mobads.sdk.api;

public final class MobadsPermissionSettings {
    private static boolean readDeviceId = true;
    private static boolean appList = true;
    private static boolean location = true;
    private static boolean storage = true;
    private static boolean limitPersonalAds;

    private MobadsPermissionSettings() {
    }

    /**
     * These flags are only stored and nothing here reads them, whereas the real SDK limits what it
     * collects by them.
     */
    public static void setPermissionReadDeviceID(boolean allow) {
        readDeviceId = allow;
    }

    public static void setPermissionAppList(boolean allow) {
        appList = allow;
    }

    public static void setPermissionLocation(boolean allow) {
        location = allow;
    }

    public static void setPermissionStorage(boolean allow) {
        storage = allow;
    }

    public static void setLimitPersonalAds(boolean limit) {
        limitPersonalAds = limit;
    }
}
