// Stand-in for the CSJ/Pangle ad SDK (com.bytedance.sdk.openadsdk), which cannot be had: no network, one plain ad per request.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/** A splash ad: shown when its view is attached, clicked on the view, closed by its skip button or after five seconds. */
class StandInSplashAd extends StandInAd implements CSJSplashAd {
    private final FrameLayout view;
    private SplashAdListener listener;
    private boolean closed;

    StandInSplashAd(Context context, AdSlot slot) {
        super(slot);
        view = StandInViews.placeholder(context);
        view.setOnClickListener(v -> {
            if (listener != null) listener.onSplashAdClick(this);
        });
        StandInViews.addClose(view, () -> close(1));
        // reported once drawn (posted), so a listener set right after the view is added hears it
        StandInViews.onAttached(view, () -> StandInViews.MAIN.post(() -> {
            if (listener != null) listener.onSplashAdShow(this);
            StandInViews.MAIN.postDelayed(() -> close(2), 5000);
        }));
    }

    private void close(int type) {
        if (closed) return;
        closed = true;
        if (listener != null) listener.onSplashAdClose(this, type);
    }

    @Override public View getSplashView() { return view; }

    @Override
    public void showSplashView(ViewGroup container) {
        container.removeAllViews();
        container.addView(view);
    }

    @Override public void setSplashAdListener(SplashAdListener listener) { this.listener = listener; }

    @Override public int getInteractionType() { return TTAdConstant.INTERACTION_TYPE_BROWSER; }

    @Override public StandInSplashAd getMediationManager() { return this; }
}
