/*
 * Connects the partner ad SDK to the app's ad framework through AbstractAdSdk: init configures and
 * starts the SDK, and each load method handles one ad format. Every load first passes its context,
 * request and listener to checkContextIsNull and returns early when that reports true; otherwise
 * it creates a new loader for that one request and hands the arguments over. Native feed and
 * splash loads also pass the base class's factory(), while insert and reward loads do not.
 */
package app.ad.galtedor;

import android.app.Application;
import android.content.Context;

import com.galtedor.adsdk.GaltedorAdConfig;
import com.galtedor.adsdk.GaltedorSDK;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import ad.sdk.AdSdk;
import ad.request.AdRequest2;
import ad.reward.model.NativeRewardLoadListener;
import ad.sdk.base.AbstractAdSdk;
import ad.sdk.model.view.base.NativeAdLoadListener;
import app.ad.factory.NativeAdLoader;
import app.ad.insert.impl.InsertLoadListener;
import ya.b.y0.ya.yh.splash.SplashLoadListener;
import app.ad.load.interstitial.galtedor.InterstitialAdLoader;
import app.ad.load.splash.galtedor.SplashAdLoader;
import app.ad.load.reward.galtedor.RewardAdLoader;

public class GaltedorAdapter extends AbstractAdSdk {

    @Override
    public NativeAdLoader createViewFactory() {
        return new GaltedorViewFactory();
    }

    @Override
    public String getSDKVersion() {
        return GaltedorSDK.getVersion();
    }

    @Override
    public void init(Application application, Context context, String appId, Map<String, String> extInfo, boolean isDebug) {
        // Any Throwable from SDK setup is caught so that a failing start does not propagate to the
        // caller; the trace is printed and an event is reported through AdSdk.reportEvent with an
        // empty map.
        try {
            initSdk(application, appId);
        } catch (Throwable e) {
            e.printStackTrace();
            AdSdk.reportEvent("77-1-1", "show", 0, "", new HashMap<>());
        }
    }

    @Override
    public void loadInsertAd(Context context, AdRequest2 request2, InsertLoadListener insertLoadListener) {
        if(checkContextIsNull(context, request2, insertLoadListener)){
            return;
        }
        InterstitialAdLoader loader = new InterstitialAdLoader();
        loader.loadInterstitialAd(context, request2, insertLoadListener);
    }

    @Override
    public void loadNativeFeedAd(Context context, AdRequest2 request2, NativeAdLoadListener listener) {
        if(checkContextIsNull(context, request2, listener)){
            return;
        }
        // The fully qualified name is needed because the imported NativeAdLoader, the view-factory
        // base type, has the same simple name.
        app.ad.core.partner.galtedor.feed.NativeAdLoader loader = new app.ad.core.partner.galtedor.feed.NativeAdLoader();
        loader.loadNativeAd(context, request2, factory(), listener);
    }

    @Override
    public void loadRewardAd(Context context, AdRequest2 request2, NativeRewardLoadListener listener) {
        if(checkContextIsNull(context, request2, listener)){
            return;
        }
        RewardAdLoader loader = new RewardAdLoader();
        loader.loadRewardAd(context, request2, listener);
    }

    @Override
    public void loadSplashAd(Context context, AdRequest2 request2, SplashLoadListener listener) {
        if(checkContextIsNull(context, request2, listener)){
            return;
        }
        SplashAdLoader loader = new SplashAdLoader();
        loader.loadSplashAd(context, request2, factory(), listener);
    }

    /**
     * Builds the config from the given app id, the OAID read from AdSdk and an empty app list,
     * then hands it, together with the application, to the SDK singleton's init.
     */
    public void initSdk(Application application, String appId) {
        GaltedorAdConfig adConfig = new GaltedorAdConfig();
        adConfig.setAppId(appId);//媒体ID
        adConfig.setOaid(AdSdk.getOaidValue());
        adConfig.setDebug(true);// true：允许sdk输出log，false：关闭sdk输出log
        adConfig.setAppList(new ArrayList<>());
        GaltedorSDK.getInstance().init(application, adConfig);// 初始化SDK
    }


}
