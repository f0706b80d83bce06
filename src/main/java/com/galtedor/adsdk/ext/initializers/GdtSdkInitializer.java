/*
 * Configures and starts GDTAdSdk in a lazily created singleton. init applies the init-mode gate,
 * and innerInit applies privacy settings through GlobalSetting before calling initWithoutStart and
 * then start. The start success callback sets the shared initialized flag. Privacy settings are
 * reapplied on every innerInit call, always ahead of initWithoutStart.
 */
package com.galtedor.adsdk.ext.initializers;

import android.content.Context;

import com.galtedor.adsdk.ext.MhExtSdk;
import com.galtedor.adsdk.ext.config.AdConfig2;
import com.galtedor.adsdk.ext.util.AdLog;
import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.managers.setting.GlobalSetting;

import java.util.HashMap;
import java.util.Map;

public class GdtSdkInitializer {

	private boolean initialized = false;
	private static GdtSdkInitializer instance;

	private GdtSdkInitializer() {
	}

	public static GdtSdkInitializer getInstance() {
		if(instance == null) instance = new GdtSdkInitializer();
		return instance;
	}

    /**
     * The personalized state is always applied; the remaining settings are applied only when
     * MhExtSdk.isExtSdkInitPermissions returns true. Each GlobalSetting call has its own try, so
     * one failure does not stop the rest.
     */
    private void configPrivacy(final AdConfig2 cfg) {

        try {
            GlobalSetting.setPersonalizedState(cfg.getPersonalizedState());
        }catch (Throwable e){}

        final boolean can = MhExtSdk.isExtSdkInitPermissions();
        if(can){
            AdLog.debug("galtedor_MhGDTAdSdk","gdt setting cfg");

            try {
                GlobalSetting.setEnableCollectAppInstallStatus(false);
            }catch (Throwable e){}

            try {
                // Of the six keys, only android_id is true; the other five are false.
                Map<String, Boolean> readPrivacyInfo = new HashMap<>();
                readPrivacyInfo.put("android_id", true);
                readPrivacyInfo.put("cell_id", false);
                readPrivacyInfo.put("device_id", false);
                readPrivacyInfo.put("netop", false);
                readPrivacyInfo.put("ssid", false);
                readPrivacyInfo.put("bssid", false);
                GlobalSetting.setAgreeReadPrivacyInfo(readPrivacyInfo);
            }catch (Throwable e){}

            try {
                Map<String, Boolean> convOptimizeInfo = new HashMap<>();
                convOptimizeInfo.put("hieib", false);
                GlobalSetting.setConvOptimizeInfo(convOptimizeInfo);
            }catch (Throwable e){}

        }else {
            AdLog.debug("galtedor_MhGDTAdSdk","gdt not setting cfg");
        }

    }

	/** 初始化门禁：仅在 getInitMode() 为 0 或尚未初始化成功时执行 innerInit。 */
	public void init(final Context context, final AdConfig2 cfg) {
		// Any throwable, including one from a null cfg or from innerInit, is swallowed, so a
		// failed setup leaves initialized false and the next call retries.
		try {
			final int isNeedInitSdk = cfg.getInitMode();
			AdLog.info("galtedor_MhGDTAdSdk", "gdt init =" + isNeedInitSdk);
			if (isNeedInitSdk == 0 || !initialized) {
				innerInit(context, cfg);
			}
		}catch (Throwable e){}
	}

    private void innerInit(Context context, AdConfig2 cfg) {
        // 先 initWithoutStart，再 start；start 成功后才标记为已初始化

	    AdLog.info("galtedor_MhGDTAdSdk", "gdt innerInit");
	    configPrivacy(cfg);
	    // Passes the application context rather than the given one, so an Activity context is not
	    // handed to the SDK.
	    GDTAdSdk.initWithoutStart(context.getApplicationContext(), cfg.getAppId());
        GDTAdSdk.start(new GDTAdSdk.OnStartListener() {
            @Override
            public void onStartSuccess() {
                AdLog.info("galtedor_MhGDTAdSdk", "gdt init succ");
                initialized = true;
            }

            @Override
            public void onStartFailed(Exception e) {
                AdLog.info("galtedor_MhGDTAdSdk", "gdt init fail");
            }
        });
    }
}
