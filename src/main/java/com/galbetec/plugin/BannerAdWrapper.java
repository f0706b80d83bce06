/*
 * Wraps a banner ad so callers use one API whether the ad comes from the LightApp plugin or from
 * the built-in SDK. The constructor picks the source once from PluginState: plugin mode keeps a
 * reflectively built instance, otherwise a direct UnifiedVivoBannerAdPlugin is created. loadAd and
 * destroy forward to whichever exists and do nothing when plugin construction failed.
 */
package com.galbetec.plugin;

import android.app.Activity;

import com.vivo.adloadsdk.LightApp;
import com.vivo.mobilead.unified.banner.UnifiedVivoBannerAdListener;
import com.vivo.mobilead.unified.banner.UnifiedVivoBannerAdPlugin;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.util.VADLog;
import com.vivo.mobilead.utils.ReflectUtils;

import com.galbetec.PluginState;

public class BannerAdWrapper {
    private static final String logTag = "d";
    private UnifiedVivoBannerAdPlugin adPlugin;
    private Object pluginInstance;
    private Class pluginClass;

    public BannerAdWrapper(Activity activity, AdParams adParams, UnifiedVivoBannerAdListener unifiedVivoBannerAdListener) {
        if (PluginState.isEnabled()) {
            pluginClass = LightApp.getInstance().loadPluginClass(activity,
                    "com.vivo.mobilead.unified.banner.UnifiedVivoBannerAdPlugin");
            try {
                // Any throwable here is only logged and leaves pluginInstance null, so every later
                // call does nothing.
                pluginInstance = ReflectUtils.newInstance(pluginClass,
                        new Class[]{Activity.class, AdParams.class, UnifiedVivoBannerAdListener.class},
                        new Object[]{activity, adParams, unifiedVivoBannerAdListener});
                VADLog.d(logTag, "UnifiedVivoBannerAdPlugin create finish");
            } catch (Throwable e) {
                VADLog.print(e);
            }
        } else {
            adPlugin = new UnifiedVivoBannerAdPlugin(activity, adParams, unifiedVivoBannerAdListener);
        }
    }

    public void destroy() {
        // At most one of adPlugin and pluginInstance is ever set, and the direct object is checked
        // first.
        if (adPlugin != null) {
            adPlugin.destroy();
        } else if (pluginClass != null) {
            if (this.pluginInstance != null) {
                // 反射调用destroy方法
                try {
                    // Reflective failures are logged, not rethrown, so destroy never throws from
                    // the plugin path.
                    ReflectUtils.invokeMethod(pluginInstance, "destroy", null, null);
                } catch (Exception e) {
                    VADLog.print(e);
                }
            }
        }
    }

    public void loadAd() {
        if (adPlugin != null) {
            adPlugin.loadAd();
        } else if (pluginClass != null) {
            if (this.pluginInstance != null) {
                // 反射调用loadAd方法
                try {
                    ReflectUtils.invokeMethod(pluginInstance, "loadAd", null, null);
                } catch (Exception e) {
                    VADLog.print(e);
                }
            }
        }
    }
}
