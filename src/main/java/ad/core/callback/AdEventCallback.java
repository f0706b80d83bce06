/*
 * Callback pair notified when ad content is shown or hidden.
 */
package ad.core.callback;

public interface AdEventCallback {
    void onShow();
    void onHide();
}
