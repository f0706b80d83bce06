/*
 * Maps each app ad placement to the view class that renders a partner native, live or splash ad
 * there: bookshelf cover and list, sign-in, splash, read-page banners and screens, and theater
 * inserts. Each filled-in method only constructs the view with the context, ad and listener. The
 * created object is never stored or returned, so any result reaches the caller only through the
 * listener that the view was given. Bookshelf, sign-in, splash and theater placements use
 * partner-specific adapters, while the read-page placements use shared coupon view classes from
 * the app's own packages.
 */
package app.ad.galtedor;

import android.content.Context;

import ad.base.view.AdViewReadyListener;
import ad.sdk.model.view.base.NativeAd2;
import ad.splash.view.SplashViewListener;
import app.ad.factory.NativeAdLoader;
import app.ad.view.template.NativeAdViewCreatedListener;
import ya.b.y0.ya.yh.splash.SplashAd2;
import ad.sdk.model.view.response.LiveCouponAd;
import ad.nativead.model.template.TemplateAdContract;
import app.ad.coupon.view.CouponPendingAdView;
import app.ad.coupon.view.DescCouponAdView;
import app.ad.coupon.view.MixBannerAdView;
import app.ad.coupon.group.CouponGroupAdView;
import app.ad.coupon.group.CouponMatchAdView;
import app.ad.coupon.group.CouponVisibleAdView;
import app.ad.coupon.group.PlainAdView;
import app.ad.sdk.platform.galtedor.adapter.image.NativeImageAdAdapter;
import app.ad.sdk.platform.galtedor.adapter.image.NativeImageAdAdapterV2;
import app.ad.sdk.platform.galtedor.adapter.feed.NativeFeedAdAdapter;
import app.ad.sdk.platform.galtedor.adapter.simple.NativeSimpleAdAdapter;
import app.ad.sdk.platform.galtedor.adapter.video.NativeVideoAdAdapter;
import app.ad.sdk.platform.galtedor.adapter.video.NativeVideoCouponAdAdapter;

public class GaltedorViewFactory extends NativeAdLoader {

    @Override
    public void loadBookShelfCover(Context context, NativeAd2 nativeAd2, AdViewReadyListener listener) {
        // Bookshelf cover uses the image adapter; the bookshelf list style further down uses its
        // V2 variant with the same arguments.
        new NativeImageAdAdapter(context, nativeAd2, listener);
    }

    @Override
    public void loadWelfareSignIn(Context context, NativeAd2 nativeAd2, AdViewReadyListener listener) {
        // Sign-in reuses the feed adapter, so any change to how that adapter lays out a feed ad
        // also changes the sign-in placement.
        new NativeFeedAdAdapter(context, nativeAd2, listener);
    }

    @Override
    public void loadSplashAdView(Context context, SplashAd2 splashAd2, SplashViewListener listener) {
        // Splash is the one placement here that takes a SplashAd2 and a SplashViewListener instead
        // of a NativeAd2 and an AdViewReadyListener.
        new NativeSimpleAdAdapter(context, splashAd2, listener);
    }

    @Override
    public void loadReadPageBanner(Context context, NativeAd2 nativeAd2, AdViewReadyListener listener) {
        // Read-page banner uses the description coupon view, while the 203 banner variant below
        // uses the mixed banner view; both receive the same arguments.
        new DescCouponAdView(context, nativeAd2, listener);
    }

    @Override
    public void loadReadPageBanner203(Context context, NativeAd2 nativeAd2, AdViewReadyListener listener) {
        new MixBannerAdView(context, nativeAd2, listener);
    }

    @Override
    public void loadBookShelfListStyle(Context context, NativeAd2 nativeAd2, AdViewReadyListener listener) {
        new NativeImageAdAdapterV2(context, nativeAd2, listener);
    }

    @Override
    public void loadReadPageScreenVerticalDual(Context context, NativeAd2 nativeAd2, AdViewReadyListener listener) {
        // The three read-page screen layouts, vertical dual, highlight and across dual, go to
        // three different coupon group views; mixture-three below uses the plain view.
        new CouponVisibleAdView(context, nativeAd2, listener);
    }

    @Override
    public void loadReadPageScreenHeightLight(Context context, NativeAd2 nativeAd2, AdViewReadyListener listener) {
        new CouponMatchAdView(context, nativeAd2, listener);
    }

    @Override
    public void loadReadPageScreenAcrossDual(Context context, NativeAd2 nativeAd2, AdViewReadyListener listener) {
        new CouponGroupAdView(context, nativeAd2, listener);
    }

    @Override
    public void loadReadPageDualBanner(Context context, NativeAd2 nativeAd2, AdViewReadyListener listener) {
        new CouponPendingAdView(context, nativeAd2, listener);
    }

    @Override
    public void loadReadPageScreenMixtureThree(Context context, NativeAd2 nativeAd2, AdViewReadyListener listener) {
        new PlainAdView(context, nativeAd2, listener);
    }

    @Override
    public void loadTheaterInsertView(Context context, NativeAd2 nativeAd2, AdViewReadyListener listener) {
        // Portrait theater insert uses the coupon video adapter; the landscape theater insert
        // further down uses the plain video adapter.
        new NativeVideoCouponAdAdapter(context, nativeAd2, listener);
    }

    @Override
    public void loadTheaterBannerView(Context context, NativeAd2 nativeAd2, AdViewReadyListener listener) {

    }

    @Override
    public void loadScreenLiveView(Context context, LiveCouponAd nativeAd, AdViewReadyListener listener) {
    }

    @Override
    public void loadReadPageScreenVerticalDualLive(Context context, LiveCouponAd nativeAd, AdViewReadyListener listener) {
    }

    @Override
    public void loadTheaterLandspaceInsertView(Context context, NativeAd2 nativeAd, AdViewReadyListener listener) {
        new NativeVideoAdAdapter(context, nativeAd, listener);
    }

    @Override
    public void loadLocalTemplate(Context context, TemplateAdContract nativeAd, NativeAdViewCreatedListener listener) {

    }


    @Override
    public void loadFloatingView(Context context, NativeAd2 nativeAd2, AdViewReadyListener listener) {
    }
}
