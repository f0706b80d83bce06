/*
 * Scene of type 2 that, when shown, starts a config load with origin 87. Once the app-pop entry
 * config is reported loaded, it requests the entry pop ad from start position 1, at most once per
 * instance.
 */
package com.evveza.scene.main;

import android.app.Activity;

import com.evveza.scene.base.AdVirtualScene;

import app.exitpop.PopAdEnterManager;
import app.config3.ConfigControl;
import app.config2.AdManager2;

/**
 * 请求主站的广告
 * */
public class YYAdMain extends AdVirtualScene {

    public YYAdMain() {
        super(2);
    }

    public boolean isShown;

    private void showOnce(Activity activity) {
        // Guards against a second attach when whenEnterAppPopLoaded fires again or onShow repeats; isShown
        // is never reset here.
        if (!isShown) {
            isShown = true;
            PopAdEnterManager.getInstance().setStartPosition(1);
            PopAdEnterManager.getInstance().requestAd(activity);
        }
    }

    @Override
    public void onShow(final Activity activity) {
        // The load is started before the callback is registered on the ad config. The pop request
        // is reached only through that callback.
        ConfigControl.getInstance().loadConfigWithOrigin(87, 87, null, null);
        AdManager2.getInstance().getAdConfig().whenEnterAppPopLoaded(() -> {
            showOnce(activity);
        });
    }
}
