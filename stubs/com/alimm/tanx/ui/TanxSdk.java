package com.alimm.tanx.ui;

import android.app.Application;

import com.alimm.tanx.core.TanxCoreManager;
import com.alimm.tanx.core.TanxCoreSdk;
import com.alimm.tanx.core.TanxInitListener;
import com.alimm.tanx.core.config.TanxConfig;

// Stand-in for the Tanx (Alimama) ad SDK's UI entry point TanxSdk (com.alimm.tanx.ui).
public class TanxSdk {
    public static void init(Application application, TanxConfig config, TanxInitListener listener) {
        TanxCoreSdk.init(application, config, listener);
    }

    public static TanxCoreManager getSDKManager() {
        return TanxCoreSdk.getSDKManager();
    }
}
