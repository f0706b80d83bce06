/*
 * Sets up QySdk in a lazily created singleton and offers static helpers for its native ads. init
 * applies the init-mode gate, and innerInit calls QySdk.init with a config from buildConfig; the
 * success callback there sets the shared initialized flag. getAdClient returns null until that
 * flag is true. The static helpers map a boolean to a play option or an int code, and classify
 * IQyNativeAd instances, returning false if the ad throws.
 */
package com.galtedor.adsdk.ext.initializers;

import android.content.Context;

import com.galtedor.adsdk.ext.config.AdConfig2;
import com.galtedor.adsdk.ext.util.AdLog;
import com.mcto.sspsdk.IQyNativeAd;
import com.mcto.sspsdk.QyClient;
import com.mcto.sspsdk.QyCustomMade;
import com.mcto.sspsdk.QySdk;
import com.mcto.sspsdk.QySdkConfig;
import com.mcto.sspsdk.QyVideoPlayOption;

public class QySdkInitializer {

    private boolean initialized = false;
    private static QySdkInitializer instance;

    private QySdkInitializer() {}

    public static QySdkInitializer getInstance() {
        if (instance == null) {
            instance = new QySdkInitializer();
        }
        return instance;
    }

    /**
     * All failures from reading cfg or from calling QySdk.init are swallowed, leaving initialized
     * unchanged.
     */
    private void innerInit(final Context context, final AdConfig2 cfg) {
        AdLog.info("galtedor_MhAqy", "qy innerInit");
        try {
            String appId = cfg.getAppId();
            String appName = cfg.getAppName();

            final String oaid = cfg.getOaid();
            QySdk.init(context, buildConfig(context, appId, appName, oaid, cfg),
                    new QySdk.InitCallBack() {
                        @Override
                        public void success() {
                            initialized = true;
                            AdLog.info("galtedor_MhAqy", "Aqy init succ");
                        }

                        @Override
                        public void fail(int i, String s) {
                            AdLog.error("galtedor_MhAqy", "Aqy init fail code=" + i + "  msg=" + s);
                        }
                    });
        } catch (Throwable e) {
        }
    }

    /**
     * Not wrapped in a try, so a null cfg throws a NullPointerException to the caller.
     */
    public void init(Context context, AdConfig2 cfg) {
        int isNeedInitSdk = cfg.getInitMode();
        AdLog.info("galtedor_MhAqy", "Aqy init =" + isNeedInitSdk);
        if (isNeedInitSdk == 0 || !initialized) {
            innerInit(context, cfg);
        }
    }

    /**
     * Guarded by the flag, so callers get null instead of a client until the success callback has
     * fired.
     */
    public QyClient getAdClient()  {
        if (!initialized) {
            return null;
        }
        return QySdk.getAdClient();
    }

    /**
     * The OAID is captured once, and the QyCustomMade returns that same string on each call.
     */
    private static QySdkConfig buildConfig(Context context, String appId, String appName, String oaid, AdConfig2 cfg) {
        return QySdkConfig.newAdConfig()
                .appId(appId)
                .appName(appName)
                .debug(false)
                .qyCustomMade(new QyCustomMade() {
                    @Override
                    public String getOaid() {
                        return oaid;
                    }
                })
                .debug(false)
                .build();
    }

    /**
     * forceAlways 为 true 时始终播放，否则仅在 WIFI 下播放。
     */
    public static QyVideoPlayOption videoPlayOption(boolean forceAlways) {
        return !forceAlways ? QyVideoPlayOption.WIFI : QyVideoPlayOption.ALWAYS;
    }

    /**
     * Matches videoPlayOption as an int: false gives 1 and true gives 2.
     */
    public static int playOptionCode(boolean forceAlways) {
        return !forceAlways ? 1 : 2;
    }

    /**
     * Compares the click-through type against a fixed value; a null ad or one that throws yields
     * false.
     */
    public static boolean isClickThroughAd(IQyNativeAd qyNativeAd) {
        try {
            return qyNativeAd.getClickThroughType() == 11;
        } catch (Exception ignored) {
            return false;
        }
    }

    public static boolean isTemplateAd(IQyNativeAd qyNativeAd) {
        try {
            // Returns true only for template type 1 or 3; getTemplateType may be called twice.
            return qyNativeAd.getTemplateType() == 1 || qyNativeAd.getTemplateType() == 3;
        } catch (Exception ignored) {
            return false;
        }
    }
}
