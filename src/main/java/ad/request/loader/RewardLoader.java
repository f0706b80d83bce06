/*
 * Loads reward ads by forwarding the context, request and NativeRewardLoadListener straight to
 * ProxyAdLoader.loadRewardAd, unchanged.
 */
package ad.request.loader;

import android.content.Context;

import ad.reward.model.NativeRewardLoadListener;
import ad.request.AdRequest2;
import ad.loader.proxy.ProxyAdLoader;

public class RewardLoader extends ProxyAdLoader {
    @Override
    public void loadRewardAd(Context context, AdRequest2 bean, NativeRewardLoadListener listener) {
        super.loadRewardAd(context, bean, listener);
    }
}
