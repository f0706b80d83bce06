/*
 * Initializes KsAdSDK in a lazily created singleton. init applies the init-mode gate, and
 * innerInit passes a SdkConfig with separate init and start callbacks to KsAdSDK.init, then calls
 * KsAdSDK.start. The init callbacks only log; the start success callback alone sets the shared
 * initialized flag.
 */
package com.galtedor.adsdk.ext.initializers;

import android.content.Context;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsInitCallback;
import com.kwad.sdk.api.SdkConfig;
import com.galtedor.adsdk.comm.LogUtil;
import com.galtedor.adsdk.ext.config.AdConfig2;
import com.galtedor.adsdk.ext.util.AdLog;

/**
 * 快手 SDK 初始化器。
 */
public class KsSdkInitializer {

	/**
	 * Remains false while start is pending or after it fails, so the next init call repeats the
	 * whole setup.
	 */
	private boolean initialized = false;
	private static KsSdkInitializer instance;

	private KsSdkInitializer() {}

	public static KsSdkInitializer getInstance() {
		if (instance == null) {
			instance = new KsSdkInitializer();
		}
		return instance;
	}

	/** 初始化门禁：仅在 getInitMode() 为 0 或尚未初始化成功时执行 innerInit。 */
	public void init(Context context, AdConfig2 cfg) {
		try {
			int isNeedInitSdk = cfg.getInitMode();
			AdLog.info("galtedor_KsAdManager", "ks init =" + isNeedInitSdk);
			// Example: with mode 2 after a successful start nothing runs, while with mode 0 the
			// SDK is set up again. Any throwable is swallowed.
			if (isNeedInitSdk == 0 || !initialized) {
				innerInit(context, cfg);
			}
		}catch (Throwable e){}
	}

	private void innerInit(Context context, AdConfig2 cfg) {
		// init 之后调用 KsAdSDK.start()，start 成功后才标记为已初始化
		AdLog.info("galtedor_KsAdManager", "ks innerInit");
		String appId = cfg.getAppId();
		String appName = cfg.getAppName();
		KsAdSDK.init(context,new SdkConfig.Builder()
				.appId(appId)
				.appName(appName)
				.showNotification(true)
				.setInitCallback(new KsInitCallback() {
					@Override
					public void onFail(int i, String s) {
						LogUtil.info("galtedor_KsAdManager", "ks init fail code:" + i + "--msg:" + s);
					}

					@Override
					public void onSuccess() {
						LogUtil.info("galtedor_KsAdManager", "ks init success");
					}
				})
				.setStartCallback(new KsInitCallback() {
					@Override
					public void onFail(int i, String s) {
						LogUtil.info("galtedor_KsAdManager", "ks start fail msg: " + s);
					}

					@Override
					public void onSuccess() {
						LogUtil.info("galtedor_KsAdManager", "ks start success");
						initialized = true;
					}
				})
				.build());
		// Called right after KsAdSDK.init returns; its outcome arrives through the start callback
		// set in the config.
		KsAdSDK.start();
	}
}
