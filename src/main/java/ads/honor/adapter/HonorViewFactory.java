/*
 * Routes each Honor ad layout slot to a rendering class by constructing it with the context, the
 * ad and the listener. The factory does not keep the created object, so it holds no state of its
 * own. HonorAdapter.createViewFactory supplies it to the framework. Slots whose methods have empty
 * bodies produce no view and receive no listener call from this class.
 */
package ads.honor.adapter;

import android.content.Context;

import ad.sdk.model.view.response.LiveCouponAd;
import ad.sdk.model.view.base.NativeAd2;
import ya.b.y0.ya.yh.splash.SplashAd2;
import ad.nativead.model.template.TemplateAdContract;
import app.ad.factory.NativeAdLoader;
import ad.base.view.AdViewReadyListener;
import ad.splash.view.SplashViewListener;
import app.ad.view.template.NativeAdViewCreatedListener;
import app.ad.core.platform.honor.nativead.button.NativeButtonAd;
import app.ad.core.platform.honor.nativead.button.NativeDefaultAd;
import app.ad.core.platform.honor.nativead.detail.NativeDetailAd;
import app.ad.core.platform.honor.nativead.detail.NativeFallbackAd;
import app.ad.core.platform.honor.nativead.detail.NativeSimpleAd;
import app.ad.core.platform.honor.nativead.detail.NativeStrButtonAd;
import app.ad.core.platform.honor.nativead.basic.NativeBasicAd;
import app.ad.sdk.partner.render.feed.style.NativeStyleImage;
import app.ad.sdk.partner.render.feed.style.NativeStyleVideo;

public class HonorViewFactory extends NativeAdLoader {

    @Override
    public void loadReadPageBanner203(Context context, NativeAd2 nativeAd, AdViewReadyListener adViewListener) {
    }

    @Override
    public void loadReadPageScreenVerticalDualLive(Context context, LiveCouponAd couponAd, AdViewReadyListener adViewListener) {
    }

    @Override
    public void loadScreenLiveView(Context context, LiveCouponAd couponAd, AdViewReadyListener adViewListener) {
    }

    @Override
    public void loadSplashAdView(Context context, SplashAd2 nativeAd, SplashViewListener adViewListener) {
        // The splash slot is the only one taking a SplashAd2 and a SplashViewListener instead of a
        // NativeAd2 and an AdViewReadyListener.
        new NativeBasicAd(context, nativeAd, adViewListener);
    }

    @Override
    public void loadReadPageBanner(Context context, NativeAd2 nativeAd, AdViewReadyListener adViewListener) {
        new NativeButtonAd(context, nativeAd, adViewListener);
    }

    @Override
    public void loadReadPageScreenVerticalDual(Context context, NativeAd2 nativeAd, AdViewReadyListener adViewListener) {
        new NativeFallbackAd(context, nativeAd, adViewListener);
    }

    @Override
    public void loadReadPageScreenAcrossDual(Context context, NativeAd2 nativeAd, AdViewReadyListener adViewListener) {
        new NativeDetailAd(context, nativeAd, adViewListener);
    }

    @Override
    public void loadReadPageDualBanner(Context context, NativeAd2 nativeAd, AdViewReadyListener adViewListener) {
        new NativeDefaultAd(context, nativeAd, adViewListener);
    }

    @Override
    public void loadReadPageScreenMixtureThree(Context context, NativeAd2 nativeAd, AdViewReadyListener adViewListener) {
        new NativeSimpleAd(context, nativeAd, adViewListener);
    }

    @Override
    public void loadReadPageScreenHeightLight(Context context, NativeAd2 nativeAd, AdViewReadyListener adViewListener) {
        new NativeStrButtonAd(context, nativeAd, adViewListener);
    }

    @Override
    public void loadBookShelfCover(Context context, NativeAd2 nativeAd, AdViewReadyListener adViewListener) {
    }

    @Override
    public void loadFloatingView(Context context, NativeAd2 nativeAd, AdViewReadyListener adViewListener) {
    }

    @Override
    public void loadTheaterBannerView(Context context, NativeAd2 nativeAd, AdViewReadyListener adViewListener) {
    }

    @Override
    public void loadBookShelfListStyle(Context context, NativeAd2 nativeAd, AdViewReadyListener adViewListener) {
    }

    @Override
    public void loadTheaterInsertView(Context context, NativeAd2 nativeAd, AdViewReadyListener adViewListener) {
        // The theater insert pair differ only in style class: the portrait insert uses the video
        // style and the landscape one the image style, whatever material the ad carries.
        new NativeStyleVideo(context, nativeAd, adViewListener);
    }

    @Override
    public void loadTheaterLandspaceInsertView(Context context, NativeAd2 nativeAd, AdViewReadyListener adViewListener) {
        new NativeStyleImage(context, nativeAd, adViewListener);
    }

    @Override
    public void loadWelfareSignIn(Context context, NativeAd2 nativeAd, AdViewReadyListener adViewListener) {
    }

    @Override
    public void loadLocalTemplate(Context context, TemplateAdContract nativeAd, NativeAdViewCreatedListener callback) {
    }
}
