/*
 * Chooses, per placement, which concrete view class is built for an ad: where an override of the
 * NativeAdLoader callbacks has a statement, it constructs one view from the given context, ad
 * object and listener and returns nothing. SigmobSdkAdapter.createViewFactory returns a new
 * instance of this class. The class has no fields, so one instance can serve any number of calls
 * in any order.
 */
package app.ad.sigmob;

import android.content.Context;

import ad.sdk.model.view.base.NativeAd2;
import ad.sdk.model.view.response.LiveCouponAd;
import ya.b.y0.ya.yh.splash.SplashAd2;
import ad.nativead.model.template.TemplateAdContract;
import app.ad.factory.NativeAdLoader;
import ad.base.view.AdViewReadyListener;
import ad.splash.view.SplashViewListener;
import app.ad.view.template.NativeAdViewCreatedListener;
import app.ad.sdk.platform.sigmob.view.banner.DualBannerAdView;
import app.ad.feed.card.FeedCardAdView;
import app.ad.feed.banner.FeedBannerAdView;
import app.ad.feed.banner.FeedGroupAdView;
import app.ad.feed.banner.FeedTripleAdView;
import app.ad.feed.banner.FeedVideoAdView;
import app.ad.feed.plain.FeedPlainAdView;
import app.ad.feed.videocard.FeedVideoCardAdSmallView;
import app.ad.feed.videocard.FeedVideoCardAdView;

/**
 * Sigmob 的广告视图工厂实现.
 */
public class ReadPageAdFactory extends NativeAdLoader {

    // ---- 读页 banner ----

    @Override
    public void loadReadPageBanner(Context context, NativeAd2 yyAd,
                                   AdViewReadyListener listener) {
        // Nothing is returned or stored here, so the caller can hear back only through listener,
        // which the view constructor receives.
        new FeedCardAdView(context, yyAd, listener);
    }

    @Override
    public void loadReadPageDualBanner(Context context, NativeAd2 yyAd,
                                       AdViewReadyListener listener) {
        // The dual banner is the only mapping that uses a view from the sigmob platform package;
        // the other views come from the shared app.ad.feed packages.
        new DualBannerAdView(context, yyAd, listener);
    }

    @Override
    public void loadReadPageBanner203(Context context, NativeAd2 yyAd,
                                      AdViewReadyListener listener) {
        // TODO: 未实现
    }

    /**
     * Placement names and view names do not line up: highlight maps to FeedGroupAdView, vertical
     * dual to FeedTripleAdView, mixture three to FeedBannerAdView and across dual to
     * FeedVideoAdView, so change a placement's view here.
     */
    @Override
    public void loadReadPageScreenHeightLight(Context context, NativeAd2 yyAd,
                                              AdViewReadyListener listener) {
        new FeedGroupAdView(context, yyAd, listener);
    }

    @Override
    public void loadReadPageScreenVerticalDual(Context context, NativeAd2 yyAd,
                                               AdViewReadyListener listener) {
        new FeedTripleAdView(context, yyAd, listener);
    }

    @Override
    public void loadReadPageScreenVerticalDualLive(Context context, LiveCouponAd ad,
                                                   AdViewReadyListener listener) {
        // TODO: 未实现
    }

    @Override
    public void loadReadPageScreenMixtureThree(Context context, NativeAd2 yyAd,
                                               AdViewReadyListener listener) {
        new FeedBannerAdView(context, yyAd, listener);
    }

    @Override
    public void loadReadPageScreenAcrossDual(Context context, NativeAd2 yyAd,
                                             AdViewReadyListener listener) {
        new FeedVideoAdView(context, yyAd, listener);
    }

    @Override
    public void loadLocalTemplate(Context context, TemplateAdContract adSdkNative,
                                  NativeAdViewCreatedListener listener) {
        // TODO: 未实现
    }

    /**
     * Splash takes SplashAd2 and SplashViewListener instead of NativeAd2 and AdViewReadyListener,
     * so FeedPlainAdView must offer a constructor accepting that pair for this to compile.
     */
    @Override
    public void loadSplashAdView(Context context, SplashAd2 yyAd, SplashViewListener listener) {
        new FeedPlainAdView(context, yyAd, listener);
    }

    @Override
    public void loadTheaterBannerView(Context context, NativeAd2 yyAd,
                                      AdViewReadyListener listener) {
        // TODO: 未实现
    }

    /**
     * The theater insert builds the full video card, while the landscape insert below builds the
     * smaller variant, FeedVideoCardAdSmallView, from the same kind of arguments.
     */
    @Override
    public void loadTheaterInsertView(Context context, NativeAd2 yyAd,
                                      AdViewReadyListener listener) {
        new FeedVideoCardAdView(context, yyAd, listener);
    }

    @Override
    public void loadTheaterLandspaceInsertView(Context context, NativeAd2 yyAd,
                                               AdViewReadyListener listener) {
        new FeedVideoCardAdSmallView(context, yyAd, listener);
    }

    @Override
    public void loadWelfareSignIn(Context context, NativeAd2 yyAd,
                                  AdViewReadyListener listener) {
        // TODO: 未实现
    }

    @Override
    public void loadBookShelfCover(Context context, NativeAd2 yyAd,
                                   AdViewReadyListener listener) {
        // TODO: 未实现
    }

    @Override
    public void loadBookShelfListStyle(Context context, NativeAd2 yyAd,
                                       AdViewReadyListener listener) {
        // TODO: 未实现
    }

    @Override
    public void loadFloatingView(Context context, NativeAd2 yyAd,
                                 AdViewReadyListener listener) {
        // TODO: 未实现
    }

    @Override
    public void loadScreenLiveView(Context context, LiveCouponAd ad, AdViewReadyListener listener) {
        // TODO: 未实现
    }
}
