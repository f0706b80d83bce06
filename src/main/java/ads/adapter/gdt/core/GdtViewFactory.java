/*
 * Maps each display slot of the NativeAdLoader base to a concrete GDT view class. Each supported
 * method builds that view with the context, ad and listener and keeps no reference to it, so any
 * result reaches the caller only through what the view does with the listener. The floating,
 * live-coupon, theater-banner and local-template methods are empty, so those slots never render
 * here and their listeners are never called from this class. Several reading-page slots share the
 * pendant view family, whose version suffixes do not follow the order of the methods.
 */
package ads.adapter.gdt.core;

import android.content.Context;

import app.ad.gdt.feed.large.BookShelfCoverView;
import app.ad.gdt.feed.large.BookShelfListView;
import ya.b.y0.yg.ye.yf.gdt.GdtPendantAdLiteView;
import ya.b.y0.yg.ye.yf.gdt.GdtPendantAdView;
import ya.b.y0.yg.ye.yf.gdt.GdtShakeAdView;
import ya.b.y0.yg.ye.yf.pendant.PendantAdView;
import ya.b.y0.yg.ye.yf.pendant.PendantAdViewV2;
import ya.b.y0.yg.ye.yf.pendant.PendantAdViewV3;
import ya.b.y0.yg.ye.yf.pendant.PendantAdViewV4;
import app.ad.gdt.feed.noicon.SplashAdView;
import app.ad.gdt.feed.card.TheaterInsertView;
import app.ad.gdt.feed.card.TheaterLandscapeInsertView;
import app.ad.gdt.feed.small.WelfareSignInView;
import ad.sdk.model.view.response.LiveCouponAd;
import ad.sdk.model.view.base.NativeAd2;
import ya.b.y0.ya.yh.splash.SplashAd2;
import ad.nativead.model.template.TemplateAdContract;
import app.ad.factory.NativeAdLoader;
import ad.base.view.AdViewReadyListener;
import ad.splash.view.SplashViewListener;
import app.ad.view.template.NativeAdViewCreatedListener;

public class GdtViewFactory extends NativeAdLoader {

    @Override
    public void loadSplashAdView(Context context, SplashAd2 ad, SplashViewListener listener) {
        // The new view is neither returned nor stored; delivery goes through the listener.
        new SplashAdView(context, ad, listener);
    }

    @Override
    public void loadBookShelfCover(Context context, NativeAd2 ad, AdViewReadyListener listener) {
        new BookShelfCoverView(context, ad, listener);
    }

    @Override
    public void loadFloatingView(Context context, NativeAd2 ad, AdViewReadyListener listener) {
        //不展示
    }

    @Override
    public void loadBookShelfListStyle(Context context, NativeAd2 ad, AdViewReadyListener listener) {
        new BookShelfListView(context, ad, listener);
    }

    @Override
    public void loadReadPageBanner(Context context, NativeAd2 ad, AdViewReadyListener listener) {
        // The single read-page banner gets the lite pendant view, the 203 variant gets the shake
        // view, and the dual banner gets the full pendant view.
        new GdtPendantAdLiteView(context, ad, listener);
    }

    @Override
    public void loadReadPageBanner203(Context context, NativeAd2 ad, AdViewReadyListener listener) {
        new GdtShakeAdView(context, ad, listener);
    }

    @Override
    public void loadReadPageDualBanner(Context context, NativeAd2 ad, AdViewReadyListener listener) {
        new GdtPendantAdView(context, ad, listener);
    }

    @Override
    public void loadReadPageScreenAcrossDual(Context context, NativeAd2 ad, AdViewReadyListener listener) {
        // Screen slots map as follows: across-dual to PendantAdView, height-light to V3,
        // mixture-three to V2 and vertical-dual to V4, so the suffix does not follow slot order.
        new PendantAdView(context, ad, listener);
    }

    @Override
    public void loadReadPageScreenHeightLight(Context context, NativeAd2 ad, AdViewReadyListener listener) {
        new PendantAdViewV3(context, ad, listener);
    }

    @Override
    public void loadReadPageScreenMixtureThree(Context context, NativeAd2 ad, AdViewReadyListener listener) {
        new PendantAdViewV2(context, ad, listener);
    }

    @Override
    public void loadReadPageScreenVerticalDual(Context context, NativeAd2 ad, AdViewReadyListener listener) {
        new PendantAdViewV4(context, ad, listener);
    }

    @Override
    public void loadReadPageScreenVerticalDualLive(Context context, LiveCouponAd ad, AdViewReadyListener listener) {
        //不展示
    }

    @Override
    public void loadScreenLiveView(Context context, LiveCouponAd ad, AdViewReadyListener listener) {
        //不展示
    }

    @Override
    public void loadTheaterBannerView(Context context, NativeAd2 ad, AdViewReadyListener listener) {
        //不展示
    }

    @Override
    public void loadTheaterInsertView(Context context, NativeAd2 ad, AdViewReadyListener listener) {
        new TheaterInsertView(context, ad, listener);
    }

    @Override
    public void loadTheaterLandspaceInsertView(Context context, NativeAd2 adapter, AdViewReadyListener listener) {
        // The parameter named adapter is the NativeAd2, passed straight through to the view.
        new TheaterLandscapeInsertView(context, adapter, listener);
    }

    @Override
    public void loadWelfareSignIn(Context context, NativeAd2 ad, AdViewReadyListener listener) {
        new WelfareSignInView(context, ad, listener);
    }

    @Override
    public void loadLocalTemplate(Context context, TemplateAdContract nativeAd, NativeAdViewCreatedListener listener) {
        //不展示
    }
}
