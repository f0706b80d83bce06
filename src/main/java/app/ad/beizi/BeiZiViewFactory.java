/*
 * Maps each ad placement to the template view that renders it for BeiZi ads. Each load method only
 * constructs a view from the context, ad and listener. The instance is not kept, so anything the
 * caller gets back must come through the listener. The theater banner, both live placements, the
 * floating view and the local template have empty bodies, so for those placements nothing is
 * created and the listener is never called from here.
 */
package app.ad.beizi;

import android.content.Context;

import ad.sdk.model.view.base.NativeAd2;
import ad.sdk.model.view.response.LiveCouponAd;
import ya.b.y0.ya.yh.splash.SplashAd2;
import ad.nativead.model.template.TemplateAdContract;
import ad.base.view.AdViewReadyListener;
import app.ad.factory.NativeAdLoader;
import ad.splash.view.SplashViewListener;
import app.ad.view.template.NativeAdViewCreatedListener;
import app.ad.view.template.mix.MixBannerAdView;
import app.ad.view.template.mix.MixBannerCreatedAdView;
import app.ad.view.template.mix.MixDualCreatedAdView;
import app.ad.view.template.exposure.ExposureAdViewF;
import app.ad.view.template.exposure.ExposureAdViewG;
import app.ad.view.template.exposure.ExposureAdViewJ;
import app.ad.view.template.exposure.ExposureAdViewN;
import app.ad.view.template.plain.PlainAdViewB;
import app.ad.view.template.plain.PlainAdViewC;
import app.ad.view.template.intent.IntentAdView;
import app.ad.view.template.video.VideoAltAdView;
import app.ad.view.template.video.VideoIconAdView;
import app.ad.view.template.basic.BasicAdView;

/**
 * BeiZi 广告视图工厂
 */
public class BeiZiViewFactory extends NativeAdLoader {

    @Override
    public void loadBookShelfCover(Context context, NativeAd2 bookShelfCoverAd, AdViewReadyListener listener) {
        // The bookshelf cover and bookshelf list placements use PlainAdViewB and PlainAdViewC.
        new PlainAdViewB(context, bookShelfCoverAd, listener);
    }

    @Override
    public void loadBookShelfListStyle(Context context, NativeAd2 nativeAd, AdViewReadyListener listener) {
        new PlainAdViewC(context, nativeAd, listener);
    }

    /**
     * Read-page banners: the plain banner builds MixDualCreatedAdView, the dual banner
     * MixBannerCreatedAdView and the 203 variant MixBannerAdView.
     */
    @Override
    public void loadReadPageBanner(Context context, NativeAd2 ad, AdViewReadyListener listener) {
        new MixDualCreatedAdView(context, ad, listener);
    }

    @Override
    public void loadReadPageDualBanner(Context context, NativeAd2 ad, AdViewReadyListener listener) {
        new MixBannerCreatedAdView(context, ad, listener);
    }

    @Override
    public void loadReadPageBanner203(Context context, NativeAd2 ad, AdViewReadyListener listener) {
        new MixBannerAdView(context, ad, listener);
    }

    /**
     * Each read-page screen placement gets its own exposure template: across dual F, mixture three
     * J, vertical dual N, height light G.
     */
    @Override
    public void loadReadPageScreenAcrossDual(Context context, NativeAd2 ad, AdViewReadyListener listener) {
        new ExposureAdViewF(context, ad, listener);
    }

    @Override
    public void loadReadPageScreenMixtureThree(Context context, NativeAd2 ad, AdViewReadyListener listener) {
        new ExposureAdViewJ(context, ad, listener);
    }

    @Override
    public void loadReadPageScreenVerticalDual(Context context, NativeAd2 ad, AdViewReadyListener listener) {
        new ExposureAdViewN(context, ad, listener);
    }

    @Override
    public void loadReadPageScreenHeightLight(Context context, NativeAd2 ad, AdViewReadyListener listener) {
        new ExposureAdViewG(context, ad, listener);
    }

    @Override
    public void loadWelfareSignIn(Context context, NativeAd2 signInAd, AdViewReadyListener listener) {
        new BasicAdView(context, signInAd, listener);
    }

    @Override
    public void loadTheaterBannerView(Context context, NativeAd2 nativeAd, AdViewReadyListener adViewReadyListener) {
    }

    /**
     * No view is built for either live-coupon placement, so the listener passed in is not called.
     */
    @Override
    public void loadScreenLiveView(Context context, LiveCouponAd liveCouponAd, AdViewReadyListener listener) {
    }

    @Override
    public void loadReadPageScreenVerticalDualLive(Context context, LiveCouponAd liveCouponAd, AdViewReadyListener listener) {
    }

    /**
     * Theater inserts: the portrait insert builds VideoIconAdView and the landscape insert builds
     * VideoAltAdView.
     */
    @Override
    public void loadTheaterInsertView(Context context, NativeAd2 nativeAd, AdViewReadyListener listener) {
        new VideoIconAdView(context, nativeAd, listener);
    }

    @Override
    public void loadTheaterLandspaceInsertView(Context context, NativeAd2 nativeAd, AdViewReadyListener listener) {
        new VideoAltAdView(context, nativeAd, listener);
    }

    /**
     * Splash ads report through a SplashViewListener rather than an AdViewReadyListener.
     */
    @Override
    public void loadSplashAdView(Context context, SplashAd2 splashAd, SplashViewListener listener) {
        new IntentAdView(context, splashAd, listener);
    }

    @Override
    public void loadFloatingView(Context context, NativeAd2 nativeAd, AdViewReadyListener listener) {

    }

    /**
     * Local templates are not rendered here, so the NativeAdViewCreatedListener is never invoked.
     */
    @Override
    public void loadLocalTemplate(Context context, TemplateAdContract ad , NativeAdViewCreatedListener listener) {

    }
}
