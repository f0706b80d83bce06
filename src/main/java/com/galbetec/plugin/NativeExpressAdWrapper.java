/*
 * Wraps a native express ad created from an Activity, either as a direct
 * UnifiedVivoNativeExpressAdPlugin or as an instance of the plugin class built through its public
 * constructor, chosen by PluginState at construction. loadAd is the only forwarded call, sent to
 * the direct object first and otherwise by reflection, and it does nothing when construction
 * failed.
 */
package com.galbetec.plugin;

import android.app.Activity;

import com.vivo.adloadsdk.LightApp;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.nativead.UnifiedVivoNativeExpressAdListener;
import com.vivo.mobilead.unified.nativead.UnifiedVivoNativeExpressAdPlugin;
import com.vivo.mobilead.util.VADLog;
import com.vivo.mobilead.utils.ReflectUtils;

import com.galbetec.PluginState;

public class NativeExpressAdWrapper {
    private static final String logTag = "g";
    private UnifiedVivoNativeExpressAdPlugin adPlugin;
    private Object pluginInstance;
    private Class pluginClass;

    public NativeExpressAdWrapper(Activity activity, AdParams adParams, UnifiedVivoNativeExpressAdListener unifiedVivoNativeExpressAdListener) {
        if (PluginState.isEnabled()) {
            pluginClass = LightApp.getInstance().loadPluginClass(activity,
                    "com.vivo.mobilead.unified.nativead.UnifiedVivoNativeExpressAdPlugin");
            try {
                // Requires a public constructor taking exactly Activity, AdParams and the
                // listener; any throwable is only logged, so pluginInstance stays null.
                pluginInstance = pluginClass.getConstructor(Activity.class, AdParams.class, UnifiedVivoNativeExpressAdListener.class).newInstance(activity, adParams, unifiedVivoNativeExpressAdListener);
                VADLog.d(logTag, "UnifiedVivoBannerAdPlugin create finish");
            } catch (Throwable e) {
                VADLog.print(e);
            }
        } else {
            adPlugin = new UnifiedVivoNativeExpressAdPlugin(activity, adParams, unifiedVivoNativeExpressAdListener);
        }
    }

    public void loadAd() {
        if (adPlugin != null) {
            adPlugin.loadAd();
        } else if (pluginClass != null) {
            // Both pluginClass and pluginInstance must be set before the reflective call is tried.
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
