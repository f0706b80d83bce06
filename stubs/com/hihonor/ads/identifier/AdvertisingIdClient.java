package com.hihonor.ads.identifier;

import android.content.Context;

// Stand-in for the Honor ads identifier (OAID) client (com.hihonor.ads.identifier): there is no Honor ID service on
// this host, so no id is available.
public class AdvertisingIdClient {

    public static Info getAdvertisingIdInfo(Context context) {
        return null;
    }

    /** The OAID and its limit-tracking flag. */
    public static class Info {
        public String id;
        public boolean isLimit;
    }
}
