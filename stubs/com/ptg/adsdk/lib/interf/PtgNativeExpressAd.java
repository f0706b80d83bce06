package com.ptg.adsdk.lib.interf;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ptg.adsdk.lib.model.AdError;

import java.util.List;

import standin.StandInAds;

// Stand-in for the PTG (Fanwei) ad SDK's feed ad (com.ptg.adsdk.lib): self-render with registered views, or rendered
// into its express view (the placeholder); reports show when on screen and click when a registered view is tapped.
public class PtgNativeExpressAd extends PtgBaseAd {
    private final Context context;
    private AdInteractionListener listener;
    private FrameLayout expressView;

    public PtgNativeExpressAd(Context context, String slotId) {
        super(slotId);
        this.context = context;
    }

    public boolean isVideo() {
        return false;
    }

    public PtgCustomizeVideo getCustomizeVideo() {
        return null;
    }

    public View getMediaView() {
        return null;
    }

    public void setExpressInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    public void registerAdvertViews(ViewGroup container, List<View> clickViews, List<View> creativeViews, View dislikeView) {
        if (container == null || listener == null) return;
        StandInAds.onClick(listener::onAdClicked, clickViews);
        StandInAds.onClick(listener::onAdClicked, creativeViews);
        StandInAds.onClick(listener::onAdDismiss, dislikeView);
        StandInAds.onShown(container, listener::onAdShow);
    }

    public void render() {
        if (destroyed) {
            if (listener != null) listener.onRenderFail(new AdError(40003, "ad destroyed"));
            return;
        }
        if (expressView == null) {
            expressView = new FrameLayout(context);
            expressView.addView(StandInAds.placeholder(context));
        }
        if (listener != null) listener.onRenderSuccess(expressView);
    }

    public View getExpressAdView() {
        return expressView;
    }

    /** The feed ad's events. */
    public interface AdInteractionListener {
        void onRenderSuccess(View view);

        void onRenderFail(AdError error);

        void onAdShow();

        void onAdClicked();

        void onAdDismiss();
    }
}
