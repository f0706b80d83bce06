/*
 * Wraps a native ad created from a Context, either as a direct ProVivoNativeAdPlugin or as an
 * instance of the plugin class built through its public constructor, chosen by PluginState at
 * construction. loadAd is the only forwarded call; it goes to the direct object first, otherwise
 * to the plugin instance by reflection, and does nothing when construction failed.
 */
package com.galbetec.plugin;

import android.content.Context;

import com.vivo.adloadsdk.LightApp;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.vnative.ProVivoNativeAdListener;
import com.vivo.mobilead.unified.vnative.ProVivoNativeAdPlugin;
import com.vivo.mobilead.util.VADLog;
import com.vivo.mobilead.utils.ReflectUtils;

import com.galbetec.PluginState;

public class NativeAdWrapper {
    private static final String logTag = "b";
    private ProVivoNativeAdPlugin adPlugin;
    private Object pluginInstance;
    private Class pluginClass;

    public NativeAdWrapper(Context context, AdParams adParams, ProVivoNativeAdListener proVivoNativeAdListener) {
        if (PluginState.isEnabled()) {
            pluginClass = LightApp.getInstance().loadPluginClass(context,
                    "com.vivo.mobilead.unified.vnative.ProVivoNativeAdPlugin");
            try {
                // Needs a public constructor taking exactly Context, AdParams and the listener;
                // any throwable is logged and leaves pluginInstance null.
                this.pluginInstance = pluginClass.getConstructor(Context.class,
                        AdParams.class, ProVivoNativeAdListener.class).newInstance(context,
                        adParams, proVivoNativeAdListener);
                VADLog.d(logTag, "ProVivoNativeAdPlugin create finish");
            } catch (Throwable e) {
                VADLog.print(e);
            }
        } else {
            adPlugin = new ProVivoNativeAdPlugin(context, adParams, proVivoNativeAdListener);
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
