/*
 * Loads native patch ads by forwarding the context, request and NativeAdLoadListener unchanged to
 * ProxyAdLoader.loadNativePatchAd, with no added behaviour.
 */
package ad.request.loader;

import android.content.Context;

import ad.sdk.model.view.base.NativeAdLoadListener;
import ad.request.AdRequest2;
import ad.loader.proxy.ProxyAdLoader;

public class NativePatchLoader extends ProxyAdLoader {

    @Override
    public void loadNativePatchAd(final Context context, final AdRequest2 bean, final NativeAdLoadListener listener) {
        super.loadNativePatchAd(context, bean, listener);
    }
}
