/*
 * Loads full-screen ads by forwarding the context, request and FullScreenLoadListener unchanged to
 * ProxyAdLoader.loadFullScreenAd, adding no logic of its own here.
 */
package ad.request.loader;

import android.content.Context;

import app.ad.fullscreen.impl.FullScreenLoadListener;
import ad.request.AdRequest2;
import ad.loader.proxy.ProxyAdLoader;

/**
 * @ClassName FullScreenLoader
 * @Description 全屏广告加载
 */
public class FullScreenLoader extends ProxyAdLoader {

    @Override
    public void loadFullScreenAd(final Context context, final AdRequest2 bean, final FullScreenLoadListener listener) {
        super.loadFullScreenAd(context, bean, listener);
    }
}
