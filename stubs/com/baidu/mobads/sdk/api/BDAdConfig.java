// Stand-in for the Baidu Mobads ad SDK (com.baidu.mobads.sdk.api), which cannot be had: no network, one plain ad per request.
package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.text.TextUtils;

public class BDAdConfig {
    static Context context;
    static String appSid;
    private final Builder builder;
    private final Context buildContext;

    private BDAdConfig(Builder builder, Context context) {
        this.builder = builder;
        this.buildContext = context;
    }

    /** Takes the app id in; without one the SDK is not ready and its init listener hears a failure. */
    public void init() {
        context = buildContext == null ? null : buildContext.getApplicationContext();
        boolean ok = !TextUtils.isEmpty(builder.appsid);
        appSid = ok ? builder.appsid : null;
        if (builder.initListener != null) {
            if (ok) builder.initListener.success();
            else builder.initListener.fail();
        }
    }

    static boolean isReady() {
        return appSid != null;
    }

    public interface BDAdInitListener {
        void success();

        void fail();
    }

    public static class Builder {
        private String appsid;
        private String appName;
        private String wxAppid;
        private BDAdInitListener initListener;

        public Builder setAppsid(String appsid) {
            this.appsid = appsid;
            return this;
        }

        public Builder setAppName(String appName) {
            this.appName = appName;
            return this;
        }

        public Builder setWXAppid(String wxAppid) {
            this.wxAppid = wxAppid;
            return this;
        }

        /**
         * The flag is ignored; the real SDK turns its debug logging on or off with it.
         */
        public Builder setDebug(boolean debug) {
            return this;
        }

        public Builder setBDAdInitListener(BDAdInitListener listener) {
            initListener = listener;
            return this;
        }

        public BDAdConfig build(Context context) {
            return new BDAdConfig(this, context);
        }
    }
}
