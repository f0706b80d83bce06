/*
 * Loads banner ads by passing the context, request and template listener straight to
 * ProxyAdLoader.loadBannerAd, with no behaviour of its own.
 */
package ad.request.loader;

import android.content.Context;

import app.ad.template.TemplateAdLoadListener;
import ad.request.AdRequest2;
import ad.loader.proxy.ProxyAdLoader;

/**
 * @ClassName BannerLoader
 * @Description 横幅广告加载
 */
public class BannerLoader extends ProxyAdLoader {
    @Override
    public void loadBannerAd(final Context context, final AdRequest2 bean, final TemplateAdLoadListener listener) {
        super.loadBannerAd(context, bean, listener);
    }
}
