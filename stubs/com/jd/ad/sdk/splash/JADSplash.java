package com.jd.ad.sdk.splash;

import android.content.Context;

import com.jd.ad.sdk.bl.initsdk.JADYunSdk;
import com.jd.ad.sdk.dl.model.JADExtra;
import com.jd.ad.sdk.dl.model.JADSlot;

import standin.StandInAds;

// Stand-in for the JD (JADYun) ad SDK's splash ad (com.jd.ad.sdk): loads, then renders the placeholder splash view.
public class JADSplash {
    private final Context context;
    private final JADSlot slot;
    private final JADExtra extra = new JADExtra();
    private boolean destroyed;

    public JADSplash(Context context, JADSlot slot) {
        this.context = context;
        this.slot = slot;
    }

    public void loadAd(JADSplashListener listener) {
        StandInAds.post(() -> {
            if (listener == null || destroyed) return;
            if (!JADYunSdk.isInitSuccess()) {
                listener.onLoadFailure(100002, "sdk not init");
                return;
            }
            if (context == null || slot == null || StandInAds.isEmpty(slot.getSlotID())) {
                listener.onLoadFailure(100003, "slot id is empty");
                return;
            }
            listener.onLoadSuccess();
            listener.onRenderSuccess(StandInAds.splashView(context, new StandInAds.SplashEvents() {
                public void onShow() { listener.onExposure(); }
                public void onClick() { listener.onClick(); }
                public void onSkip() { listener.onClose(); }
                public void onTimeOver() { listener.onClose(); }
            }));
        });
    }

    public JADExtra getJADExtra() {
        return extra;
    }

    public void destroy() {
        destroyed = true;
    }
}
