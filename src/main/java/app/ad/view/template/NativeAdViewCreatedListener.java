package app.ad.view.template;

import ad.hover.view.HoverListener;

/**
 * Receives a template ad's view once it is built.
 */
public interface NativeAdViewCreatedListener extends HoverListener {
    /**
     * Called from the view's constructor, after its layout is built.
     */
    void onViewCreated(NativeAdView2<?> view);
}
