/*
 * Gives one float icon ad API over either a plugin-loaded ad object reached by reflection or a
 * direct UnifiedVivoFloatIconAdPlugin, chosen once in the constructor from PluginState. It keeps
 * no class field and tests only pluginInstance before reflective calls. Each method forwards to
 * the direct object first, otherwise to the reflective one, logging rather than rethrowing
 * reflective failures; with neither present, calls do nothing.
 */
package com.galbetec.plugin;

import android.app.Activity;

import com.vivo.adloadsdk.LightApp;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.icon.UnifiedVivoFloatIconAdListener;
import com.vivo.mobilead.unified.icon.UnifiedVivoFloatIconAdPlugin;
import com.vivo.mobilead.util.VADLog;
import com.vivo.mobilead.utils.ReflectUtils;

import com.galbetec.PluginState;

public class FloatIconAdWrapper {
    private static final String logTag = "e";
    private UnifiedVivoFloatIconAdPlugin adPlugin;
    private Object pluginInstance;

    public FloatIconAdWrapper(Activity activity, AdParams adParams, UnifiedVivoFloatIconAdListener unifiedVivoFloatIconAdListener) {
        if (PluginState.isEnabled()) {
            Class pluginClass = LightApp.getInstance().loadPluginClass(activity,
                    "com.vivo.mobilead.unified.icon.UnifiedVivoFloatIconAdPlugin");
            try {
                // A throwable here is only logged; pluginInstance then stays null and every later
                // method is a no-op.
                pluginInstance = ReflectUtils.newInstance(pluginClass,
                        new Class[]{Activity.class, AdParams.class, UnifiedVivoFloatIconAdListener.class},
                        new Object[]{activity, adParams, unifiedVivoFloatIconAdListener});
                VADLog.d(logTag, "UnifiedVivoFloatIconAdPlugin create finish");
            } catch (Throwable e) {
                VADLog.print(e);
            }
        } else {
            adPlugin = new UnifiedVivoFloatIconAdPlugin(activity, adParams, unifiedVivoFloatIconAdListener);
        }
    }

    public void destroy() {
        if (adPlugin != null) {
            adPlugin.destroy();
        } else if (pluginInstance != null) {
            try {
                ReflectUtils.invokeMethod(pluginInstance, "destroy", null, null);
            } catch (Exception e) {
                VADLog.print(e);
            }
        }
    }

    public void showAd(Activity activity, int i, int i2) {
        if (adPlugin != null) {
            // i and i2 are passed unchanged to the two-int showAd overload.
            adPlugin.showAd(activity, i, i2);
        } else if (pluginInstance != null) {
            try {
                // The parameter type array picks the overload: int.class matches primitive
                // parameters, and the autoboxed values are unboxed by reflection.
                ReflectUtils.invokeMethod(pluginInstance, "showAd",
                        new Class[]{Activity.class, int.class, int.class},
                        new Object[]{activity, i, i2});
            } catch (Exception e) {
                VADLog.print(e);
            }
        }
    }

    public void showAd(Activity activity) {
        if (adPlugin != null) {
            adPlugin.showAd(activity);
        } else if (pluginInstance != null) {
            try {
                // Matches the single-Activity overload, separate from the two-int one above.
                ReflectUtils.invokeMethod(pluginInstance, "showAd",
                        new Class[]{Activity.class},
                        new Object[]{activity});
            } catch (Exception e) {
                VADLog.print(e);
            }
        }
    }

    public void loadAd() {
        if (adPlugin != null) {
            adPlugin.loadAd();
        } else if (pluginInstance != null) {
            try {
                ReflectUtils.invokeMethod(pluginInstance, "loadAd", null, null);
            } catch (Exception e) {
                VADLog.print(e);
            }
        }
    }
}
