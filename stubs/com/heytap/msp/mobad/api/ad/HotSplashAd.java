package com.heytap.msp.mobad.api.ad;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.heytap.msp.mobad.api.listener.IHotSplashListener;
import com.heytap.msp.mobad.api.params.SplashAdParams;

import standin.StandInAds;

// Stand-in for the OPPO (heytap MSP) ad SDK's splash ad (com.heytap.msp.mobad.api): loads when created; showAd puts
// the placeholder splash over the activity until it is skipped or its time is over.
public class HotSplashAd {
    private final Context activity;
    private final String posId;
    private final IHotSplashListener listener;
    private boolean ready;
    private boolean destroyed;
    private int bidPrice;

    public HotSplashAd(Context activity, String posId, IHotSplashListener listener, SplashAdParams params) {
        this.activity = activity;
        this.posId = posId;
        this.listener = listener;
        StandInAds.post(() -> {
            if (destroyed || listener == null) return;
            if (activity == null || StandInAds.isEmpty(posId)) {
                listener.onAdFailed(10003, "posId is empty");
                return;
            }
            ready = true;
            listener.onAdReady();
        });
    }

    public int getECPM() {
        return bidPrice;
    }

    public void setBidECPM(int price) {
        bidPrice = price;
    }

    public void showAd(Activity host) {
        if (!ready || destroyed || host == null) return;
        ready = false;
        ViewGroup content = host.findViewById(android.R.id.content);
        View[] splash = new View[1];
        Runnable dismiss = () -> {
            if (splash[0].getParent() != null) ((ViewGroup) splash[0].getParent()).removeView(splash[0]);
            listener.onAdDismissed();
        };
        splash[0] = StandInAds.splashView(host, new StandInAds.SplashEvents() {
            public void onShow() { listener.onAdShow(""); }
            public void onClick() { listener.onAdClick(); }
            public void onSkip() { dismiss.run(); }
            public void onTimeOver() { dismiss.run(); }
        });
        content.addView(splash[0]);
    }

    public void notifyRankWin(int price) {
    }

    public void notifyRankLoss(int reason, String winner, int price) {
    }

    public void destroyAd() {
        destroyed = true;
    }
}
