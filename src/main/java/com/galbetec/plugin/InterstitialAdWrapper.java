/*
 * Fronts an interstitial ad that is either built in or constructed from a plugin class through its
 * three-argument public constructor, chosen once at construction from PluginState. Each method
 * forwards to the direct object when present, otherwise to the plugin instance by reflection, and
 * does nothing when neither was created. The two value-returning methods fall back to fixed
 * results: getPrice to -1001 and getPriceLevel to an empty string. Price outcomes are passed on
 * through sendWinNotification and sendLossNotification.
 */
package com.galbetec.plugin;

import android.app.Activity;

import com.vivo.adloadsdk.LightApp;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.unified.interstitial.UnifiedVivoInterstitialAdListener;
import com.vivo.mobilead.unified.interstitial.UnifiedVivoInterstitialAdPlugin;
import com.vivo.mobilead.util.VADLog;
import com.vivo.mobilead.utils.ReflectUtils;

import com.galbetec.PluginState;

public class InterstitialAdWrapper {
    private static final String logTag = "f";
    private UnifiedVivoInterstitialAdPlugin adPlugin;
    private Object pluginInstance;
    /**
     * Set only in plugin mode; every method checks it before pluginInstance.
     */
    private Class pluginClass;

    public InterstitialAdWrapper(Activity activity, AdParams adParams, UnifiedVivoInterstitialAdListener unifiedVivoInterstitialAdListener) {
        if (PluginState.isEnabled()) {
            pluginClass = LightApp.getInstance().loadPluginClass(activity,
                    "com.vivo.mobilead.unified.interstitial.UnifiedVivoInterstitialAdPlugin");
            try {
                // getConstructor needs a public constructor with exactly these parameter types; a
                // mismatch or a throwing constructor is logged and leaves pluginInstance null.
                pluginInstance = this.pluginClass.getConstructor(Activity.class, AdParams.class, UnifiedVivoInterstitialAdListener.class).newInstance(activity, adParams, unifiedVivoInterstitialAdListener);
                VADLog.d(logTag, "UnifiedVivoBannerAdPlugin create finish");
            } catch (Throwable e) {
                VADLog.print(e);
            }
        } else {
            adPlugin = new UnifiedVivoInterstitialAdPlugin(activity, adParams, unifiedVivoInterstitialAdListener);
        }
    }

    /**
     * Yields -1001 when no ad object exists or the reflective call fails.
     */
    public int getPrice() {
        if (adPlugin != null) {
            return adPlugin.getPrice();
        } else if (pluginClass != null) {
            if (this.pluginInstance != null) {
                // 反射调用getPrice方法
                try {
                    // A null result fails when unboxed to int and a non-Integer fails the cast;
                    // the Throwable catch turns both into -1001.
                    return (Integer) ReflectUtils.invokeMethod(pluginInstance, "getPrice", null, null);
                } catch (Throwable e) {
                    VADLog.print(e);
                    return -1001;
                }
            }
        }
        return -1001;
    }

    public void sendLossNotification(int winnerPrice, int lossReason, int adn, String eCPMLevel) {
        if (adPlugin != null) {
            adPlugin.sendLossNotification(winnerPrice, lossReason, adn, eCPMLevel);
        } else if (pluginClass != null) {
            if (this.pluginInstance != null) {
                // 反射调用sendLossNotification方法
                try {
                    // int.class entries are needed to find a method declared with primitive
                    // parameters, and the boxed values are unboxed by reflection.
                    ReflectUtils.invokeMethod(pluginInstance, "sendLossNotification", new Class[]{int.class, int.class, int.class, String.class}, new Object[]{winnerPrice, lossReason, adn, eCPMLevel});
                } catch (Exception e) {
                    VADLog.print(e);
                }
            }
        }
    }

    /**
     * price is boxed for the reflective call and matched against an int parameter.
     */
    public void sendWinNotification(int price) {
        if (adPlugin != null) {
            adPlugin.sendWinNotification(price);
        } else if (pluginClass != null) {
            if (this.pluginInstance != null) {
                // 反射调用sendWinNotification方法
                try {
                    ReflectUtils.invokeMethod(pluginInstance, "sendWinNotification", new Class[]{int.class}, new Object[]{price});
                } catch (Exception e) {
                    VADLog.print(e);
                }
            }
        }
    }

    public void showVideoAd(Activity activity) {
        if (adPlugin != null) {
            adPlugin.showVideoAd(activity);
        } else if (pluginClass != null) {
            if (this.pluginInstance != null) {
                // 反射调用showVideoAd方法
                try {
                    ReflectUtils.invokeMethod(pluginInstance, "showVideoAd", new Class[]{Activity.class}, new Object[]{activity});
                } catch (Exception e) {
                    VADLog.print(e);
                }
            }
        }
    }

    public void setMediaListener(MediaListener mediaListener) {
        if (adPlugin != null) {
            adPlugin.setMediaListener(mediaListener);
        } else if (pluginClass != null) {
            if (this.pluginInstance != null) {
                // 反射调用setMediaListener方法
                try {
                    ReflectUtils.invokeMethod(pluginInstance, "setMediaListener", new Class[]{MediaListener.class}, new Object[]{mediaListener});
                } catch (Exception e) {
                    VADLog.print(e);
                }
            }
        }
    }

    /**
     * An empty string comes back only when no object exists or the call throws; a null from the
     * plugin is returned as null.
     */
    public String getPriceLevel() {
        if (adPlugin != null) {
            return adPlugin.getPriceLevel();
        } else if (pluginClass != null) {
            if (this.pluginInstance != null) {
                // 反射调用getPriceLevel方法
                try {
                    return (String) ReflectUtils.invokeMethod(pluginInstance, "getPriceLevel", null, null);
                } catch (Exception e) {
                    VADLog.print(e);
                }
            }
        }
        return "";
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

    public void loadVideoAd() {
        if (adPlugin != null) {
            adPlugin.loadVideoAd();
        } else if (pluginClass != null) {
            if (this.pluginInstance != null) {
                // 反射调用loadVideoAd方法
                try {
                    ReflectUtils.invokeMethod(pluginInstance, "loadVideoAd", null, null);
                } catch (Exception e) {
                    VADLog.print(e);
                }
            }
        }
    }

    public void showAd() {
        if (adPlugin != null) {
            adPlugin.showAd();
        } else if (pluginClass != null) {
            if (this.pluginInstance != null) {
                // 反射调用showAd方法
                try {
                    ReflectUtils.invokeMethod(pluginInstance, "showAd", null, null);
                } catch (Exception e) {
                    VADLog.print(e);
                }
            }
        }
    }
}
