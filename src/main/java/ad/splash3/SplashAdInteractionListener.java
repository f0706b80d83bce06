/*
 * Adds splash close and countdown (remaining seconds) callbacks to ad interaction events.
 */
package ad.splash3;

import api.render.ad.AdInteractionListener;

public interface SplashAdInteractionListener extends AdInteractionListener {
    void onAdClose();
    void onCountdown(int second);
}
