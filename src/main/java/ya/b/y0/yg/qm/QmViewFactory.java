/*
 * Maps each placement callback of NativeAdLoader to the concrete view class that renders that
 * placement. Each method with a body constructs its view from the context, the ad and the
 * listener, and then keeps no reference to it. Any work after construction therefore depends on
 * what the view does with the listener it was given. The live-coupon, floating, local-template and
 * theater-banner placements have empty bodies here.
 */
package ya.b.y0.yg.qm;

import android.content.Context;

import ad.base.view.AdViewReadyListener;
import ad.sdk.model.view.base.NativeAd2;
import ad.sdk.model.view.response.LiveCouponAd;
import ad.splash.view.SplashViewListener;
import app.ad.factory.NativeAdLoader;
import app.ad.qtt.banner.IconBannerAd;
import app.ad.qtt.banner.LogoBannerAd;
import app.ad.qtt.banner.MixBannerAd;
import app.ad.sdk.platform.qtt.view.shelf.NativeFeedCardViewA;
import app.ad.sdk.platform.qtt.view.shelf.NativeFeedCardViewB;
import app.ad.sdk.platform.qtt.view.screen.NativeFeedAdViewA;
import app.ad.sdk.platform.qtt.view.screen.NativeFeedAdViewB;
import app.ad.sdk.platform.qtt.view.screen.NativeFeedAdViewC;
import app.ad.sdk.platform.qtt.view.screen.NativeFeedAdViewD;
import app.ad.sdk.platform.qtt.view.splash.NativeFeedListViewB;
import app.ad.sdk.platform.qtt.view.signin.NativeFeedListViewA;
import app.ad.sdk.platform.qtt.view.theater.NativeVideoViewA;
import app.ad.sdk.platform.qtt.view.theater.NativeVideoViewB;
import ad.nativead.model.template.TemplateAdContract;
import app.ad.view.template.NativeAdViewCreatedListener;
import ya.b.y0.ya.yh.splash.SplashAd2;

public class QmViewFactory extends NativeAdLoader {
    @Override
    public void loadWelfareSignIn(Context context, NativeAd2 nativeAd, AdViewReadyListener viewReadyListener) {
        // The sign-in placement is rendered by NativeFeedListViewA from the signin package.
        new NativeFeedListViewA(context, nativeAd, viewReadyListener);
    }

    @Override
    public void loadReadPageScreenMixtureThree(Context context, NativeAd2 nativeAd, AdViewReadyListener viewReadyListener) {
        // The four read-page screen placements use NativeFeedAdViewA to D, but the letters do not
        // follow method order: mixture-three takes B, across-dual takes A, highlight takes C and
        // vertical-dual takes D.
        new NativeFeedAdViewB(context, nativeAd, viewReadyListener);
    }

    @Override
    public void loadReadPageScreenAcrossDual(Context context, NativeAd2 nativeAd, AdViewReadyListener viewReadyListener) {
        new NativeFeedAdViewA(context, nativeAd, viewReadyListener);
    }

    @Override
    public void loadBookShelfCover(Context context, NativeAd2 nativeAd, AdViewReadyListener viewReadyListener) {
        // The bookshelf cover placement uses card view A; the list-style placement below uses card
        // view B.
        new NativeFeedCardViewA(context, nativeAd, viewReadyListener);
    }

    @Override
    public void loadBookShelfListStyle(Context context, NativeAd2 nativeAd, AdViewReadyListener viewReadyListener) {
        new NativeFeedCardViewB(context, nativeAd, viewReadyListener);
    }

    @Override
    public void loadReadPageScreenHeightLight(Context context, NativeAd2 nativeAd, AdViewReadyListener viewReadyListener) {
        new NativeFeedAdViewC(context, nativeAd, viewReadyListener);
    }

    @Override
    public void loadReadPageScreenVerticalDualLive(Context context, LiveCouponAd nativeAd, AdViewReadyListener viewReadyListener) {
    }

    @Override
    public void loadReadPageScreenVerticalDual(Context context, NativeAd2 nativeAd, AdViewReadyListener viewReadyListener) {
        new NativeFeedAdViewD(context, nativeAd, viewReadyListener);
    }


    @Override
    public void loadScreenLiveView(Context context, LiveCouponAd nativeAd, AdViewReadyListener viewReadyListener) {
    }

    @Override
    public void loadSplashAdView(Context context, SplashAd2 nativeAd, SplashViewListener viewReadyListener) {
        // Splash is the only placement here that takes a SplashAd2 and a SplashViewListener, and
        // it is drawn by NativeFeedListViewB from the splash package.
        new NativeFeedListViewB(context, nativeAd, viewReadyListener);
    }

    @Override
    public void loadFloatingView(Context context, NativeAd2 nativeAd, AdViewReadyListener viewReadyListener) {
    }

    @Override
    public void loadLocalTemplate(Context context, TemplateAdContract nativeAd, NativeAdViewCreatedListener viewReadyListener) {

    }

    @Override
    public void loadTheaterInsertView(Context context, NativeAd2 nativeAd, AdViewReadyListener viewReadyListener) {
        // The portrait theater insert uses NativeVideoViewA, and the landscape variant further
        // down uses NativeVideoViewB.
        new NativeVideoViewA(context, nativeAd, viewReadyListener);
    }

    @Override
    public void loadTheaterBannerView(Context context, NativeAd2 nativeAd, AdViewReadyListener viewReadyListener) {
    }

    @Override
    public void loadTheaterLandspaceInsertView(Context context, NativeAd2 nativeAd, AdViewReadyListener viewReadyListener) {
        new NativeVideoViewB(context, nativeAd, viewReadyListener);
    }

    @Override
    public void loadReadPageBanner(Context context, NativeAd2 nativeAd, AdViewReadyListener viewReadyListener) {
        // The three read-page banners use different classes: the plain banner uses IconBannerAd,
        // the 203 variant uses MixBannerAd and the dual banner uses LogoBannerAd.
        new IconBannerAd(context, nativeAd, viewReadyListener);
    }

    @Override
    public void loadReadPageBanner203(Context context, NativeAd2 nativeAd, AdViewReadyListener viewReadyListener) {
        new MixBannerAd(context, nativeAd, viewReadyListener);
    }


    @Override
    public void loadReadPageDualBanner(Context context, NativeAd2 nativeAd, AdViewReadyListener viewReadyListener) {
        new LogoBannerAd(context, nativeAd, viewReadyListener);
    }
}
