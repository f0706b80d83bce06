/*
 * Maps each named ad placement to a view adapter built for the KsAdSDK, passing the context, ad
 * and listener straight into the adapter's constructor. Banner, feed, splash, dual and shake-style
 * adapters cover most slots. The floating view, both live-coupon views, the local template and the
 * theater banner have empty bodies, so those slots get no view and their listener is not called
 * here. KuaishouProvider returns this factory from createViewFactory.
 */
package app.ad.kuaishou;

import android.content.Context;

import ad.sdk.model.view.response.LiveCouponAd;
import ad.sdk.model.view.base.NativeAd2;
import ya.b.y0.ya.yh.splash.SplashAd2;
import app.ad.template.TemplateAdContract;
import app.ad.factory.NativeAdLoader;
import ad.base.view.AdViewReadyListener;
import ad.splash.view.SplashViewListener;
import app.ad.view.template.NativeAdViewCreatedListener;
import ad.banner.kuaishou.KsMixBannerAd;
import ad.banner.kuaishou.KsShakeBannerAd;
import ad.banner.kuaishou.KsShakeBannerTipAd;
import app.ad.kuaishou.feed.KuaishouFeedAdapter;
import app.ad.kuaishou.feed.KuaishouFeedLargeAdapter;
import ad.shake.kuaishou.KsShakeGroupAd;
import ad.shake.kuaishou.KsShakeGroupTipAd;
import ad.shake.kuaishou.KsShakeNativeAd;
import ad.shake.kuaishou.KsShakeTipAd;
import app.ad.kuaishou.splash.KuaishouSplashAdapter;
import app.ad.kuaishou.dual.KuaishouDualAdapter;
import app.ad.kuaishou.dual.KuaishouDualLiveAdapter;
import app.ad.kuaishou.banner.KuaishouBannerAdapter;

public class KsViewFactory extends NativeAdLoader {
    @Override
    public void loadWelfareSignIn(Context context, NativeAd2 nativeAd, AdViewReadyListener listener) {
        // The created adapter is not stored and the factory returns right after the constructor,
        // so any loading and the listener callback are left to the adapter.
        new KuaishouBannerAdapter(context, nativeAd, listener);
    }

    @Override
    public void loadFloatingView(Context context, NativeAd2 nativeAd, AdViewReadyListener listener) {

    }

    @Override
    public void loadScreenLiveView(Context context, LiveCouponAd nativeAd, AdViewReadyListener listener) {

    }

    @Override
    public void loadReadPageScreenVerticalDualLive(Context context, LiveCouponAd nativeAd, AdViewReadyListener listener) {

    }

    /**
     * The parameter type is ad.nativead.model.template.TemplateAdContract, written out in full
     * because the imported TemplateAdContract from app.ad.template is a different type.
     */
    @Override
    public void loadLocalTemplate(Context context, ad.nativead.model.template.TemplateAdContract nativeAd, NativeAdViewCreatedListener listener) {

    }

    @Override
    public void loadBookShelfCover(Context context, NativeAd2 nativeAd, AdViewReadyListener listener) {
        // The bookshelf cover uses the plain feed adapter, while the list style below uses the
        // large feed adapter.
        new KuaishouFeedAdapter(context, nativeAd, listener);
    }

    @Override
    public void loadBookShelfListStyle(Context context, NativeAd2 nativeAd, AdViewReadyListener listener) {
        new KuaishouFeedLargeAdapter(context, nativeAd, listener);
    }

    @Override
    public void loadSplashAdView(Context context, SplashAd2 nativeAd, SplashViewListener listener) {
        // The splash slot takes a SplashAd2 and a SplashViewListener instead of a NativeAd2 and an
        // AdViewReadyListener.
        new KuaishouSplashAdapter(context, nativeAd, listener);
    }

    @Override
    public void loadTheaterBannerView(Context context, NativeAd2 nativeAd, AdViewReadyListener listener) {
    }

    @Override
    public void loadTheaterLandspaceInsertView(Context context, NativeAd2 nativeAd, AdViewReadyListener listener) {
        // The landscape insert slot uses the dual live adapter; the theater insert below uses the
        // plain dual adapter.
        new KuaishouDualLiveAdapter(context, nativeAd, listener);

    }

    @Override
    public void loadTheaterInsertView(Context context, NativeAd2 nativeAd, AdViewReadyListener listener) {
        new KuaishouDualAdapter(context, nativeAd, listener);

    }

    @Override
    public void loadReadPageScreenHeightLight(Context context, NativeAd2 nativeAd, AdViewReadyListener listener) {
        // From here on the read-page slots use shake-style classes, except the 203 banner, which
        // uses the mix banner.
        new KsShakeTipAd(context, nativeAd, listener);
    }

    @Override
    public void loadReadPageScreenVerticalDual(Context context, NativeAd2 nativeAd, AdViewReadyListener listener) {
        new KsShakeNativeAd(context, nativeAd, listener);
    }

    @Override
    public void loadReadPageDualBanner(Context context, NativeAd2 nativeAd, AdViewReadyListener listener) {
        new KsShakeBannerAd(context, nativeAd, listener);
    }

    @Override
    public void loadReadPageScreenAcrossDual(Context context, NativeAd2 nativeAd, AdViewReadyListener listener) {
        new KsShakeGroupAd(context, nativeAd, listener);
    }

    @Override
    public void loadReadPageScreenMixtureThree(Context context, NativeAd2 nativeAd, AdViewReadyListener listener) {
        new KsShakeGroupTipAd(context, nativeAd, listener);

    }

    @Override
    public void loadReadPageBanner(Context context, NativeAd2 nativeAd, AdViewReadyListener listener) {
        new KsShakeBannerTipAd(context, nativeAd, listener);
    }

    @Override
    public void loadReadPageBanner203(Context context, NativeAd2 nativeAd, AdViewReadyListener listener) {
        new KsMixBannerAd(context, nativeAd, listener);
    }
}
