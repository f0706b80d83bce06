/*
 * Initializes JADYunSdk in a lazily created singleton, taking its context from the config rather
 * than from a parameter. init sets a static GaltedorSDK request code and resolves the application
 * context. Under the init-mode gate, innerInit builds a JADYunSdkConfig with an OAID-supplying
 * private controller and runs both init and syncInit. Only syncInit's success callback sets
 * initialized.
 */
package com.galtedor.adsdk.ext.initializers;

import android.content.Context;

import com.jd.ad.sdk.bl.initsdk.JADInitCallback;
import com.jd.ad.sdk.bl.initsdk.JADPrivateController;
import com.jd.ad.sdk.bl.initsdk.JADYunSdk;
import com.jd.ad.sdk.bl.initsdk.JADYunSdkConfig;
import com.galtedor.adsdk.GaltedorSDK;
import com.galtedor.adsdk.ext.config.AdConfig2;
import com.galtedor.adsdk.ext.util.AdLog;

public class JdSdkInitializer {

	private boolean initialized = false;
	private static JdSdkInitializer instance;

	private JdSdkInitializer() {}

	public static JdSdkInitializer getInstance() {
		if (instance == null) {
			instance = new JdSdkInitializer();
		}
		return instance;
	}

	private void innerInit(Context context, AdConfig2 cfg) {
		AdLog.info("galtedor_JdApp", "jd innerInit");

        // The OAID is read once here, and the controller returns this same value on every query,
        // so later changes in cfg are not seen.
        final String oaid = cfg.getOaid();
        JADYunSdkConfig config = new JADYunSdkConfig.Builder()
                .setAppId(cfg.getAppId())
                .setPrivateController(createPrivateController(context, oaid))
                .setEnableLog(false)
                .build();

        JADYunSdk.init(context, config);
        JADYunSdk.syncInit(context, config, new JADInitCallback() {
			@Override
			public void onInitFailure(int errorCode, String errorMsg) {
				AdLog.info("galtedor_JdApp", "jd init code=" + errorCode + "  msg=" + errorMsg);
			}

			@Override
			public void onInitSuccess() {
				AdLog.info("galtedor_JdApp", "jd init succ");
				initialized = true;
			}
		});
	}

	/**
	 * Returns an anonymous controller that overrides only getOaid; other JADPrivateController
	 * methods keep their inherited behaviour.
	 */
	private JADPrivateController createPrivateController(Context context, final String oaid) {
		return new JADPrivateController() {
			@Override
			public String getOaid() {
				return oaid;
			}
		};
	}

	public void init(AdConfig2 cfg) {
		try {
			// Overwrites a static field of GaltedorSDK each time init runs, before the init-mode
			// gate is checked.
			GaltedorSDK.REQUEST_CODE_MEDIA_DIALOG = 9991;
		} catch (Throwable e) {
		}

		AdLog.info("galtedor_JdApp", "kbg_debug jd_app init");
		final Context context = cfg.getContext().getApplicationContext();
		// A null context is only logged; the gate and innerInit still run with it.
		if (context == null) {
			AdLog.info("galtedor_JdApp", "jd init appContext=");
		}
		try {
			int isNeedInitSdk = cfg.getInitMode();
			AdLog.info("galtedor_JdApp", "jd init =" + isNeedInitSdk);
			if (isNeedInitSdk == 0 || !initialized) {
				innerInit(context, cfg);
			}
		}catch (Throwable e){}
	}
}
