package ad.request.loader;

import android.content.Context;

import ad.sdk.core.ads.listener.floating.NativeFloatingLoadListener;
import ad.request.AdRequest2;
import ad.loader.proxy.ProxyAdLoader;

/**
 * @ClassName NativeFloatingLoader
 */
public class NativeFloatingLoader extends ProxyAdLoader {

    /**
     * Passes the call straight to ProxyAdLoader, adding no behavior, so floating ad loading is
     * done entirely by the parent.
     */
    @Override
    public void loadNativeFloatingAd(final Context context, final AdRequest2 bean, final NativeFloatingLoadListener listener) {
        super.loadNativeFloatingAd(context, bean, listener);
    }
}
