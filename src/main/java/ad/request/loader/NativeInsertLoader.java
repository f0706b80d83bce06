/*
 * Loads native insert ads by passing the context, request and NativeAdLoadListener straight to
 * ProxyAdLoader.loadNativeInsertAd, adding nothing.
 */
package ad.request.loader;

import android.content.Context;

import ad.sdk.model.view.base.NativeAdLoadListener;
import ad.request.AdRequest2;
import ad.loader.proxy.ProxyAdLoader;

public class NativeInsertLoader extends ProxyAdLoader {

    @Override
    public void loadNativeInsertAd(final Context context, final AdRequest2 bean, final NativeAdLoadListener listener) {
        super.loadNativeInsertAd(context, bean, listener);
    }
}
