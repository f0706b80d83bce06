/*
 * Initializes TanxSdk in a lazily created singleton. init applies the init-mode gate, and
 * innerInit builds a TanxConfig from AdConfig2 and starts the SDK. The success callback sets the
 * shared initialized flag. Unlike silent catches, failures in init are logged through
 * AdLog.logException.
 */
package com.galtedor.adsdk.ext.initializers;

import android.content.Context;

import com.alimm.tanx.core.TanxInitListener;
import com.alimm.tanx.core.config.TanxConfig;
import com.alimm.tanx.ui.TanxSdk;
import com.galtedor.adsdk.ext.config.AdConfig2;
import com.galtedor.adsdk.ext.util.AdLog;
import com.galtedor.adsdk.ext.util.AppContextProvider;

/**
 * 阿里 Tanx SDK 初始化器。
 */
public class TanxSdkInitializer {

	private boolean initialized = false;
	private static TanxSdkInitializer instance;

	private TanxSdkInitializer() {}

	public static TanxSdkInitializer getInstance() {
		if (instance == null) {
			instance = new TanxSdkInitializer();
		}
		return instance;
	}

	/**
	 * Uses AppContextProvider's application context instead of a passed context. OAID reading is
	 * forced on, while the IMEI switch follows cfg.isImeiEnabled.
	 */
	private void innerInit(AdConfig2 cfg) {
		AdLog.info("galtedor_MhTnx", "tanx innerInit");
		TanxConfig tanxConfig = new TanxConfig.Builder()
				.appName(cfg.getAppName())
				.appId(cfg.getAppId())
				.appKey(cfg.getAppKey())
				.oaid(cfg.getOaid())
				.oaidSwitch(true)
				.imeiSwitch(cfg.isImeiEnabled())
				.idAllSwitch(false)
				.debug(false)
				.netDebug(false)
				.build();
		TanxSdk.init(AppContextProvider.getAppContext(), tanxConfig, new TanxInitListener() {
			@Override
			public void error(int code, String msg) {
				AdLog.error("galtedor_MhTnx", "Tnx init code=" + code + "  msg=" + msg);
			}

			@Override
			public void succ() {
				initialized = true;
				AdLog.info("galtedor_MhTnx", "Tnx init succ");
			}
		});
	}

	/** 初始化门禁：仅在 getInitMode() 为 0 或尚未初始化成功时执行 innerInit。 */
	public void init(Context context, AdConfig2 cfg) {
		try {
			int isNeedInitSdk = cfg.getInitMode();
			AdLog.info("galtedor_MhTnx", "Tnx init =" + isNeedInitSdk);
			if (isNeedInitSdk == 0 || !initialized) {
				innerInit(cfg);
			}
			// Logged whether or not innerInit ran, so it shows only that the gate was passed
			// without a throwable.
			AdLog.info("galtedor_MhTnx", "Tnx init exe");
		} catch (Throwable e) {
			AdLog.logException("galtedor_MhTnx", "Tnx init Exception", e);
		}
	}
}
