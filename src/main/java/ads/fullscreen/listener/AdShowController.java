package ads.fullscreen.listener;

import app.model.ad.ReadAdCfg;

/**
 * Controls one reserved full-screen ad: reservation state, the position it is held for, its
 * satisfy state and showing or dismissing it.
 */
public interface AdShowController {

    void reset();

    boolean isReserved();

    void setDelay(long delayTime);

    void cancelReserved();

    void resetReserved();

    boolean isAdReady();

    boolean isFullScreen();

    void dismiss();

    int getReservedPosition();

    void setReservedPosition(int reservedPosition);

    void onAdClosed();

    void onAdWillShow();

    void release();

    void setFullScreenHit(boolean hit, int reservedPosition);

    int getSatisfyState();

    int getSiteId();

    ReadAdCfg getAdStatus();
}
