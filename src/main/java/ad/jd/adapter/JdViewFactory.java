/*
 * Maps each template style the host asks for to the JD view class that renders a loaded ad. Each
 * supported method only constructs the view with the context, ad and listener and keeps no
 * reference to it, so the view itself must build its layout and report back through the listener.
 * Splash, insert, reading-page and theater styles are covered, and the theater insert views come
 * from the app.ad.gdt.feed.card package rather than a JD package.
 */
package ad.jd.adapter;

import android.content.Context;

import ad.sdk.model.view.response.LiveCouponAd;
import ad.sdk.model.view.base.NativeAd2;
import ya.b.y0.ya.yh.splash.SplashAd2;
import ad.nativead.model.template.TemplateAdContract;
import ad.base.view.AdViewReadyListener;
import app.ad.factory.NativeAdLoader;
import ad.splash.view.SplashViewListener;
import app.ad.view.template.NativeAdViewCreatedListener;
import app.ad.sdk.platform.jd.view.insert.InsertHorizontalView;
import app.ad.sdk.platform.jd.view.insert.InsertVerticalView;
import app.ad.core.sdk.jd.feed.plain.JdNativeShakeAd;
import app.ad.core.sdk.jd.feed.plain.JdNativeShakeAdAlt;
import app.ad.sdk.platform.jd.view.splash.JdSplashView;
import app.ad.gdt.feed.card.TheaterInsertView;
import app.ad.gdt.feed.card.TheaterLandscapeInsertView;
import app.ad.core.sdk.jd.feed.tip.JdNativeTipShakeAd;
import app.ad.core.sdk.jd.feed.tip.JdNativeTipShakeAdAlt;
import app.ad.core.sdk.jd.feed.tip.JdNativeTipShakeAdLite;
import app.ad.core.sdk.jd.feed.tip.JdNativeTipShakeGuardAd;

/**
 * Returned by JdAdapter.createViewFactory; its NativeAdLoader base is the same type the loaders
 * receive as their factory argument.
 */
public class JdViewFactory extends NativeAdLoader {
    @Override
    public void loadFloatingView(Context context, NativeAd2 ad, AdViewReadyListener listener) {

    }

    @Override
    public void loadSplashAdView(Context context, SplashAd2 ad, SplashViewListener listener) {
        // The splash view takes a SplashViewListener instead of an AdViewReadyListener, so splash
        // readiness is reported on a separate callback type.
        new JdSplashView(context, ad, listener);
    }

    @Override
    public void loadInsertHorizontalView(Context context, NativeAd2 ad, AdViewReadyListener listener) {
        // Horizontal and vertical insert layouts are separate classes; the host picks the method,
        // and the ad's own isVerticalAd is not consulted here.
        new InsertHorizontalView(context, ad, listener);
    }

    @Override
    public void loadInsertVerticalView(Context context, NativeAd2 ad, AdViewReadyListener listener) {
        new InsertVerticalView(context, ad, listener);
    }

    @Override
    public void loadReadPageBanner(Context context, NativeAd2 ad, AdViewReadyListener listener) {
        // Single and dual reading-page banners both use the plain shake views; the dual banner
        // below takes the Alt variant.
        new JdNativeShakeAd(context, ad, listener);
    }

    @Override
    public void loadReadPageBanner203(Context context, NativeAd2 ad, AdViewReadyListener listener) {

    }

    @Override
    public void loadReadPageDualBanner(Context context, NativeAd2 ad, AdViewReadyListener listener) {
        new JdNativeShakeAdAlt(context, ad, listener);
    }

    @Override
    public void loadReadPageScreenAcrossDual(Context context, NativeAd2 ad, AdViewReadyListener listener) {
        // The four full-screen reading-page styles map to the tip shake family: across-dual to the
        // guard variant, highlight to Alt, mixture-three to the base class and vertical-dual to
        // Lite.
        new JdNativeTipShakeGuardAd(context, ad, listener);
    }

    @Override
    public void loadReadPageScreenHeightLight(Context context, NativeAd2 ad, AdViewReadyListener listener) {
        new JdNativeTipShakeAdAlt(context, ad, listener);
    }

    @Override
    public void loadReadPageScreenMixtureThree(Context context, NativeAd2 ad, AdViewReadyListener listener) {
        new JdNativeTipShakeAd(context, ad, listener);
    }

    @Override
    public void loadReadPageScreenVerticalDual(Context context, NativeAd2 ad, AdViewReadyListener listener) {
        new JdNativeTipShakeAdLite(context, ad, listener);
    }

    @Override
    public void loadReadPageScreenVerticalDualLive(Context context, LiveCouponAd ad, AdViewReadyListener listener) {

    }

    @Override
    public void loadTheaterBannerView(Context context, NativeAd2 ad, AdViewReadyListener listener) {

    }

    @Override
    public void loadTheaterInsertView(Context context, NativeAd2 ad, AdViewReadyListener listener) {
        // Theater inserts reuse card views from the gdt package, with a separate class for the
        // landscape variant.
        new TheaterInsertView(context, ad, listener);
    }

    @Override
    public void loadTheaterLandspaceInsertView(Context context, NativeAd2 ad, AdViewReadyListener listener) {
        new TheaterLandscapeInsertView(context, ad, listener);
    }

    @Override
    public void loadScreenLiveView(Context context, LiveCouponAd nativeAd, AdViewReadyListener listener) {

    }


    @Override
    public void loadLocalTemplate(Context context, TemplateAdContract ad, NativeAdViewCreatedListener nativeAdViewCreatedListener) {

    }

    @Override
    public void loadBookShelfCover(Context context, NativeAd2 ad, AdViewReadyListener listener) {
    }

    @Override
    public void loadBookShelfListStyle(Context context, NativeAd2 ad, AdViewReadyListener listener) {
    }

    @Override
    public void loadWelfareSignIn(Context context, NativeAd2 nativeAd, AdViewReadyListener listener) {

    }
}
