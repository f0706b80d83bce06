/*
 * Loads native draw ads by passing the context, request and NativeAdLoadListener directly to
 * ProxyAdLoader.loadNativeDrawAd, with no behaviour added in this subclass.
 */
package ad.request.loader;

import android.content.Context;

import ad.sdk.model.view.base.NativeAdLoadListener;
import ad.request.AdRequest2;
import ad.loader.proxy.ProxyAdLoader;

/**
 * @Description 原生Draw广告加载
 * @ClassName NativeDrawLoader
 */
public class NativeDrawLoader extends ProxyAdLoader {

    @Override
    public void loadNativeDrawAd(final Context context, final AdRequest2 bean, final NativeAdLoadListener listener) {
        super.loadNativeDrawAd(context, bean, listener);
    }
}
