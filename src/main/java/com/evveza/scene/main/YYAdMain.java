package com.evveza.scene.main;

import android.app.Activity;

import com.evveza.scene.base.AdVirtualScene;

import lib.ad.core.feature.popup.app.MainPopAd;
import lib.ad.core.manage.slot.AdSlotManager;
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
        // Guards against a second attach when runWhenReady fires again or onShow repeats; isShown
        // is never reset here.
        if (!isShown) {
            isShown = true;
            MainPopAd.getInstance().setStartPosition(1);
            MainPopAd.getInstance().attachActivity(activity);
        }
    }

    @Override
    public void onShow(final Activity activity) {
        AdSlotManager.getInstance().showAdSlot(87, 87, null);
        // The popup is attached only once the ad config is ready, so it never runs on missing
        // config.
        AdManager2.getInstance().getAdConfig().runWhenReady(() -> {
            showOnce(activity);
        });
    }
}
