/*
 * View-hosted ad callbacks adding container lookup, a countdown in seconds, and close.
 */
package ad.core.listener;

import android.view.ViewGroup;

public interface ViewAdListener extends AdListener2 {

    ViewGroup getAdContainer();

    void onCountdown(int seconds);

    void onAdClose();

}
