package ads.fullscreen.listener;

import app.model.ad.ReadAdCfg;

/**
 * Status of a cached full-screen ad, used to pick by priority, expiry and readiness.
 */
public interface AdShowStatus {

    boolean isExpired();

    int getPriority();

    int getAdSiteId();

    boolean isLoaded();

    void preload();

    boolean isReady();

    void destroy();

    boolean isMultiAd();

    void onAdWillShow();

    void onShown();

    void resume();

    void onAdClicked();

    ReadAdCfg getNextAd();

    void clearReserved();
}
