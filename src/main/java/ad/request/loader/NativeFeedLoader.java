/*
 * Loads native feed ads by handing the context, request and NativeAdLoadListener unchanged to
 * ProxyAdLoader.loadNativeFeedAd, adding no logic in this subclass.
 */
package ad.request.loader;

import android.content.Context;

import ad.sdk.model.view.base.NativeAdLoadListener;
import ad.request.AdRequest2;
import ad.loader.proxy.ProxyAdLoader;

/**
 * @Description 原生feed流广告加载
 * @ClassName NativeFeedLoader
 */
public class NativeFeedLoader extends ProxyAdLoader {

    @Override
    public void loadNativeFeedAd(final Context context, final AdRequest2 bean, final NativeAdLoadListener listener) {
        super.loadNativeFeedAd(context, bean, listener);
    }
}
