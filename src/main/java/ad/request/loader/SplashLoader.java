/*
 * Loads splash ads by handing the context, request and SplashLoadListener directly to
 * ProxyAdLoader.loadSplashAd, with no behaviour of its own.
 */
package ad.request.loader;

import android.content.Context;

import ya.b.y0.ya.yh.splash.SplashLoadListener;
import ad.request.AdRequest2;
import ad.loader.proxy.ProxyAdLoader;

/**
 * 开屏广告加载
 *
 * @ClassName SplashLoader
 */
public class SplashLoader extends ProxyAdLoader {
    @Override
    public void loadSplashAd(final Context context, final AdRequest2 bean, final SplashLoadListener listener) {
        super.loadSplashAd(context, bean, listener);
    }
}
