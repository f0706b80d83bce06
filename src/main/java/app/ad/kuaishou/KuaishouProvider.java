/*
 * Connects the ad-loading framework to the KsAdSDK. Every load method first initializes the SDK
 * from the request's app key. It then stops if checkContextIsNull reports a missing context, and
 * otherwise hands the request to a loader for that ad format. Feed, native, splash and draw
 * loaders also receive factory(), while insert, full-screen and reward loaders get only the
 * request and listener. Views are built through the KsViewFactory returned by createViewFactory.
 */
package app.ad.kuaishou;

import android.app.Application;
import android.content.Context;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.SdkConfig;

import java.util.Map;

import app.config2.AdManager2;
import ad.sdk.AdSdk;
import app.ad.fullscreen.impl.FullScreenLoadListener;
import app.ad.insert.impl.InsertLoadListener;
import ad.sdk.model.view.base.NativeAdLoadListener;
import ad.reward.model.NativeRewardLoadListener;
import ya.b.y0.ya.yh.splash.SplashLoadListener;
import app.ad.template.TemplateAdLoadListener;
import ad.request.AdRequest2;
import ad.sdk.base.AbstractAdSdk;
import app.ad.kuaishou.draw.DrawAdLoader;
import ks.feed.KsFeedAdLoader;
import ks.fullscreen.KsFullScreenLoader;
import interstitial.InterstitialAdLoader;
import rewardvideo.RewardVideoAdLoader;
import ad.splash.kuaishou.SplashAdLoader;
import app.ad.core.source.kuaishou.nativead.NativeAdLoader;

public class KuaishouProvider extends AbstractAdSdk {

    /**
     * The return type is the fully named app.ad.factory.NativeAdLoader because the imported
     * NativeAdLoader is the native feed loader from another package.
     */
    @Override
    public app.ad.factory.NativeAdLoader createViewFactory() {
        return new KsViewFactory();
    }

    private void initSdkForSlot(AdRequest2 slot) {
        String message = "每次请求初始化SDK，AppKey: "  + ": " + slot.adContentItem.config.appKey + " 检测SDK是否需要初始化 配置: " + slot.adContentItem.config.isInitKS;
        // Application and context go in as null, because init takes its context from
        // AdSdk.getContext(). The slot's adContentItem and its config must be non-null, or this throws
        // before any load starts.
        init(null, null, slot.adContentItem.config.appKey, slot.adContentItem.config.extra, AdManager2.getInstance().getPlatformConfig().isDebug());
    }

    @Override
    public String getSDKVersion() {
        return KsAdSDK.getSDKVersion();
    }

    /**
     * The application, context, extra and debug arguments are not read. The SDK gets
     * AdSdk.getContext(), the app key as its app id, a fixed app name, notifications turned on and
     * the custom controller that withholds device identifiers.
     */
    @Override
    public void init(Application application, Context context, String appKey, Map<String, String> extra, boolean debug) {
        KsAdSDK.init(AdSdk.getContext(), new SdkConfig.Builder().appId(appKey).appName("示例书城").showNotification(true).customController(new KsCustomControllerImpl()).build());
        // start is called right after init, so each request both initializes and starts the SDK
        // again.
        KsAdSDK.start();
    }

    @Override
    public void loadInsertAd(Context context, AdRequest2 slot, InsertLoadListener listener) {
        initSdkForSlot(slot);
        // Initialization runs before this check, so the SDK is initialized even for a request that
        // is then dropped for a null context.
        if (checkContextIsNull(context, slot, listener)) return;
        new InterstitialAdLoader().loadAd(slot, listener);
    }

    @Override
    public void loadNativeFeedAd(Context context, AdRequest2 slot, NativeAdLoadListener listener) {
        initSdkForSlot(slot);
        if (checkContextIsNull(context, slot, listener)) return;
        // Native feed and native insert requests go through the same loader with the same
        // arguments.
        new NativeAdLoader().load(slot, factory(), listener);
    }

    @Override
    public void loadNativeInsertAd(Context context, AdRequest2 slot, NativeAdLoadListener listener) {
        initSdkForSlot(slot);
        if (checkContextIsNull(context, slot, listener)) return;
        new NativeAdLoader().load(slot, factory(), listener);

    }

    @Override
    public void loadSplashAd(Context context, AdRequest2 slot, SplashLoadListener listener) {
        initSdkForSlot(slot);
        if (checkContextIsNull(context, slot, listener)) return;
        new SplashAdLoader().loadSplashAd(slot, factory(), listener);
    }

    @Override
    public void loadFullScreenAd(Context context, AdRequest2 slot, FullScreenLoadListener listener) {
        initSdkForSlot(slot);
        if (checkContextIsNull(context, slot, listener)) return;
        new KsFullScreenLoader().loadFullScreenAd(slot, listener);
    }

    @Override
    public void loadRewardAd(Context context, AdRequest2 slot, NativeRewardLoadListener listener) {
        initSdkForSlot(slot);
        if (checkContextIsNull(context, slot, listener)) return;
        new RewardVideoAdLoader().loadAd(slot, listener);
    }

    @Override
    public void loadFeedAd(Context context, AdRequest2 slot, TemplateAdLoadListener listener) {
        initSdkForSlot(slot);
        if (checkContextIsNull(context, slot, listener)) return;
        new KsFeedAdLoader().loadFeedAd(slot, factory(), listener);
    }

    @Override
    public void loadDrawAd(Context context, AdRequest2 slot, TemplateAdLoadListener listener) {
        initSdkForSlot(slot);
        if (checkContextIsNull(context, slot, listener)) return;
        new DrawAdLoader().load(slot, factory(), listener);
    }
}
