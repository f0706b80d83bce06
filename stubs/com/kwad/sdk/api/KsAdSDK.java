// Stand-in for the Kuaishou ad SDK (com.kwad.sdk.api), which cannot be had: no network, one plain ad per request.
package com.kwad.sdk.api;

import android.content.Context;
import android.text.TextUtils;

public final class KsAdSDK {
    static Context context;
    private static SdkConfig config;
    private static boolean started;
    private static boolean personalRecommend = true;
    private static boolean programmaticRecommend = true;

    private KsAdSDK() {
    }

    /** Accepts a config with an app id; otherwise answers its init callback with an error and returns false. */
    public static boolean init(Context ctx, SdkConfig cfg) {
        context = ctx == null ? null : ctx.getApplicationContext();
        boolean ok = cfg != null && !TextUtils.isEmpty(cfg.appId);
        config = ok ? cfg : null;
        if (cfg != null && cfg.initCallback != null) {
            if (ok) cfg.initCallback.onSuccess();
            else cfg.initCallback.onFail(40001, "app id is empty");
        }
        return ok;
    }

    public static void start() {
        started = config != null;
        if (config != null && config.startCallback != null) config.startCallback.onSuccess();
    }

    /** Null until the SDK has been initialised and started, as with the real SDK. */
    public static KsLoadManager getLoadManager() {
        return started ? StandInKs.LOAD_MANAGER : null;
    }

    public static String getSDKVersion() {
        // This stub gives a fixed text, while the real SDK returns its own version.
        return "stand-in";
    }

    public static void setPersonalRecommend(boolean enable) {
        personalRecommend = enable;
    }

    public static void setProgrammaticRecommend(boolean enable) {
        programmaticRecommend = enable;
    }
}
