/*
 * Connects the app's ad layer to PtgAdSdk. init configures the SDK with the media id, a secret
 * read from the extra map, the debug flag and a controller that restricts what the SDK may
 * collect. Each load method hands its request to a loader created for that call. Feed and splash
 * loaders also receive factory(), while insert and reward loaders get only the context, request
 * and listener. createViewFactory names PtgViewFactory as the view source for this provider.
 */
package app.ad.adapter.ptg;

import android.app.Application;
import android.content.Context;

import com.ptg.adsdk.lib.PtgAdSdk;
import com.ptg.adsdk.lib.PtgSDKConfig;
import com.evveza.common.util.YYAppUtil;

import java.util.Map;

import ad.sdk.AdSdk;
import app.ad.insert.impl.InsertLoadListener;
import ad.sdk.model.view.base.NativeAdLoadListener;
import ad.reward.model.NativeRewardLoadListener;
import ya.b.y0.ya.yh.splash.SplashLoadListener;
import ad.request.AdRequest2;
import app.ad.factory.NativeAdLoader;
import ad.sdk.base.AbstractAdSdk;
import app.ad.core.adapter.ptg.feed.NativeFeedLoader;
import app.ad.interaction.InsertAdLoader;
import ad.reward.RewardVideoLoader;
import ad.splash.SplashAdLoader;

public class PtgAdSdkProvider extends AbstractAdSdk {

    //Ad资源视图类
    @Override
    public NativeAdLoader createViewFactory() {
        return new PtgViewFactory();
    }

    //初始化
    @Override
    public void init(Application app, Context context, String appId, Map<String, String> extra, boolean debug) {
        // The app name comes from AdSdk.getContext() rather than from the context argument, while
        // the SDK itself is initialised with the argument.
        PtgAdSdk.init(context, new PtgSDKConfig.Builder()
                .setAppName(YYAppUtil.getAppName(AdSdk.getContext()))
                .setMediaId(appId)
                .setMediaSecret(getSecretKey(extra))
                .setDebug(debug)
                .setPtgCustomController(new PtgCustomControllerImpl())
                .build());
    }

    // 广告请求入口和回调
    @Override
    public void loadInsertAd(Context context, AdRequest2 request, InsertLoadListener listener) {
        // When checkContextIsNull reports true, the method returns before any loader exists; the
        // same guard opens every load method.
        if (checkContextIsNull(context, request, listener)) return;
        new InsertAdLoader().load(context, request, listener);
    }

    @Override
    public void loadNativeFeedAd(Context context, AdRequest2 request, NativeAdLoadListener listener) {
        if (checkContextIsNull(context, request, listener)) return;
        // A new loader is built for every request, so no loader state carries over between calls.
        new NativeFeedLoader().load(context, request, factory(), listener);
    }

    @Override
    public void loadRewardAd(Context context, AdRequest2 request, NativeRewardLoadListener listener) {
        if (checkContextIsNull(context, request, listener)) return;
        new RewardVideoLoader().load(context, request, listener);
    }

    @Override
    public void loadSplashAd(Context context, AdRequest2 request, SplashLoadListener listener) {
        if (checkContextIsNull(context, request, listener)) return;
        new SplashAdLoader().load(context, request, factory(), listener);
    }

    @Override
    public String getSDKVersion() {
        return "";
    }
}
