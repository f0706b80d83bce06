/*
 * Starts the BDAdConfig-based ad SDK through a lazily created singleton. init2 reads the init mode
 * from AdConfig2 and calls innerInit, which builds the config and calls init. The shared
 * initialized flag is set only by the asynchronous success callback.
 */
package com.galtedor.adsdk.ext.initializers;

import android.content.Context;

import com.baidu.mobads.sdk.api.BDAdConfig;
import com.galtedor.adsdk.ext.config.AdConfig2;
import com.galtedor.adsdk.ext.util.AdLog;

public class BaiduSdkInitializer {

	/**
	 * Set only in the success callback, so it stays false until the SDK reports back; a call
	 * arriving before then runs innerInit again.
	 */
	private boolean initialized = false;
	private static BaiduSdkInitializer instance;

	private BaiduSdkInitializer() {}

	public static BaiduSdkInitializer getInstance() {
		if (instance == null) {
			instance = new BaiduSdkInitializer();
		}
		return instance;
	}

	private void innerInit(Context context, AdConfig2 cfg) {
		AdLog.info("galtedor_MhBaiduAdSdk", "bd innerInit");
        String appName = cfg.getAppName();
        String appId = cfg.getAppId();

		new BDAdConfig.Builder().setAppName(appName).setAppsid(appId).setBDAdInitListener(new BDAdConfig.BDAdInitListener() {
			@Override
			public void success() {
				AdLog.info("galtedor_MhBaiduAdSdk", "bd init succ");
				initialized = true;
			}

			@Override
			public void fail() {
				AdLog.info("galtedor_MhBaiduAdSdk", "bd init fail");

			}
		}).setDebug(false).build(context).init();

	}

	public void init2(Context context, AdConfig2 cfg) {
		try {
			int isNeedInitSdk = cfg.getInitMode();
			AdLog.info("galtedor_MhBaiduAdSdk", "bd init =" + isNeedInitSdk);
			// Init mode 0 forces a fresh init on every call; any other mode, e.g. 1, is skipped
			// once initialized is true. Any throwable, including one from a null cfg, is
			// swallowed.
			if (isNeedInitSdk == 0 || !initialized) {
				innerInit(context, cfg);
			}

		}catch (Throwable e){}
	}
}
