/*
 * Receives the outcome of an ad load: onAdSuccess gets each built ad, while onAdFailed and onError
 * get an error code, a message and the requesting slot. The default methods let implementers
 * override only these three while the other names used for the same events forward to them.
 */
package ad.callback;

import ad.request.AdRequest2;

public interface AdListener2 {
    void onAdSuccess(AdWrapper ad);

    void onError(final int error, final String msg, final AdRequest2 slot);

    /**
     * ProxyAdLoader calls this before onError with the same code and message, so an implementation
     * that handles both sees each failure twice.
     */
    void onAdFailed(final int error, final String msg, final AdRequest2 slot);

    // The adapters report each built ad and each load failure under these names too.
    default void onAdCreated(AdWrapper ad) {
        onAdSuccess(ad);
    }

    default void reportAd(AdWrapper ad) {
        onAdSuccess(ad);
    }

    default void onAdReceived(AdWrapper ad) {
        onAdSuccess(ad);
    }

    default void onRewardLoaded(AdWrapper ad) {
        onAdSuccess(ad);
    }

    default void onAdLoaded(AdWrapper ad) {
        onAdSuccess(ad);
    }

    default void onNativeAdCreated(AdWrapper ad) {
        onAdSuccess(ad);
    }

    default void onAdItemLoad(AdWrapper ad) {
        onAdSuccess(ad);
    }

    default void reportLoad(AdWrapper ad) {
        onAdSuccess(ad);
    }

    default void onAdCached(AdWrapper ad) {
        onAdSuccess(ad);
    }

    default void onAdFilled(AdWrapper ad) {
        onAdSuccess(ad);
    }

    default void onAdPrepared(AdWrapper ad) {
        onAdSuccess(ad);
    }

    default void onLoadSuccess(AdWrapper ad) {
        onAdSuccess(ad);
    }

    /**
     * These failure aliases forward only to onAdFailed, not to onError.
     */
    default void reportLoadError(int error, String msg, AdRequest2 slot) {
        onAdFailed(error, msg, slot);
    }

    default void reportFailure(int error, String msg, AdRequest2 slot) {
        onAdFailed(error, msg, slot);
    }

    default void onLoadError(int error, String msg, AdRequest2 slot) {
        onAdFailed(error, msg, slot);
    }

    default void onLoadFailed(int error, String msg, AdRequest2 slot) {
        onAdFailed(error, msg, slot);
    }

    default void onLoadFail(int error, String msg, AdRequest2 slot) {
        onAdFailed(error, msg, slot);
    }
}
