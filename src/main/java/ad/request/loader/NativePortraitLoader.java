/*
 * Loads native portrait ads by handing the context, request and NativeAdLoadListener directly to
 * ProxyAdLoader.loadNativePortraitAd, adding no logic in this subclass.
 */
package ad.request.loader;

import android.content.Context;

import ad.sdk.model.view.base.NativeAdLoadListener;
import ad.request.AdRequest2;
import ad.loader.proxy.ProxyAdLoader;

/**
 * <pre>
 *     @Description: 原生竖版广告加载
 * </pre>
 */
public class NativePortraitLoader extends ProxyAdLoader {
    @Override
    public void loadNativePortraitAd(final Context context, final AdRequest2 bean, final NativeAdLoadListener listener) {
        super.loadNativePortraitAd(context, bean, listener);
    }
}
