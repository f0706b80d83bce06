package ad.base.view;

import ad.hover.view.HoverListener;

/**
 * Receives a native ad's view once it is built and bound.
 */
public interface AdViewReadyListener extends HoverListener {
    /**
     * BaseAdView calls this from its constructor, so subclass field initializers have not yet run.
     */
    void onViewReady(AdItemView view);
}
