/*
 * Loads web stream ads by passing the context, request and NativeAdLoadListener unchanged to
 * ProxyAdLoader.loadWebStreamAd, adding nothing of its own.
 */
package ad.request.loader;

import android.content.Context;

import ad.sdk.model.view.base.NativeAdLoadListener;
import ad.request.AdRequest2;
import ad.loader.proxy.ProxyAdLoader;

/**
 * <pre>
 *     @Description: 加载web流广告
 * </pre>
 */
public class WebStreamLoader extends ProxyAdLoader {

    @Override
    public void loadWebStreamAd(Context context, AdRequest2 bean, NativeAdLoadListener listener) {
        super.loadWebStreamAd(context, bean, listener);
    }
}
