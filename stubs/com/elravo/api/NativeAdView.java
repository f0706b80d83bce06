package com.elravo.api;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import standin.StandInAds;

// Stand-in for the Huichuan (UC Noah) ad SDK's native ad container (com.elravo.api): holds the media's view, reports
// the ad shown when on screen and clicked when tapped.
public class NativeAdView extends FrameLayout {
    private NativeAd nativeAd;
    private boolean shownReported;

    public NativeAdView(Context context) {
        super(context);
    }

    public NativeAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCustomView(View view) {
        if (view != null && view.getParent() == null) addView(view);
    }

    public void setNativeAd(NativeAd ad) {
        this.nativeAd = ad;
        if (ad == null) return;
        setOnClickListener(ad::clicked);
        if (isAttachedToWindow()) report();
        else StandInAds.onShown(this, this::report);
    }

    private void report() {
        if (!shownReported && nativeAd != null) {
            shownReported = true;
            nativeAd.shown();
        }
    }

    public void destroy() {
        nativeAd = null;
        removeAllViews();
    }
}
