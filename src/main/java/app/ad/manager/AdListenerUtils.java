/*
 * Both listener hooks accept an AdLoadListener and do nothing with it.
 */
package app.ad.manager;

public final class AdListenerUtils {
    public static void attachListener(AdLoadListener listener) {
    }
    public static void detachListener(AdLoadListener listener){

    }
}
