/*
 * Picks a concrete vivo-rendered view class for each placement slot the app asks for. Every method
 * with a body constructs one view from the given context, ad and listener and keeps no reference
 * to it, so the result reaches the caller only through what that constructor does with the
 * listener. The factory holds no state of its own, so one instance can serve every slot.
 */
package app.ad.adapter.vivo;

import android.content.Context;

import app.ad.sdk.adapter.vivo.render.view.VivoNativeAdViewA;
import app.ad.sdk.adapter.vivo.render.view.VivoNativeAdViewB;
import app.ad.sdk.adapter.vivo.render.view.VivoNativeAdViewC;
import app.ad.sdk.adapter.vivo.render.card.VivoNativeAdCardA;
import app.ad.sdk.adapter.vivo.render.card.VivoNativeAdCardB;
import app.ad.sdk.adapter.vivo.render.card.VivoNativeAdCardC;
import app.ad.sdk.adapter.vivo.render.card.VivoNativeAdCardD;
import app.ad.sdk.adapter.vivo.render.banner.VivoNativeAdBannerA;
import app.ad.sdk.adapter.vivo.render.banner.VivoNativeAdBannerB;
import app.ad.proxy.feed.ProxyFeedAd;
import app.ad.vivo.banner.VivoBannerAd;
import app.ad.vivo.banner.VivoInsertAd;
import app.ad.vivo.feed.VivoFeedAd;
import ad.sdk.model.view.base.NativeAd2;
import ad.sdk.model.view.response.LiveCouponAd;
import ya.b.y0.ya.yh.splash.SplashAd2;
import ad.nativead.model.template.TemplateAdContract;
import app.ad.factory.NativeAdLoader;
import ad.base.view.AdViewReadyListener;
import ad.splash.view.SplashViewListener;
import app.ad.view.template.NativeAdViewCreatedListener;

public class VivoViewFactory extends NativeAdLoader {


    @Override
    public void loadBookShelfCover(Context context, NativeAd2 ad, AdViewReadyListener adViewLoadListener) {
        // Bookshelf cover uses banner variant A, while the list style below uses variant B.
        new VivoNativeAdBannerA(context, ad, adViewLoadListener);
    }

    @Override
    public void loadFloatingView(Context context, NativeAd2 ad, AdViewReadyListener adViewLoadListener) {

    }

    @Override
    public void loadBookShelfListStyle(Context context, NativeAd2 ad, AdViewReadyListener adViewLoadListener) {
        new VivoNativeAdBannerB(context, ad, adViewLoadListener);
    }

    @Override
    public void loadReadPageBanner203(Context context, NativeAd2 ad, AdViewReadyListener adViewLoadListener) {
        // The 203 read-page banner uses ViewA; the letters do not follow method order, since the
        // plain banner gets ViewC and the dual banner ViewB.
        new VivoNativeAdViewA(context, ad, adViewLoadListener);
    }

    @Override
    public void loadReadPageBanner(Context context, NativeAd2 ad, AdViewReadyListener adViewLoadListener) {
        new VivoNativeAdViewC(context, ad, adViewLoadListener);
    }

    @Override
    public void loadReadPageDualBanner(Context context, NativeAd2 ad, AdViewReadyListener adViewLoadListener) {
        new VivoNativeAdViewB(context, ad, adViewLoadListener);
    }

    @Override
    public void loadReadPageScreenAcrossDual(Context context, NativeAd2 ad, AdViewReadyListener adViewLoadListener) {
        // Screen slots map across-dual to CardA, highlight to CardC, mixture-three to CardB and
        // vertical-dual to CardD, so the suffix letters again differ from method order.
        new VivoNativeAdCardA(context, ad, adViewLoadListener);
    }

    @Override
    public void loadReadPageScreenHeightLight(Context context, NativeAd2 ad, AdViewReadyListener adViewLoadListener) {
        new VivoNativeAdCardC(context, ad, adViewLoadListener);
    }

    @Override
    public void loadReadPageScreenMixtureThree(Context context, NativeAd2 ad, AdViewReadyListener adViewLoadListener) {
        new VivoNativeAdCardB(context, ad, adViewLoadListener);
    }

    @Override
    public void loadReadPageScreenVerticalDual(Context context, NativeAd2 ad, AdViewReadyListener adViewLoadListener) {
        new VivoNativeAdCardD(context, ad, adViewLoadListener);
    }

    @Override
    public void loadWelfareSignIn(Context context, NativeAd2 clickAd, AdViewReadyListener adViewLoadListener) {
        // The welfare sign-in slot is built from VivoFeedAd, with the ad named clickAd in this
        // signature.
        new VivoFeedAd(context, clickAd, adViewLoadListener);
    }

    @Override
    public void loadSplashAdView(Context context, SplashAd2 splashAd2, SplashViewListener closeListener) {
        // Splash views are built by ProxyFeedAd and take a SplashViewListener rather than an
        // AdViewReadyListener.
        new ProxyFeedAd(context, splashAd2, closeListener);
    }

    @Override
    public void loadTheaterInsertView(Context context, NativeAd2 ad, AdViewReadyListener adViewLoadListener) {
        // The theater insert slot uses VivoBannerAd, while the landscape insert slot below uses
        // VivoInsertAd.
        new VivoBannerAd(context, ad, adViewLoadListener);
    }

    @Override
    public void loadTheaterBannerView(Context context, NativeAd2 ad, AdViewReadyListener adViewLoadListener) {
    }

    @Override
    public void loadTheaterLandspaceInsertView(Context context, NativeAd2 ad, AdViewReadyListener adViewLoadListener) {
        new VivoInsertAd(context, ad, adViewLoadListener);
    }

    @Override
    public void loadScreenLiveView(Context context, LiveCouponAd ad, AdViewReadyListener adViewLoadListener) {

    }

    @Override
    public void loadReadPageScreenVerticalDualLive(Context context, LiveCouponAd ad, AdViewReadyListener adViewLoadListener) {

    }

    @Override
    public void loadLocalTemplate(Context context, TemplateAdContract ad, NativeAdViewCreatedListener adLoadListener) {
    }

}
