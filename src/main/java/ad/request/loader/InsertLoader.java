/*
 * Loads insert ads by passing the context, request and InsertLoadListener straight to
 * ProxyAdLoader.loadInsertAd, with no behaviour of its own.
 */
package ad.request.loader;

import android.content.Context;

import app.ad.insert.impl.InsertLoadListener;
import ad.request.AdRequest2;
import ad.loader.proxy.ProxyAdLoader;

/**
 * @ClassName InsertLoader
 * @Description 插屏广告加载
 */
public class InsertLoader extends ProxyAdLoader {

    @Override
    public void loadInsertAd(final Context context, final AdRequest2 bean, final InsertLoadListener listener) {
        super.loadInsertAd(context, bean, listener);
    }
}
