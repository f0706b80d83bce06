/*
 * Initializes the vivo ad SDK once per process, trying a manager class loaded from a LightApp
 * plugin first and falling back to the built-in VivoAdHelper path when the plugin class, its
 * instance or its init fails. init stores the application and start time, starts LightApp, then
 * drives the plugin manager by reflection through a SafeVInitCallback that records success in
 * ready and reports it. Every fallback goes through applyInit, which clears PluginState's enabled
 * flag, so each ad wrapper built afterwards creates the built-in ad classes instead of plugin
 * ones. ensureCore lazily builds a single AdCore from the stored application.
 */
package com.galbetec.plugin;

import android.app.Application;
import android.text.TextUtils;

import com.vivo.adloadsdk.LightApp;
import com.vivo.adloadsdk.activity.PluginApplication;
import com.vivo.adloadsdk.datareporter.b_2;
import com.vivo.adloadsdk.manager.entity.f_2;
import com.vivo.mobilead.manager.VInitCallback;
import com.vivo.mobilead.manager.VivoAdHelper;
import com.vivo.mobilead.model.VAdConfig;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.util.VADLog;
import com.vivo.mobilead.utils.ReflectUtils;
import com.vivo.mobilead.utils.SafeVInitCallback;

import com.galbetec.AdCore;
import com.galbetec.AdReporter;
import com.galbetec.PluginState;

import java.util.HashMap;

public class AdSdkInitializer {
    // 是否初始化成功，false：未初始化或者初始化失败，true：初始化成功
    private volatile boolean ready;
    // 初始化开始时间
    private long startTime;
    /**
     * Created at most once by ensureCore under double-checked locking, which depends on this field
     * being volatile.
     */
    private volatile AdCore core;
    private Application application;

    /**
     * The plugin flag is cleared before applicationInit, so if this built-in init then fails, the
     * callback's failed sees the flag off and reports to the caller instead of falling back again;
     * code -1 and errMsg record why the plugin path was left.
     */
    private void applyInit(Application app, VAdConfig config
            , final VInitCallback callback, int code, String errMsg) {
        PluginState.setEnabled(false);
        VivoAdHelper.from().applicationInit(app, config, callback);
        AdReporter.getInstance().reportInit(app, errMsg, startTime, code, true);
    }

    private void initLightApp(final Application app) {
        LightApp.getInstance().setOpenSafetyCheck(true);
        LightApp.getInstance().init(app, new b_2() {
            @Override
            public void a(String s, HashMap<String, String> hashMap) {
                VADLog.d("App", s + "  " + hashMap);
                // Every event is logged, but only event "243" is forwarded, and after a successful
                // init it is sent with the application context.
                if (TextUtils.equals(s, "243")) {
                    if (ready) {
                        AdReporter.getInstance().reportWithContext(app, s, hashMap);
                    } else {
                        AdReporter.getInstance().report(s, hashMap);
                    }
                }
            }
        });
        // When LightApp already holds a ready plugin and can supply its application, that
        // application is attached to PluginState for the host app.
        f_2 readyPlugin = LightApp.getInstance().getReadyPlugin();
        if (readyPlugin != null) {
            PluginApplication pluginApplication = LightApp.getInstance().getApplication(readyPlugin.a);
            if (pluginApplication != null) {
                PluginState.attachPlugin(app, pluginApplication);
            }
        }
    }

    public static AdSdkInitializer getInstance() {
        return Holder.getInstance();
    }

    public Application getApplication() {
        return application;
    }

    public void init(final Application app, final VAdConfig config
            , final String server, final boolean ignoreStrategy, final VInitCallback callback) {
        // ready is volatile and set by the success callback; once it is true, repeat calls return
        // at once, and an exception thrown by the caller's suceess is swallowed.
        if (ready) {
            if (callback != null) {
                try {
                    callback.suceess();
                } catch (Throwable ignore) {
                }
            }
            return;
        }
        // ensureCore builds AdCore from this field, so before the first init it would receive
        // null.
        this.application = app;
        startTime = System.currentTimeMillis();
        initLightApp(app);
        SafeVInitCallback safeVInitCallback = new SafeVInitCallback(callback) {
            @Override
            public void failed(VivoAdError galbeTecError) {
                // While the plugin path is still enabled, a failure switches to the built-in init
                // and hands it the caller's callback directly, so that second attempt's result
                // reaches the caller without passing back through this wrapper.
                ready = false;
                if (PluginState.isEnabled()) {
                    // 插件方式初始化失败，切换内部初始化
                    applyInit(app, config, callback, -1, "init plugin error");
                } else {
                    super.failed(galbeTecError);
                }
            }

            @Override
            public void suceess() {
                super.suceess();
                // ready turns true only after the caller's suceess has run, and the success report
                // always carries code 1.
                ready = true;
                AdReporter.getInstance().reportInit(app,
                        "", startTime, 1, ready);
                AdReporter.getInstance().reportPluginLoaded(app);
            }
        };
        if (PluginState.isEnabled()) {
            try {
                // The manager class comes from the plugin, and its static getInstance is invoked
                // with a null receiver.
                Class pluginClass = LightApp.getInstance().loadPluginClass(app,
                        "com.vivo.mobilead.manager.GalbeTecManagerPlugin");
                if (pluginClass != null) {
                    Object managerPlugin = pluginClass.getMethod("getInstance").invoke(null);
                    if (managerPlugin != null) {
                        // useTestServer is only called for a non-empty server string, while
                        // setAgreePrivacyStrategy is always called, both before init.
                        if (!TextUtils.isEmpty(server)) {// 设置测试服务器
                            ReflectUtils.invokeMethod(managerPlugin, "useTestServer"
                                    , new Class<?>[]{String.class}, new Object[]{server});
                        }
                        ReflectUtils.invokeMethod(managerPlugin, "setAgreePrivacyStrategy"
                                , new Class<?>[]{boolean.class}, new Object[]{ignoreStrategy});
                        ReflectUtils.invokeMethod(managerPlugin, "init",
                                new Class<?>[]{Application.class
                                        , VAdConfig.class, VInitCallback.class}
                                , new Object[]{app, config, safeVInitCallback});

                    } else {
                        VADLog.e("AdInitHelper", "Failed to get plugin instance");
                        applyInit(app, config, safeVInitCallback,
                                -1, "Plugin instance is null");
                    }
                } else {
                    PluginState.setEnabled(false);
                    applyInit(app, config, safeVInitCallback,
                            -1, "loadPluginClass com.vivo.mobilead.manager.GalbeTecManagerPlugin error");
                }
            } catch (Exception e) {
                // Any exception from the reflective lookup or calls falls back to the built-in
                // init, with the exception message as the report text.
                VADLog.print(e);
                applyInit(app, config, safeVInitCallback, -1, e.getMessage());
            }
        } else {
            // With the plugin disabled from the start, the built-in SDK is initialized directly
            // and the failure handler has no fallback left to try.
            VivoAdHelper.from().applicationInit(app, config, safeVInitCallback);
        }
    }

    /**
     * JVM class initialization creates INSTANCE on the first getInstance call and publishes it to
     * all threads without locking.
     */
    public static class Holder {
        private static final AdSdkInitializer INSTANCE =
                new AdSdkInitializer();

        public static AdSdkInitializer getInstance() {
            return INSTANCE;
        }
    }

    public long getCoreStartTime() {
        // 0 means no AdCore has been built yet.
        if (core != null) {
            return core.getStartTime();
        }
        return 0;
    }

    public void ensureCore() {
        if (core == null) {
            synchronized (this) {
                if (core == null) {
                    core = new AdCore(application);
                }
            }
        }
        // Runs on every call, so repeated calls hand PluginState the same AdCore again.
        PluginState.bindCore(core);
    }
}
