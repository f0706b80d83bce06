/*
 * Loads native floating ads by forwarding the context, request and a FullScreenLoader used as the
 * listener to ProxyAdLoader.loadNativeFloatingAd, unchanged.
 */
package ad.request.loader;

import android.content.Context;

import app.ad.fullscreen.base.FullScreenLoader;
import ad.request.AdRequest2;
import ad.loader.proxy.ProxyAdLoader;

/**
 * @ClassName NativeFloatingLoader
 */
public class NativeFloatingLoader extends ProxyAdLoader {

    @Override
    public void loadNativeFloatingAd(final Context context, final AdRequest2 bean, final FullScreenLoader listener) {
        super.loadNativeFloatingAd(context, bean, listener);
    }
}
