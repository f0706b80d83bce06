package ad.interstitial;

import api.render.ad.AdInteractionListener;

/**
 * 插屏广告交互监听
 */
public interface InterstitialAdListener extends AdInteractionListener {
    /**
     * Called when the interstitial is closed.
     */
    void onAdClose();
}
