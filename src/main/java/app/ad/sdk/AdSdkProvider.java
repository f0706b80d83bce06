package app.ad.sdk;

import android.app.Application;
import android.content.Context;

import java.util.Map;

import ad.reward.model.NativeRewardLoadListener;
import ad.request.AdRequest2;
import ad.sdk.base.AbstractAdSdk;
import ad.wall.reward.RewardAdLoader;
import app.ad.factory.NativeAdLoader;
import app.ads.adapter.NativeViewFactory;

/**
 * The app's own network ("yyxxq"): no outside SDK to start, its ads are drawn by the own view factory;
 * its reward is the ad wall over the placement's pool; formats it does not serve fail through
 * AbstractAdSdk's defaults.
 */
public class AdSdkProvider extends AbstractAdSdk {

    @Override
    public void init(Application application, Context context, String appId, Map<String, String> config, boolean landscape) {
        // There is nothing to start, so init always succeeds, whatever appId and config hold.
        setInitSuccess(true);
    }

    @Override
    public NativeAdLoader createViewFactory() {
        return new NativeViewFactory();
    }

    @Override
    public void loadRewardAd(Context context, AdRequest2 adSlot, NativeRewardLoadListener listener) {
        // A new loader is made per call, so no state carries over between reward loads.
        new RewardAdLoader().loadAd(context, adSlot, listener);
    }
}
