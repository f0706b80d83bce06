/*
 * Loads native splash ads by passing the context, request and NativeAdLoadListener unchanged to
 * ProxyAdLoader.loadNativeSplashAd, with no behaviour added in this subclass.
 */
package ad.request.loader;

import android.content.Context;

import ad.sdk.model.view.base.NativeAdLoadListener;
import ad.request.AdRequest2;
import ad.loader.proxy.ProxyAdLoader;

/**
 * @Description 原生开屏广告加载
 * @ClassName NativeSplashLoader
 */
public class NativeSplashLoader extends ProxyAdLoader {

    @Override
    public void loadNativeSplashAd(final Context context, final AdRequest2 bean, final NativeAdLoadListener listener) {
        super.loadNativeSplashAd(context, bean, listener);
    }
}
