/*
 * Wraps a splash ad plugin so callers use one API whether its class is compiled in or loaded at
 * runtime through LightApp. The constructor picks the mode once from PluginState.isPluginMode();
 * afterwards each method calls the typed plugin if it was built, or else looks the method up on
 * pluginClass and invokes it on pluginInstance. Exceptions on the reflective path are logged and
 * swallowed, so a failed plugin load turns calls into no-ops or fallback values.
 */
package com.galbetec.plugin;

import android.app.Activity;

import com.vivo.adloadsdk.LightApp;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.splash.UnifiedVivoSplashAdListener;
import com.vivo.mobilead.unified.splash.UnifiedVivoSplashAdPlugin;
import com.vivo.mobilead.util.VADLog;
import com.galbetec.PluginState;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

public class SplashAdWrapper2 {

    private static final String TAG = "i";

    /**
     * Non-null only in direct mode, and then checked first by every method.
     */
    private UnifiedVivoSplashAdPlugin plugin;
    private Object pluginInstance;
    private Class pluginClass;

    /**
     * Argument order is activity, listener, params, and the reflective constructor is looked up
     * with the same three types in that order; any Throwable there is logged and leaves
     * pluginInstance null.
     */
    public SplashAdWrapper2(Activity activity, UnifiedVivoSplashAdListener adListener,
                            AdParams adParams) {
        if (PluginState.isPluginMode()) {
            pluginClass = LightApp.getInstance().loadPluginClass(activity, "com.vivo.mobilead.unified.splash.UnifiedVivoSplashAdPlugin");
            try {
                Constructor constructor = pluginClass.getConstructor(new Class[]{Activity.class, UnifiedVivoSplashAdListener.class, AdParams.class});
                pluginInstance = constructor.newInstance(activity, adListener, adParams);
                VADLog.d(TAG, "UnifiedVivoSplashAdPlugin create finish");
            } catch (Throwable e) {
                VADLog.print(e);
            }
        } else {
            plugin = new UnifiedVivoSplashAdPlugin(activity, adListener, adParams);
        }
    }

    /**
     * Reflective calls need both pluginClass and pluginInstance, because the Method is resolved
     * from the class on every call rather than cached.
     */
    public void destroy() {
        if (plugin != null) {
            plugin.destroy();
        } else if (pluginClass != null && pluginInstance != null) {
            try {
                Method method = pluginClass.getDeclaredMethod("destroy", new Class[]{});
                method.invoke(pluginInstance);
            } catch (Exception e) {
                VADLog.print(e);
            }
        }
    }

    /**
     * getMethod searches public methods, inherited ones included, matching the boxed Integer
     * parameter types listed here; the int arguments are autoboxed when passed to invoke.
     */
    public void sendLossNotification(int winnerPrice, int lossReason, int adnId, String adnPosId) {
        if (plugin != null) {
            plugin.sendLossNotification(winnerPrice, lossReason, adnId, adnPosId);
        } else if (pluginClass != null && pluginInstance != null) {
            try {
                Method method = pluginClass.getMethod("sendLossNotification", new Class[]{Integer.class, Integer.class, Integer.class, String.class});
                method.invoke(pluginInstance, winnerPrice, lossReason, adnId, adnPosId);
            } catch (Exception e) {
                VADLog.print(e);
            }
        }
    }

    public void sendWinNotification(int price) {
        if (plugin != null) {
            plugin.sendWinNotification(price);
        } else if (pluginClass != null && pluginInstance != null) {
            try {
                Method method = pluginClass.getMethod("sendWinNotification", new Class[]{Integer.class});
                method.invoke(pluginInstance, price);
            } catch (Exception e) {
                VADLog.print(e);
            }
        }
    }

    /**
     * Returns -1001 if no delegate exists or the lookup or call throws; an exception raised inside
     * the plugin's own getPrice arrives wrapped in InvocationTargetException and is caught the
     * same way.
     */
    public int getPrice() {
        if (plugin != null) {
            return plugin.getPrice();
        } else if (pluginClass != null && pluginInstance != null) {
            try {
                Method method = pluginClass.getDeclaredMethod("getPrice", new Class[]{});
                return (Integer) method.invoke(pluginInstance);
            } catch (Exception e) {
                VADLog.print(e);
            }
        }
        return -1001;
    }

    public String getPriceLevel() {
        if (plugin != null) {
            return plugin.getPriceLevel();
        } else if (pluginClass != null && pluginInstance != null) {
            try {
                Method method = pluginClass.getDeclaredMethod("getPriceLevel", new Class[]{});
                return (String) method.invoke(pluginInstance);
            } catch (Exception e) {
                VADLog.print(e);
            }
        }
        return "";
    }

    public void loadAd() {
        if (plugin != null) {
            plugin.loadAd();
        } else if (pluginClass != null && pluginInstance != null) {
            try {
                Method method = pluginClass.getDeclaredMethod("loadAd", new Class[]{});
                method.invoke(pluginInstance);
            } catch (Exception e) {
                VADLog.print(e);
            }
        }
    }
}
