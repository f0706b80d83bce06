package com.beizi.fusion;

import android.content.Context;

import standin.StandInAds;

// Stand-in for the Beizi (fusion) ad SDK's entry point BeiZis (com.beizi.fusion).
public class BeiZis {
    private static String appId;

    public static void init(Context context, String id, BeiZiCustomController controller, String configUrl, String oaid) {
        if (context != null && !StandInAds.isEmpty(id)) appId = id;
    }

    public static boolean isInit() {
        return appId != null;
    }

    public static String getSdkVersion() {
        return "4.90.4.2";
    }
}
