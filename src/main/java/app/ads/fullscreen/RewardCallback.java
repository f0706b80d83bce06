/*
 * Stateless singleton event callback: on show it calls RewardTipFullScreen.init, and on hide it
 * passes itself to AdCallbackHelper.dispatchEvent.
 */
package app.ads.fullscreen;

import ad.core.callback.AdCallbackHelper;
import ad.core.callback.AdEventCallback;

public final class RewardCallback implements AdEventCallback {

    public static final RewardCallback INSTANCE = new RewardCallback();

    @Override
    public final void onShow() {
        RewardTipFullScreen.init();
    }

    @Override
    public void onHide() {
        AdCallbackHelper.dispatchEvent(this);
    }
}
