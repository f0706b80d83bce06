// Stand-in for the CSJ/Pangle ad SDK (com.bytedance.sdk.openadsdk), which cannot be had: no network, one plain ad per request.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.mediation.manager.MediationNativeManager;

/** A template (express) ad: render answers with its placeholder view; shown when attached, clicked on the view. */
class StandInExpressAd extends StandInAd implements TTNativeExpressAd {
    private final FrameLayout view;
    private ExpressAdInteractionListener listener;

    StandInExpressAd(Context context, AdSlot slot) {
        super(slot);
        view = StandInViews.placeholder(context);
        view.setOnClickListener(v -> {
            if (listener != null) listener.onAdClicked(v, TTAdConstant.INTERACTION_TYPE_BROWSER);
        });
        StandInViews.onAttached(view, () -> {
            if (listener != null) listener.onAdShow(view, TTAdConstant.INTERACTION_TYPE_BROWSER);
        });
    }

    @Override
    public void render() {
        StandInViews.MAIN.post(() -> {
            if (listener != null) {
                listener.onRenderSuccess(view, slot.getExpressViewAcceptedWidth(), slot.getExpressViewAcceptedHeight());
            }
        });
    }

    @Override public View getExpressAdView() { return view; }

    @Override public void setExpressInteractionListener(ExpressAdInteractionListener listener) { this.listener = listener; }

    @Override public MediationNativeManager getMediationManager() { return this; }

    @Override public boolean isExpress() { return true; }
}
