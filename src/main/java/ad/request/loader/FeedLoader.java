/*
 * Loads feed ads by passing the context, request and template listener directly to
 * ProxyAdLoader.loadFeedAd, with no added behaviour.
 */
package ad.request.loader;

import android.content.Context;

import app.ad.template.TemplateAdLoadListener;
import ad.request.AdRequest2;
import ad.loader.proxy.ProxyAdLoader;

/**
 * @ClassName FeedLoader
 * @Description 信息流广告加载
 */
public class FeedLoader extends ProxyAdLoader {

    @Override
    public void loadFeedAd(final Context context, final AdRequest2 bean, final TemplateAdLoadListener listener) {
        super.loadFeedAd(context, bean, listener);
    }
}
