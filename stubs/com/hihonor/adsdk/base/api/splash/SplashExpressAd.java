package com.hihonor.adsdk.base.api.splash;

import android.content.Context;
import android.view.View;

import com.hihonor.adsdk.base.api.BaseExpressAd;

import standin.StandInAds;

// Stand-in for the Honor ad SDK's splash ad (com.hihonor.adsdk): its view is the placeholder splash; skip or the end
// of its countdown reports a skip.
public class SplashExpressAd extends BaseExpressAd {
    private final Context context;
    private View view;

    public SplashExpressAd(Context context, String slotId) {
        super(slotId);
        this.context = context;
    }

    public View getExpressAdView() {
        if (view == null && context != null) {
            view = StandInAds.splashView(context, new StandInAds.SplashEvents() {
                public void onShow() { shown(); }
                public void onClick() { clicked(); }
                public void onSkip() {
                    if (adListener != null) adListener.onAdSkip(1);
                }
                public void onTimeOver() {
                    if (adListener != null) adListener.onAdSkip(2);
                }
            });
        }
        return view;
    }
}
