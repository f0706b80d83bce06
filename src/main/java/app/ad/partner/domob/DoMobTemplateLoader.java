/*
 * Maps NativeAdLoader slots to concrete views by constructing each view with the caller's context,
 * ad and listener. The read-page banner, read-page screen, splash and theater insert slots each
 * get their own view class. Handled methods only construct the view and keep no reference to it,
 * so the listener passed into the constructor is the link back to the caller. DoMobAdapter passes
 * a fresh instance of this loader to its feed and splash loads.
 */
package app.ad.partner.domob;

import android.content.Context;

import ad.sdk.model.view.base.NativeAd2;
import ad.sdk.model.view.response.LiveCouponAd;
import ya.b.y0.ya.yh.splash.SplashAd2;
import ad.nativead.model.template.TemplateAdContract;
import app.ad.factory.NativeAdLoader;
import ad.base.view.AdViewReadyListener;
import ad.splash.view.SplashViewListener;
import app.ad.view.template.NativeAdViewCreatedListener;
import ads.engine.core.platform.domob.view.banner.IconNativeAd;
import ads.engine.core.platform.domob.view.banner.LogoNativeAd;
import ads.engine.core.platform.domob.view.screen.FrameNativeAd;
import ads.engine.core.platform.domob.view.screen.FeedNativeAd;
import ads.engine.core.platform.domob.view.screen.BannerNativeAd;
import ads.engine.core.platform.domob.view.screen.VideoNativeAd;
import ads.engine.core.platform.domob.view.splash.JumpNativeAd;
import app.ad.core.partner.domob.view.theater.DoMobTheaterInsertAdView;
import app.ad.core.partner.domob.view.theater.DoMobTheaterLandscapeInsertAdView;

public class DoMobTemplateLoader extends NativeAdLoader {
    @Override
    public void loadBookShelfCover(Context context, NativeAd2 nativeAd, AdViewReadyListener listener) {

    }

    @Override
    public void loadBookShelfListStyle(Context context, NativeAd2 nativeAd, AdViewReadyListener listener) {

    }

    @Override
    public void loadFloatingView(Context context, NativeAd2 nativeAd, AdViewReadyListener listener) {

    }

    @Override
    public void loadLocalTemplate(Context context, TemplateAdContract nativeAd, NativeAdViewCreatedListener listener) {

    }

    @Override
    public void loadReadPageBanner(Context context, NativeAd2 nativeAd, AdViewReadyListener listener) {
        // The IconNativeAd is neither stored nor returned, so the listener handed to its
        // constructor is how anything built here reaches the caller.
        new IconNativeAd(context, nativeAd, listener);
    }

    @Override
    public void loadReadPageBanner203(Context context, NativeAd2 nativeAd, AdViewReadyListener listener) {

    }

    @Override
    public void loadReadPageDualBanner(Context context, NativeAd2 nativeAd, AdViewReadyListener listener) {
        new LogoNativeAd(context, nativeAd, listener);
    }

    @Override
    public void loadReadPageScreenAcrossDual(Context context, NativeAd2 nativeAd, AdViewReadyListener listener) {
        new FrameNativeAd(context, nativeAd, listener);
    }

    @Override
    public void loadReadPageScreenHeightLight(Context context, NativeAd2 nativeAd, AdViewReadyListener listener) {
        new FeedNativeAd(context, nativeAd, listener);
    }

    @Override
    public void loadReadPageScreenMixtureThree(Context context, NativeAd2 nativeAd, AdViewReadyListener listener) {
        new BannerNativeAd(context, nativeAd, listener);
    }

    @Override
    public void loadReadPageScreenVerticalDual(Context context, NativeAd2 nativeAd, AdViewReadyListener listener) {
        new VideoNativeAd(context, nativeAd, listener);
    }

    @Override
    public void loadReadPageScreenVerticalDualLive(Context context, LiveCouponAd nativeAd, AdViewReadyListener listener) {

    }

    @Override
    public void loadScreenLiveView(Context context, LiveCouponAd nativeAd, AdViewReadyListener listener) {

    }

    @Override
    public void loadSplashAdView(Context context, SplashAd2 nativeAd, SplashViewListener listener) {
        // This slot takes a SplashAd2 and a SplashViewListener instead of NativeAd2 and
        // AdViewReadyListener. JumpNativeAd is the only view here built from the splash types.
        new JumpNativeAd(context, nativeAd, listener);
    }

    @Override
    public void loadTheaterBannerView(Context context, NativeAd2 nativeAd, AdViewReadyListener listener) {

    }

    @Override
    public void loadTheaterInsertView(Context context, NativeAd2 nativeAd, AdViewReadyListener listener) {
        // Theater inserts come from the app's own theater view classes, not from the platform view
        // packages used by the other slots.
        new DoMobTheaterInsertAdView(context, nativeAd, listener);
    }

    @Override
    public void loadTheaterLandspaceInsertView(Context context, NativeAd2 nativeAd, AdViewReadyListener listener) {
        // The landscape insert differs from the portrait one only in the class constructed; both
        // take the same NativeAd2 and listener.
        new DoMobTheaterLandscapeInsertAdView(context, nativeAd, listener);
    }

    @Override
    public void loadWelfareSignIn(Context context, NativeAd2 nativeAd, AdViewReadyListener listener) {

    }
}
