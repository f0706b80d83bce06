// Stand-in for the CSJ/Pangle ad SDK (com.bytedance.sdk.openadsdk), which cannot be had: no network, one plain ad per request.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.text.TextUtils;

public final class TTAdSdk {
    static Context context;
    static TTAdConfig config;
    private static boolean ready;
    private static final TTAdManager MANAGER = new StandInAdManager();

    public interface Callback {
        void success();

        void fail(int code, String msg);
    }

    public static void init(Context ctx, TTAdConfig cfg) {
        context = ctx == null ? null : ctx.getApplicationContext();
        config = cfg;
    }

    /** Starts only after init with an app id; otherwise fails through the callback. */
    public static void start(Callback callback) {
        ready = config != null && !TextUtils.isEmpty(config.getAppId());
        if (callback == null) return;
        if (ready) callback.success();
        else callback.fail(4000, "app id is empty");
    }

    public static boolean isSdkReady() {
        return ready;
    }

    public static TTAdManager getAdManager() {
        return MANAGER;
    }
}
