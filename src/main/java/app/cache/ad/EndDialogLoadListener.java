/*
 * Bridges the reward loader's AdEventCallback back to EndDialogController: onShow hands the stored
 * DialogListener to onChapterEnd so the controller can show or reset, and onHide is passed on
 * through AdCallbackHelper.dispatchEvent.
 */
package app.cache.ad;

import ad.core.callback.AdCallbackHelper;
import ad.core.callback.AdEventCallback;
import ad.core.callback.DialogListener;

/**
 * 结束广告弹窗 - 广告加载完成回调
 */
public final class EndDialogLoadListener implements AdEventCallback {

    private final EndDialogController controller;
    private final DialogListener listener;

    public EndDialogLoadListener(EndDialogController controller, DialogListener listener) {
        this.controller = controller;
        this.listener = listener;
    }

    @Override
    public final void onShow() {
        controller.onChapterEnd(listener);
    }

    @Override
    public void onHide() {
        AdCallbackHelper.dispatchEvent(this);
    }

}
