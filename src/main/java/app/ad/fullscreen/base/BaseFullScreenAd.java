/*
 * Base class for full-screen ad objects. It keeps the wrapped native ad and its request through
 * NativeAdObject and adds the FullScreenCallback hook, which is empty here.
 */
package app.ad.fullscreen.base;

import android.app.Activity;
import android.view.View;

import ad.request.AdRequest2;
import ad.sdk.model.view.base.NativeAdObject;

public abstract class BaseFullScreenAd<T, V extends View> extends NativeAdObject<T, V> implements FullScreenCallback {

    public BaseFullScreenAd(T nativeAd, AdRequest2 nativeAdSlot) {
        super(nativeAd, nativeAdSlot);
    }

    /**
     * Does nothing by default, so subclasses only override this when they need the activity before
     * showing.
     */
    @Override
    public void onBeforeShow(Activity context) {

    }
}
