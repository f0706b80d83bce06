/*
 * Offers a static dispatchEvent hook for an AdEventCallback; calling it does nothing.
 */
package ad.core.callback;

public final class AdCallbackHelper {
    public static void dispatchEvent(AdEventCallback callback) {
    }
}
