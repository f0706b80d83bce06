/*
 * Base ad callbacks for exposure, pre-show, click with the ad wrapper, and errors.
 */
package ad.core.listener;

import ad.callback.AdWrapper;

public interface AdListener2 {
    void onAdExposed();
    void onAdWillShow();
    void onAdClick(AdWrapper response);
    void onError(int code, String msg);
}
