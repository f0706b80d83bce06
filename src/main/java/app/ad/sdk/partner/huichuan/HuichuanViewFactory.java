/*
 * Maps each placement slot of the shared NativeAdLoader contract to a concrete ad style. Most
 * slots cast the NativeAd2 to NativeAdHolder and construct the matching style with the context,
 * the ad and the ready listener. The constructed object is not kept, so any result reaches the
 * caller only through that listener. The splash slot takes a SplashAd2 and passes it on uncast.
 * The theater banner, floating, both live-coupon and local-template slots have empty bodies: they
 * build nothing and call no listener.
 */
package app.ad.sdk.partner.huichuan;

import android.content.Context;

import ad.sdk.model.view.response.LiveCouponAd;
import ad.sdk.model.view.base.NativeAd2;
import ya.b.y0.ya.yh.splash.SplashAd2;
import ad.nativead.model.template.TemplateAdContract;
import app.ad.factory.NativeAdLoader;
import ad.base.view.AdViewReadyListener;
import ad.splash.view.SplashViewListener;
import app.ad.view.template.NativeAdViewCreatedListener;
import app.ad.nativeholder.NativeAdHolder;
import app.ad.banner2.MixBannerAd;
import app.ad.banner2.ShakeMixBannerAd;
import app.ad.banner2.ShakeMixFeedAd;
import ya.b.y0.yg.yg.yc.mediaview.MediaViewAdStyle;
import ya.b.y0.yg.yg.yc.plain.PlainAdStyleA;
import ya.b.y0.yg.yg.yc.plain.PlainAdStyleB;
import ya.b.y0.yg.yg.yc.shake.ShakeAdStyleA;
import ya.b.y0.yg.yg.yc.shake.ShakeAdStyleB;
import ya.b.y0.yg.yg.yc.shake.ShakeAdStyleC;
import ya.b.y0.yg.yg.yc.shake.ShakeAdStyleD;
import ya.b.y0.yg.yg.yc.simple.SimpleAdStyle;
import ya.b.y0.yg.yg.yc.video.VideoAdStyleA;
import ya.b.y0.yg.yg.yc.video.VideoAdStyleB;

public class HuichuanViewFactory extends NativeAdLoader {
    @Override
    public void loadBookShelfCover(Context context, NativeAd2 ad, AdViewReadyListener readyListener) {
        // The cast needs the ad to implement NativeAdHolder, as HuichuanNativeAd does. Any other
        // NativeAd2 makes this slot, and every other casting slot here, throw ClassCastException.
        new PlainAdStyleA(context, (NativeAdHolder) ad, readyListener);
    }

    @Override
    public void loadBookShelfListStyle(Context context, NativeAd2 ad, AdViewReadyListener readyListener) {
        new PlainAdStyleB(context, (NativeAdHolder) ad, readyListener);
    }

    @Override
    public void loadReadPageScreenHeightLight(Context context, NativeAd2 ad, AdViewReadyListener readyListener) {
        // The four read-page screen slots (height-light, mixture-three, across-dual and
        // vertical-dual) are served by ShakeAdStyle C, B, A and D respectively.
        new ShakeAdStyleC(context, (NativeAdHolder) ad, readyListener);
    }

    @Override
    public void loadReadPageScreenMixtureThree(Context context, NativeAd2 ad, AdViewReadyListener readyListener) {
        new ShakeAdStyleB(context, (NativeAdHolder) ad, readyListener);
    }

    @Override
    public void loadReadPageBanner(Context context, NativeAd2 ad, AdViewReadyListener readyListener) {
        // The plain read-page banner uses the shake mix feed layout, while the 203 variant below
        // uses the mix banner layout without shake.
        new ShakeMixFeedAd(context, (NativeAdHolder) ad, readyListener);
    }

    @Override
    public void loadReadPageBanner203(Context context, NativeAd2 ad, AdViewReadyListener readyListener) {
        new MixBannerAd(context, (NativeAdHolder) ad, readyListener);
    }

    @Override
    public void loadReadPageScreenAcrossDual(Context context, NativeAd2 ad, AdViewReadyListener readyListener) {
        new ShakeAdStyleA(context, (NativeAdHolder) ad, readyListener);
    }


    @Override
    public void loadReadPageDualBanner(Context context, NativeAd2 ad, AdViewReadyListener readyListener) {
        // The dual banner slot uses the shake variant of the mix banner.
        new ShakeMixBannerAd(context, (NativeAdHolder) ad, readyListener);
    }

    @Override
    public void loadReadPageScreenVerticalDual(Context context, NativeAd2 ad, AdViewReadyListener readyListener) {
        new ShakeAdStyleD(context, (NativeAdHolder) ad, readyListener);
    }

    @Override
    public void loadSplashAdView(Context context, SplashAd2 ad, SplashViewListener splashViewListener) {
        // Only this slot passes the ad through without casting, and it reports to a
        // SplashViewListener rather than an AdViewReadyListener.
        new SimpleAdStyle(context, ad, splashViewListener);
    }

    /**
     * The body is empty, so no view is created and readyListener is never invoked for this slot.
     */
    @Override
    public void loadTheaterBannerView(Context context, NativeAd2 ad, AdViewReadyListener readyListener) {

    }

    @Override
    public void loadTheaterInsertView(Context context, NativeAd2 ad, AdViewReadyListener readyListener) {
        // The theater insert slots use VideoAdStyleA for the regular insert and VideoAdStyleB for
        // the landscape insert.
        new VideoAdStyleA(context, (NativeAdHolder) ad, readyListener);
    }

    @Override
    public void loadTheaterLandspaceInsertView(Context context, NativeAd2 ad, AdViewReadyListener readyListener) {
        new VideoAdStyleB(context, (NativeAdHolder) ad, readyListener);
    }

    @Override
    public void loadWelfareSignIn(Context context, NativeAd2 ad, AdViewReadyListener readyListener) {
        new MediaViewAdStyle(context, (NativeAdHolder) ad, readyListener);
    }

    /**
     * The floating slot is also empty and produces no callback.
     */
    @Override
    public void loadFloatingView(Context context, NativeAd2 ad, AdViewReadyListener readyListener) {

    }

    /**
     * Both live-coupon slots take a LiveCouponAd instead of a NativeAd2, and neither builds a view
     * here.
     */
    @Override
    public void loadScreenLiveView(Context context, LiveCouponAd ad, AdViewReadyListener readyListener) {

    }

    @Override
    public void loadReadPageScreenVerticalDualLive(Context context, LiveCouponAd ad, AdViewReadyListener readyListener) {

    }

    /**
     * The local-template slot ignores the template config and never calls adViewCreatedListener.
     */
    @Override
    public void loadLocalTemplate(Context context, TemplateAdContract cfg, NativeAdViewCreatedListener adViewCreatedListener) {

    }
}
