/*
 * Builds a view for each ad slot style that the base factory defines, wrapping a native or splash
 * ad in the matching view class. No view is returned: each view constructor receives the listener
 * and reports back through it. Five styles have empty bodies, so their listeners are never called
 * from here: vertical dual live, floating view, theater banner, local template and screen live.
 * Two styles cast the ad to NativeComplianceAd, which the native loader's OppoNativeAd implements.
 */
package app.ad.oppo;

import android.content.Context;

import ad.sdk.model.view.base.NativeAd2;
import ad.sdk.model.view.response.LiveCouponAd;
import ya.b.y0.ya.yh.splash.SplashAd2;
import ad.nativead.model.template.TemplateAdContract;
import app.ad.factory.NativeAdLoader;
import ad.base.view.AdViewReadyListener;
import ad.splash.view.SplashViewListener;
import app.ad.view.template.NativeAdViewCreatedListener;
import app.ad.oppo.nativeload.NativeComplianceAd;
import app.ad.nativead.msp.NativeAdBasic;
import app.ad.nativead.msp.NativeAdCompat;
import app.ad.nativead.msp.NativeAdDownload;
import ya.b.y0.yg.ym.yd.qm.QmSplashAdViewA;
import ya.b.y0.yg.ym.yd.qm.QmSplashAdViewB;
import ya.b.y0.yg.ym.yd.oppo.OppoDownloadAdView;
import ya.b.y0.yg.ym.yd.oppo.OppoFeedAdViewA;
import ya.b.y0.yg.ym.yd.oppo.OppoFeedAdViewB;
import ya.b.y0.yg.ym.yd.oppo.OppoFeedAdViewC;
import ya.b.y0.yg.ym.yd.splash.QmSplashAdView;
import ya.b.y0.yg.ym.yd.banner.QmBannerAdViewA;
import ya.b.y0.yg.ym.yd.banner.QmBannerAdViewB;
import ya.b.y0.yg.ym.yd.ad.QmAdViewA;

public class OppoViewFactory extends NativeAdLoader {
    @Override
    public void loadReadPageScreenVerticalDual(Context context, NativeAd2 nativeAd, AdViewReadyListener listener) {
        // The new view is not kept. The listener passed into its constructor is the only link back
        // to the caller.
        new OppoFeedAdViewC(context, nativeAd, listener);
    }

    /**
     * Empty, so live coupon ads get no view from this factory and the listener is never invoked.
     */
    @Override
    public void loadReadPageScreenVerticalDualLive(Context context, LiveCouponAd nativeAd, AdViewReadyListener listener) {

    }

    @Override
    public void loadReadPageScreenAcrossDual(Context context, NativeAd2 nativeAd, AdViewReadyListener listener) {
        new OppoFeedAdViewA(context, nativeAd, listener);
    }

    @Override
    public void loadReadPageScreenMixtureThree(Context context, NativeAd2 nativeAd, AdViewReadyListener listener) {
        new OppoFeedAdViewB(context, nativeAd, listener);
    }

    @Override
    public void loadReadPageScreenHeightLight(Context context, NativeAd2 nativeAd, AdViewReadyListener listener) {
        // The cast gives the download view access to bindComplianceViews. An ad that does not
        // implement NativeComplianceAd throws ClassCastException here.
        new OppoDownloadAdView(context, (NativeComplianceAd) nativeAd, listener);
    }

    @Override
    public void loadReadPageDualBanner(Context context, NativeAd2 nativeAd, AdViewReadyListener listener) {
        // The dual banner style uses a shared compatibility view rather than a class specific to
        // this SDK.
        new NativeAdCompat(context, nativeAd, listener);
    }

    @Override
    public void loadReadPageBanner(Context context, NativeAd2 nativeAd, AdViewReadyListener listener) {
        // Same cast as the height-light style, so this slot also needs an ad that implements
        // NativeComplianceAd.
        new NativeAdDownload(context, (NativeComplianceAd) nativeAd, listener);
    }

    @Override
    public void loadBookShelfCover(Context context, NativeAd2 nativeAd, AdViewReadyListener listener) {
        new QmSplashAdViewA(context, nativeAd, listener);
    }

    @Override
    public void loadBookShelfListStyle(Context context, NativeAd2 nativeAd, AdViewReadyListener listener) {
        new QmSplashAdViewB(context, nativeAd, listener);
    }

    @Override
    public void loadWelfareSignIn(Context context, NativeAd2 nativeAd, AdViewReadyListener listener) {
        new QmAdViewA(context, nativeAd, listener);
    }

    /**
     * Empty: the floating slot produces no view and no listener call.
     */
    @Override
    public void loadFloatingView(Context context, NativeAd2 nativeAd, AdViewReadyListener listener) {

    }

    @Override
    public void loadTheaterInsertView(Context context, NativeAd2 nativeAd, AdViewReadyListener listener) {
        // The theater insert reuses the generic banner view A, and the landscape insert further
        // down uses banner view B.
        new QmBannerAdViewA(context, nativeAd, listener);

    }

    /**
     * Empty: the theater banner slot produces no view and no listener call.
     */
    @Override
    public void loadTheaterBannerView(Context context, NativeAd2 nativeAd, AdViewReadyListener listener) {
    }

    /**
     * Empty: local templates are not rendered by this factory, so the created-listener never
     * fires.
     */
    @Override
    public void loadLocalTemplate(Context context, TemplateAdContract template, NativeAdViewCreatedListener listener) {

    }

    @Override
    public void loadReadPageBanner203(Context context, NativeAd2 nativeAd, AdViewReadyListener listener) {
        new NativeAdBasic(context, nativeAd, listener);
    }

    @Override
    public void loadTheaterLandspaceInsertView(Context context, NativeAd2 nativeAd, AdViewReadyListener listener) {
        new QmBannerAdViewB(context, nativeAd, listener);
    }

    /**
     * Empty, like the vertical dual live style, so live coupon ads get no screen view.
     */
    @Override
    public void loadScreenLiveView(Context context, LiveCouponAd nativeAd, AdViewReadyListener listener) {
    }

    @Override
    public void loadSplashAdView(Context context, SplashAd2 nativeAd, SplashViewListener listener) {
        // Splash ads report through a SplashViewListener rather than an AdViewReadyListener.
        new QmSplashAdView(context, nativeAd, listener);
    }
}
