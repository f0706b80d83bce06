package app.ads.core.base.response.listener;

import ad.callback.AdWrapper;

/**
 * The default bodies of the ad listener callbacks (loaded, shown) that a listener hands its
 * event to when it has nothing of its own to do; like AdRewardHelper's, they do nothing.
 */
public final class AdListenerDefaults {

    public static void handleAdEvent(Object listener, AdWrapper ad) {
    }

    public static void handleListener(Object listener) {
    }
}
