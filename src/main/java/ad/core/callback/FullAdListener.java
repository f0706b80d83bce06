/*
 * Redeclares the inherited callbacks. onRewardResult is marked @CallSuper so lint expects
 * overriders to call up, and its parameters are renamed.
 */
package ad.core.callback;

import androidx.annotation.CallSuper;

import ad.callback.AdWrapper;

public interface FullAdListener extends ExtendedAdListener {
    @Override
    void onAdExposed();
    @Override
    void onAdWillShow();
    @Override
    void onAdClick(AdWrapper response);
    @Override
    @CallSuper
    void onRewardResult(boolean reachedEndPoint, boolean showTomorrow);
}
