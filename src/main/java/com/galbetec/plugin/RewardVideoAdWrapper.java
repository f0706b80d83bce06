/*
 * Wraps a reward video ad plugin behind one set of calls, whether its class is compiled in or
 * loaded at runtime through LightApp. The constructor picks the mode once from
 * PluginState.isPluginMode() and fills either the typed plugin field or pluginInstance together
 * with its loaded pluginClass. Each method forwards to the typed plugin when present, otherwise
 * invokes the same-named method reflectively, logging and swallowing any exception; with neither
 * delegate, calls do nothing or return a fallback value.
 */
package com.galbetec.plugin;

import android.app.Activity;
import android.content.Context;

import com.vivo.adloadsdk.LightApp;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAdListener;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAdPlugin;
import com.vivo.mobilead.util.VADLog;
import com.vivo.mobilead.utils.ReflectUtils;
import com.galbetec.PluginState;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

public class RewardVideoAdWrapper {

    private static final String TAG = "h";

    /**
     * Set only in direct mode; when non-null it is used before the reflective path in every
     * method.
     */
    private UnifiedVivoRewardVideoAdPlugin plugin;
    /**
     * Set only if plugin-mode construction succeeded; pluginClass can be non-null while this stays
     * null.
     */
    private Object pluginInstance;
    private Class pluginClass;

    /**
     * The mode is decided only here, so a later change in PluginState does not switch an existing
     * wrapper. In plugin mode any Throwable from the constructor lookup or call is logged and
     * leaves pluginInstance null, and a null pluginClass also ends there through a
     * NullPointerException; a failure in direct mode is not caught.
     */
    public RewardVideoAdWrapper(Context context, AdParams adParams, UnifiedVivoRewardVideoAdListener listener) {
        if (PluginState.isPluginMode()) {
            pluginClass = LightApp.getInstance().loadPluginClass(context, "com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAdPlugin");
            try {

                Constructor constructor = pluginClass.getConstructor(new Class[]{Context.class, AdParams.class, UnifiedVivoRewardVideoAdListener.class});
                pluginInstance = constructor.newInstance(context, adParams, listener);
                VADLog.d(TAG, "UnifiedVivoRewardVideoAdPlugin create finish");
            } catch (Throwable e) {
                VADLog.print(e);
            }
        } else {
            plugin = new UnifiedVivoRewardVideoAdPlugin(context, adParams, listener);
        }
    }

    public void destroy() {
        if (plugin != null) {
            plugin.destroy();
        } else if (pluginInstance != null) {
            try {
                ReflectUtils.invokeMethod(pluginInstance, "destroy", null, null);
            } catch (Exception e) {
                VADLog.print(e);
            }
        }
    }

    /**
     * The reflective parameter types are the primitive int and String, the same shape as the
     * direct call's arguments.
     */
    public void sendLossNotification(int winnerPrice, int lossReason, int adnId, String adnPosId) {
        if (plugin != null) {
            plugin.sendLossNotification(winnerPrice, lossReason, adnId, adnPosId);
        } else if (pluginInstance != null) {
            try {
                ReflectUtils.invokeMethod(pluginInstance, "sendLossNotification", new Class[]{int.class, int.class, int.class, String.class}, new Object[]{winnerPrice, lossReason, adnId, adnPosId});
            } catch (Exception e) {
                VADLog.print(e);
            }
        }
    }

    public void sendWinNotification(int price) {
        if (plugin != null) {
            plugin.sendWinNotification(price);
        } else if (pluginInstance != null) {
            try {
                ReflectUtils.invokeMethod(pluginInstance, "sendWinNotification", new Class[]{int.class}, new Object[]{price});
            } catch (Exception e) {
                VADLog.print(e);
            }
        }
    }

    /**
     * getDeclaredMethod finds methods declared on pluginClass itself, not inherited ones, and
     * needs the exact parameter type Activity.
     */
    public void showAd(Activity activity) {
        if (plugin != null) {
            plugin.showAd(activity);
        } else if (pluginClass != null && pluginInstance != null) {
            try {
                Method method = pluginClass.getDeclaredMethod("showAd", new Class[]{Activity.class});
                method.invoke(pluginInstance, activity);
            } catch (Exception e) {
                VADLog.print(e);
            }
        }
    }

    public void setMediaListener(MediaListener listener) {
        if (plugin != null) {
            plugin.setMediaListener(listener);
        } else if (pluginInstance != null) {
            try {
                ReflectUtils.invokeMethod(pluginInstance, "setMediaListener", new Class[]{MediaListener.class}, new Object[]{listener});
            } catch (Exception e) {
                VADLog.print(e);
            }
        }
    }

    /**
     * Returns -1001 when no delegate exists or the reflective call throws; a null reflective
     * result also ends there, because unboxing null to int throws a NullPointerException that the
     * catch logs.
     */
    public int getPrice() {
        if (plugin != null) {
            return plugin.getPrice();
        } else if (pluginInstance != null) {
            try {
                return (Integer) ReflectUtils.invokeMethod(pluginInstance, "getPrice", null, null);
            } catch (Exception e) {
                VADLog.print(e);
            }
        }
        return -1001;
    }

    /**
     * Falls back to the empty string under the same conditions as getPrice, but a null reflective
     * result is returned as null, since casting null to String does not throw.
     */
    public String getPriceLevel() {
        if (plugin != null) {
            return plugin.getPriceLevel();
        } else if (pluginInstance != null) {
            try {
                return (String) ReflectUtils.invokeMethod(pluginInstance, "getPriceLevel", null, null);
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
