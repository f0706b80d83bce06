package ad.splash2;

import api.render.ad.AdInteractionListener;

/**
 * 开屏广告监听器
 */
public interface SplashAdListener extends AdInteractionListener {

    /**
     * Called when the splash ad is closed, separate from the interaction callbacks.
     */
    void onAdClose();
}
