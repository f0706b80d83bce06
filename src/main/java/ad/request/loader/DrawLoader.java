/*
 * Loads draw ads by handing the context, request and template listener unchanged to
 * ProxyAdLoader.loadDrawAd, adding nothing of its own.
 */
package ad.request.loader;

import android.content.Context;

import app.ad.template.TemplateAdLoadListener;
import ad.request.AdRequest2;
import ad.loader.proxy.ProxyAdLoader;

/**
 * @ClassName DrawLoader
 * @Description 广告加载
 */
public class DrawLoader extends ProxyAdLoader {

    @Override
    public void loadDrawAd(final Context context, final AdRequest2 bean, final TemplateAdLoadListener listener) {
        super.loadDrawAd(context, bean, listener);
    }
}
