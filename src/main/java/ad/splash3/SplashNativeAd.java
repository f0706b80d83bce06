/*
 * Splash ad contract: check whether it can show, show it into a container with a listener, then
 * release it.
 */
package ad.splash3;

import android.view.ViewGroup;

import ya.b.yg.y0.yl.yc.y0.AdResponse2;

public interface SplashNativeAd extends AdResponse2 {
    boolean canShow();
    void show(ViewGroup container, SplashAdInteractionListener listener);
    void release();
}
