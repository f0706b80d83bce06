// Stand-in for the Honor ads identifier SDK (com.hihonor.mcs:ads-identifier): the device's OAID.
// No Honor service here: the id is made once per install and kept in the app's preferences.
package com.hihonor.ads.identifier;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.IOException;
import java.util.UUID;

public class AdvertisingIdClient {

    public static Info getAdvertisingIdInfo(Context context) throws IOException {
        if (context == null) {
            throw new IOException("context is null");
        }
        SharedPreferences sp = context.getSharedPreferences("honor_ads_identifier", Context.MODE_PRIVATE);
        Info info = new Info();
        info.id = sp.getString("oaid", null);
        if (info.id == null) {
            info.id = UUID.randomUUID().toString();
            sp.edit().putString("oaid", info.id).apply();
        }
        info.isLimit = sp.getBoolean("limit_ad_tracking", false);
        return info;
    }

    public static final class Info {
        public String id;
        public boolean isLimit;
    }
}
