/*
 * Sits between the ad SDK and another splash-ad listener, passing each load and render callback on
 * to that listener when it is set. On load success it first reports the slot id and style through
 * ReportUtil. On render success it hands over a SplashAdWrapper built from the ad, slot id and
 * style instead of the raw ad.
 */
package com.ae.splash.listener;

import com.bytedance.sdk.openadsdk.CSJAdError;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.vivo.mobilead.util.ReportUtil;
import com.ae.ads.kit.tt.splash.ad.SplashAdWrapper;

public class ReportingSplashListener implements TTAdNative.CSJSplashAdListener {
    /**
     * May be null, and then the callbacks do nothing beyond the report.
     */
    public TTAdNative.CSJSplashAdListener delegate;
    public String slotId;
    public int adStyle;

    public ReportingSplashListener(TTAdNative.CSJSplashAdListener delegate, String slotId, int adStyle) {
        this.delegate = delegate;
        this.slotId = slotId;
        this.adStyle = adStyle;
    }

    @Override
    public void onSplashLoadFail(CSJAdError csjAdError) {
        if (delegate != null) {
            delegate.onSplashLoadFail(csjAdError);
        }
    }

    @Override
    public void onSplashLoadSuccess(CSJSplashAd csjSplashAd) {
        // Runs before the null check, so the response is reported even without a delegate.
        ReportUtil.reportTTAdResponse(slotId, adStyle);
        if (delegate != null) {
            delegate.onSplashLoadSuccess(csjSplashAd);
        }
    }

    @Override
    public void onSplashRenderFail(CSJSplashAd csjSplashAd, CSJAdError csjAdError) {
        if (delegate != null) {
            delegate.onSplashRenderFail(csjSplashAd, csjAdError);
        }
    }

    @Override
    public void onSplashRenderSuccess(CSJSplashAd csjSplashAd) {
        // A null ad reaches the delegate as null and is not wrapped.
        if (delegate != null) {
            // Hand the delegate a wrapped ad that carries the slot id and style
            delegate.onSplashRenderSuccess(csjSplashAd == null ? null : new SplashAdWrapper(csjSplashAd, slotId, adStyle));
        }
    }
}
