/*
 * Wraps a native ad plugin so callers use one object whether its class is linked directly or
 * loaded at runtime through LightApp. The constructor picks the mode once, from
 * PluginState.isPluginMode(), and stores either a typed plugin or a reflectively built instance;
 * loadAd forwards to whichever one exists.
 */
package com.galbetec.plugin;

import android.app.Activity;

import com.vivo.ad.nativead.NativeAdListener;
import com.vivo.adloadsdk.LightApp;
import com.vivo.mobilead.nativead.NativeAdParams;
import com.vivo.mobilead.nativead.VivoNativeAdPlugin;
import com.vivo.mobilead.util.VADLog;
import com.vivo.mobilead.utils.ReflectUtils;
import com.galbetec.PluginState;

public class NativeAdWrapper2 {

    private static final String TAG = "j";

    private VivoNativeAdPlugin plugin;
    private Object pluginInstance;

    public NativeAdWrapper2(Activity context, NativeAdParams params, NativeAdListener listener) {
        // If reflective creation throws, the error is only logged and both fields stay null, so
        // loadAd later does nothing.
        if (PluginState.isPluginMode()) {
            Class pluginClass = LightApp.getInstance().loadPluginClass(context, "com.vivo.mobilead.nativead.VivoNativeAdPlugin");
            try {
                pluginInstance = ReflectUtils.newInstance(pluginClass, new Class[]{Activity.class, NativeAdParams.class, NativeAdListener.class}, new Object[]{context, params, listener});
                VADLog.d(TAG, "UnifiedVivoFloatIconAdPlugin create finish");
            } catch (Throwable e) {
                VADLog.print(e);
            }
        } else {
            plugin = new VivoNativeAdPlugin(context, params, listener);
        }
    }

    public void loadAd() {
        if (plugin != null) {
            plugin.loadAd();
        } else if (pluginInstance != null) {
            try {
                ReflectUtils.invokeMethod(pluginInstance, "loadAd", null, null);
            } catch (Exception e) {
                VADLog.print(e);
            }
        }
    }

}
