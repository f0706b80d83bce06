/*
 * Wraps TTAdSdk setup in a lazily created singleton with a two-step sequence. init builds a
 * TTAdConfig from AdConfig2 and calls TTAdSdk.init, and a separate call to start then produces the
 * readiness callback. Only start's success callback sets the shared initialized flag, so init
 * keeps re-running until start has succeeded. getAdManager and isSdkReady pass straight through to
 * TTAdSdk, turning any throwable into null or false.
 */
package com.galtedor.adsdk.ext.initializers;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.galtedor.adsdk.ext.config.AdConfig2;
import com.galtedor.adsdk.ext.util.AdLog;

public class CsjSdkInitializer {

    /**
     * Flipped only by start's success callback, never by init itself.
     */
    private boolean initialized = false;
    private static CsjSdkInitializer instance;

    private CsjSdkInitializer() {}

    public static CsjSdkInitializer getInstance() {
        if (instance == null) {
            instance = new CsjSdkInitializer();
        }
        return instance;
    }

    private void innerInit(Context context, AdConfig2 cfg) {
        AdLog.info("galtedor_ttmag", "csj innerInit");
        try {
            int isNeedInitSdk = cfg.getInitMode();
            AdLog.info("galtedor_ttmag", "csj init =" + isNeedInitSdk);
            // With mode 0, TTAdSdk.init runs on every call; with mode 1 it runs only while
            // initialized is false.
            if (isNeedInitSdk == 0 ||  !initialized) {
                initSdk(context, cfg);
            }

        } catch (Throwable th) {
        }

    }

    private void initSdk(Context context, AdConfig2 cfg) {
        // 直接初始化
        TTAdSdk.init(context, buildConfig(context, cfg.getAppId(), cfg.getAppName()));

    }

    /**
     * Combines the app id and name with fixed display, notification, download and process options;
     * any throwable from the builder yields null, and that value is what initSdk passes on.
     */
    private TTAdConfig buildConfig(Context context, String ttAppId, String ttAppName) {
        try {
            TTAdConfig config = new TTAdConfig.Builder()
                    .appId(ttAppId)
                    .appName(ttAppName)
                    .titleBarTheme(1)
                    //是否允许sdk展示通知栏提示
                    .allowShowNotify(true)
                    //允许直接下载的网络状态集合
                    .directDownloadNetworkType(4, 3)
                    //是否允许sdk多进程使用
                    .supportMultiProcess(false)
                    .build();
            return config;
        } catch (Throwable th) {
        }

        return null;
    }

    public TTAdManager getAdManager()  {
        try {
            return TTAdSdk.getAdManager();
        } catch (Throwable e) {
            return null;
        }
    }

    public void start(Context context) {
        try {
            // The callback arrives asynchronously, and a failure only logs the code and message,
            // leaving initialized false.
            TTAdSdk.start(new TTAdSdk.Callback() {
                @Override
                public void success() {
                    AdLog.info("galtedor_ttmag", "csj  start success: ");
                    initialized = true;
                }

                @Override
                public void fail(int i, String s) {
                    AdLog.info("galtedor_ttmag", "csj  start  fail:  code = " + i + " msg = " + s);
                }
            });
        } catch (Throwable e) {
        }

    }

    /**
     * Only runs innerInit; until a later start call succeeds, repeated init calls run TTAdSdk.init
     * again.
     */
    public void init(Context context, AdConfig2 cfg) {
        innerInit(context, cfg);
    }

    public boolean isSdkReady()  {
        try {
            return TTAdSdk.isSdkReady();
        } catch (Throwable e) {
            return false;
        }
    }

}
