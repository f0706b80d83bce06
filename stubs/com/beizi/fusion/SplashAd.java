package com.beizi.fusion;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import standin.StandInAds;

// Stand-in for the Beizi (fusion) ad SDK's splash ad (com.beizi.fusion): show puts the placeholder splash into the
// container; the request carries no price, so its ECPM is 0.
public class SplashAd {
    private final Context context;
    private final String posId;
    private final AdListener listener;
    private boolean loaded;
    private boolean cancelled;

    public SplashAd(Context context, View skipView, String posId, AdListener listener, long timeout) {
        this.context = context;
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAd(int widthDp, int heightDp) {
        StandInAds.post(() -> {
            if (cancelled || listener == null) return;
            if (!BeiZis.isInit()) listener.onAdFailedToLoad(-1001);
            else if (StandInAds.isEmpty(posId)) listener.onAdFailedToLoad(-1002);
            else {
                loaded = true;
                listener.onAdLoaded();
            }
        });
    }

    public int getECPM() {
        return 0;
    }

    public void show(ViewGroup container) {
        if (!loaded || cancelled || container == null) return;
        loaded = false;
        container.addView(StandInAds.splashView(container.getContext(), new StandInAds.SplashEvents() {
            public void onShow() { listener.onAdShown(); }
            public void onClick() { listener.onAdClicked(); }
            public void onSkip() { listener.onAdClosed(); }
            public void onTimeOver() {
                listener.onAdTick(0);
                listener.onAdClosed();
            }
        }));
    }

    public void cancel(Context context) {
        cancelled = true;
    }
}
