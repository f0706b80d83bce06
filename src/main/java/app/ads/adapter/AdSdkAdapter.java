/*
 * Connects the app's ad platform to AbstractAdSdk. Each load method first runs the base-class
 * checkContextIsNull guard. It then builds a new loader for that one request and hands it the
 * request and listener, so loaders share no state between calls. Floating, feed, native insert,
 * native splash and splash loads also pass the base-class factory(); insert and reward loads do
 * not. createViewFactory supplies NativeViewFactory, which turns loaded native ads into views.
 * init builds an AdConfig2 and starts the ad.config.AdManager2 with it.
 */
package app.ads.adapter;

import android.app.Application;
import android.content.Context;

import java.util.Map;

import ad.sdk.AdSdk;
import app.ad.fullscreen.base.FullScreenLoader;
import app.ad.insert.impl.InsertLoadListener;
import ad.sdk.model.view.base.NativeAdLoadListener;
import ad.reward.model.NativeRewardLoadListener;
import ya.b.y0.ya.yh.splash.SplashLoadListener;
import ad.request.AdRequest2;
import app.ad.factory.NativeAdLoader;
import ad.sdk.base.AbstractAdSdk;
import ad.sdk.mix.platform.apiad.single.SingleNativeLoader;
import ad.splash.load.SplashAdLoader;
import ad.sdk.mix.platform.apiad.feed.NativeAdListLoader;
import app.config2.AdManager2;
import ad.config.AdConfig2;

public class AdSdkAdapter extends AbstractAdSdk {

    @Override
    public void loadNativeFloatingAd(Context context, AdRequest2 adRequest, FullScreenLoader fullScreenLoader) {
        // When the base check returns true, the method returns at once and no loader is created;
        // the same guard opens every load method here.
        if (checkContextIsNull(context, adRequest, fullScreenLoader)) return;
        SingleNativeLoader singleNativeLoader = new SingleNativeLoader();
        singleNativeLoader.load(context, adRequest, factory(), fullScreenLoader);
    }

    @Override
    public void loadInsertAd(Context context, AdRequest2 adRequest, InsertLoadListener adLoadListener) {
        if (checkContextIsNull(context, adRequest, adLoadListener)) return;
        // Fully qualified because the simple name NativeAdLoader is already imported as
        // app.ad.factory.NativeAdLoader, the type createViewFactory returns; the feed, native
        // splash and reward loaders are written out in full for the same reason.
        ad.sdk.core.adapter.dsp.load.nativead.NativeAdLoader adLoader = new ad.sdk.core.adapter.dsp.load.nativead.NativeAdLoader();
        adLoader.loadNativeAd(context, adRequest, adLoadListener);
    }

    @Override
    public void loadNativeFeedAd(Context context, AdRequest2 adRequest, NativeAdLoadListener loadListener) {
        if (checkContextIsNull(context, adRequest, loadListener)) return;
        ad.nativead.adapter.NativeAdLoader nativeFeedAdLoader = new ad.nativead.adapter.NativeAdLoader();
        nativeFeedAdLoader.loadAd(context, adRequest, factory(), loadListener);
    }

    @Override
    public void loadNativeInsertAd(Context context, AdRequest2 adRequest, NativeAdLoadListener loadListener) {
        if (checkContextIsNull(context, adRequest, loadListener)) return;
        NativeAdListLoader nativeAdLoader = new NativeAdListLoader();
        nativeAdLoader.load(context, adRequest, factory(), loadListener);
    }

    @Override
    public void loadNativeSplashAd(Context context, AdRequest2 adRequest, NativeAdLoadListener loadListener) {
        if (checkContextIsNull(context, adRequest, loadListener)) return;
        app.ads.sdk.channel.api.impl.NativeAdLoader nativeSplashAdLoader = new app.ads.sdk.channel.api.impl.NativeAdLoader();
        nativeSplashAdLoader.loadNativeAd(context, adRequest, factory(), loadListener);
    }

    @Override
    public void loadRewardAd(Context context, AdRequest2 adRequest, NativeRewardLoadListener loadListener) {
        if (checkContextIsNull(context, adRequest, loadListener)) return;
        app.ads.sdk.adapter.feed.reward.bidding.NativeAdLoader nativeAdLoader = new app.ads.sdk.adapter.feed.reward.bidding.NativeAdLoader();
        nativeAdLoader.loadAd(context, adRequest, loadListener);
    }

    @Override
    public NativeAdLoader createViewFactory() {
        return new NativeViewFactory();
    }

    @Override
    public void loadSplashAd(Context context, AdRequest2 adRequest, SplashLoadListener loadListener) {
        if (checkContextIsNull(context, adRequest, loadListener)) return;
        SplashAdLoader splashAdLoader = new SplashAdLoader();
        splashAdLoader.loadSplashAd(context, adRequest, factory(), loadListener);
    }

    @Override
    public void init(Application application, Context context, String appKey, Map<String, String> adapterConfig, boolean notify) {
        // appKey becomes the app id, and the debug flag follows the platform config of the
        // app.config2.AdManager2 singleton. Multi-process support is off, and the custom
        // controller is EmptyAdConfig, whose getters all return null.
        AdConfig2 adConfig2 = new AdConfig2.AdConfigBuilder()
                .withAppId(appKey)
                .withAppName("")
                .withDebug(AdManager2.getInstance().getPlatformConfig().isDebug())
                .withSupportMultiProcess(false)
                .withCustomController(new EmptyAdConfig())
                .withWechatAppId("YOUR_WECHAT_APP_ID")
                .build();
        // Written in full because app.config2.AdManager2 is imported under the same simple name;
        // the context and application come from AdSdk's static accessors, not from the arguments
        // passed to init.
        ad.config.AdManager2.init(AdSdk.getContext(), AdSdk.getApplicationInstance(), adConfig2);
    }

    @Override
    public String getSDKVersion() {
        return super.getSDKVersion();
    }

}
