/*
 * Adapts the MobAdManager SDK to the app's ad SDK base class. init configures the SDK with a
 * privacy controller, then initialises the platform config. The splash, native feed and reward
 * requests each go to their own loader. Every load method first runs checkContextIsNull and
 * returns at once when it reports true. The splash and native loaders also receive factory(),
 * which ties their ads to a view factory; the reward loader gets none.
 */
package app.ad.oppo;

import android.app.Application;
import android.content.Context;

import com.heytap.msp.mobad.api.InitParams;
import com.heytap.msp.mobad.api.MobAdManager;
import com.heytap.msp.mobad.api.listener.IInitListener;

import java.util.Map;

import app.config2.AdManager2;
import ad.sdk.model.view.base.NativeAdLoadListener;
import ad.reward.model.NativeRewardLoadListener;
import ya.b.y0.ya.yh.splash.SplashLoadListener;
import ad.request.AdRequest2;
import ad.sdk.base.AbstractAdSdk;
import app.ad.reward.msp.RewardVideoLoader;
import app.ad.splash.msp.SplashAdLoader;
import app.ad.oppo.nativeload.NativeAdLoader;

public class OppoAdProvider extends AbstractAdSdk {

    @Override
    public String getSDKVersion() {
        return MobAdManager.getInstance().getSdkVerName();
    }

    @Override
    public void init(Application application, final Context context, String appId, Map<String, String> remoteExtra, boolean isDebug) {
        // The provider is marked initialised synchronously, before the SDK reports any outcome,
        // and neither init callback changes that flag later.
        setInitSuccess(true);
        InitParams params = new InitParams.Builder()
                .setMobCustomController(new OppoPrivacyController())
                .setDebug(isDebug)
                .build();

        MobAdManager.getInstance().init(context, appId, params, new IInitListener() {

            @Override
            public void onSuccess() {
                // 初始化完成回调，开发者可根据情况，在此方法中设置初始化完成逻辑
            }

            @Override
            public void onFailed(String msg) {
            }
        });
        // Platform config init runs straight after the SDK init call is issued, without waiting
        // for onSuccess.
        AdManager2.getInstance().getPlatformConfig().init();
    }

    @Override
    public app.ad.factory.NativeAdLoader createViewFactory() {
        return new OppoViewFactory();
    }

    @Override
    public void loadSplashAd(Context context, AdRequest2 slot, SplashLoadListener listener) {
        // checkContextIsNull comes from the base class, and a true result ends the request here
        // without creating a loader.
        if (checkContextIsNull(context, slot, listener)) {
            return;
        }
        SplashAdLoader splashAdLoader = new SplashAdLoader();
        splashAdLoader.load(context, slot, factory(), listener);
    }

    @Override
    public void loadNativeFeedAd(Context context, AdRequest2 slot, NativeAdLoadListener listener) {
        if (checkContextIsNull(context, slot, listener)) {
            return;
        }
        new NativeAdLoader().loadNativeAds(context, slot, factory(), listener);
    }

    @Override
    public void loadRewardAd(Context context, AdRequest2 slot, NativeRewardLoadListener listener) {
        if (checkContextIsNull(context, slot, listener)) {
            return;
        }
        // Reward ads are loaded without a view factory, unlike the splash and native paths.
        new RewardVideoLoader().load(context, slot, listener);
    }
}
