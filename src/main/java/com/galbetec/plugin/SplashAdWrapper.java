/*
 * Wraps a splash ad in two steps: the wrapper starts empty and create chooses, from PluginState,
 * between a direct ProVivoSplashAdPlugin and a plugin class instance built by ReflectUtils. Until
 * create has run, destroy and loadAd find neither object and do nothing. Forwarded calls prefer
 * the direct object and log reflective failures instead of throwing.
 */
package com.galbetec.plugin;

import android.content.Context;

import com.vivo.adloadsdk.LightApp;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.splash.pro.ProVivoSplashAdListener;
import com.vivo.mobilead.unified.splash.pro.ProVivoSplashAdPlugin;
import com.vivo.mobilead.util.VADLog;
import com.vivo.mobilead.utils.ReflectUtils;

import com.galbetec.PluginState;

public class SplashAdWrapper {
    private static final String logTag = "c";
    private Object pluginInstance;
    private ProVivoSplashAdPlugin adPlugin;

    /**
     * Like loadAd, this relies on create having been called first.
     */
    public void destroy() {
        if (adPlugin != null) {
            adPlugin.destroy();
        } else if (pluginInstance != null) {
            // 反射调用destroy方法
            try {
                ReflectUtils.invokeMethod(pluginInstance, "destroy", null, null);
            } catch (Exception e) {
                VADLog.print(e);
            }
        }
    }

    public void loadAd() {
        if (adPlugin != null) {
            adPlugin.loadAd();
        } else if (pluginInstance != null) {
            // 反射调用loadAd方法
            try {
                ReflectUtils.invokeMethod(pluginInstance, "loadAd", null, null);
            } catch (Exception e) {
                VADLog.print(e);
            }
        }
    }

    /**
     * Argument order here is context, listener, params, and both construction paths use that same
     * order.
     */
    public void create(Context context, com.vivo.mobilead.unified.splash.pro.ProVivoSplashAdListener proVivoSplashAdListener, com.vivo.mobilead.unified.base.AdParams adParams) {
        if (PluginState.isEnabled()) {
            Class pluginClass = LightApp.getInstance().loadPluginClass(context, "com.vivo.mobilead.unified.splash.pro.ProVivoSplashAdPlugin");
            try {
                // If construction throws, pluginInstance keeps its earlier value, null on a first
                // call, and the error is only logged.
                this.pluginInstance = ReflectUtils.newInstance(pluginClass,
                        new Class[]{Context.class, ProVivoSplashAdListener.class,
                                AdParams.class},
                        new Object[]{context, proVivoSplashAdListener, adParams});
                VADLog.d(logTag, "ProVivoSplashAdPlugin create finish");
            } catch (Throwable e) {
                VADLog.print(e);
            }
        } else {
            adPlugin = new ProVivoSplashAdPlugin(context, proVivoSplashAdListener, adParams);
        }
    }
}
