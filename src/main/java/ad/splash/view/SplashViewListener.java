package ad.splash.view;

import ad.hover.view.HoverListener;

/**
 * Receives a splash ad's view once it is built.
 */
public interface SplashViewListener extends HoverListener {
    /**
     * Called from inside the SplashAdView constructor, so subclass fields may not be initialised
     * yet.
     */
    void onSplashViewReady(SplashAdView<?> view);
}
