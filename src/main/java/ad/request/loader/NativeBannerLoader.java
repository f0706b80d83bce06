/*
 * Loads native banner ads by forwarding the context, request and NativeAdLoadListener unchanged to
 * ProxyAdLoader.loadNativeBannerAd, adding nothing.
 */
package ad.request.loader;

import android.content.Context;

import ad.sdk.model.view.base.NativeAdLoadListener;
import ad.request.AdRequest2;
import ad.loader.proxy.ProxyAdLoader;

public class NativeBannerLoader extends ProxyAdLoader {

    @Override
    public void loadNativeBannerAd(final Context context, final AdRequest2 bean, final NativeAdLoadListener listener) {
        super.loadNativeBannerAd(context, bean, listener);
    }
}
