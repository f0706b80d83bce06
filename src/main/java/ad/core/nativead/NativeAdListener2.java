/*
 * Native ad callbacks report when an AdViewHost becomes ready or is removed, plus skip-countdown
 * progress in seconds.
 */
package ad.core.nativead;

import ad.core.listener.AdListener2;
import app.ad.view.AdViewHost;

public interface NativeAdListener2 extends AdListener2 {
    void onAdViewReady(AdViewHost adView);
    void onAdViewRemoved(AdViewHost adView);
    void onProgress(int skipSeconds);
}
