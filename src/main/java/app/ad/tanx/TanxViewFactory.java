/*
 * Maps each ad placement slot of the NativeAdLoader contract to a concrete tanx view class. Every
 * implemented method just constructs the view with the context, ad and ready listener and keeps no
 * reference to it, so results reach the caller only through that listener. Most methods cast the
 * incoming NativeAd2 to TanxFeedAdView, so they require ads produced by the tanx feed path; the
 * splash and both theater insert methods pass the ad uncast to adapter classes. The last five
 * overrides have empty bodies, so those slots build nothing and never invoke their listener.
 */
package app.ad.tanx;

import android.content.Context;

import ad.base.view.AdViewReadyListener;
import ad.sdk.model.view.base.NativeAd2;
import ad.sdk.model.view.response.LiveCouponAd;
import ad.splash.view.SplashViewListener;
import ya.b.y0.ya.yh.splash.SplashAd2;
import app.ad.factory.NativeAdLoader;
import ad.nativead.model.template.TemplateAdContract;
import app.ad.view.template.NativeAdViewCreatedListener;
import app.ad.tanx.feed.TanxFeedAdView;
import app.ad.tanx.banner.ShakeBannerAd;
import app.ad.tanx.banner.BannerAd;
import app.ad.tanx.banner.FeedAd;
import app.ad.core.media.tanx.variant.shake.ShakeAdViewVariantA;
import app.ad.core.media.tanx.variant.shake.ShakeAdViewVariantB;
import app.ad.core.media.tanx.variant.shake.ShakeAdViewVariantC;
import app.ad.core.media.tanx.variant.shake.ShakeAdViewVariantD;
import app.ad.core.media.tanx.variant.logo.LogoOnlyAdViewA;
import app.ad.core.media.tanx.variant.logo.LogoOnlyAdViewB;
import app.ad.core.media.tanx.variant.logoc.LogoOnlyAdViewC;
import ads.adapter.nativead.video.NativeVideoAdapter;
import ads.adapter.nativead.icon.NativeVideoIconAdapter;
import ads.adapter.nativead.icon.NativeVideoLogoAdapter;

public class TanxViewFactory extends NativeAdLoader {
    // 书架封面
    @Override
    public void loadBookShelfCover(Context context, NativeAd2 nativeAd, AdViewReadyListener readyListener) {
        // The cast throws ClassCastException if the ad is not a TanxFeedAdView; the same holds for
        // every other method here that casts.
        new LogoOnlyAdViewA(context, (TanxFeedAdView) nativeAd, readyListener);
    }

    // 书架列表样式
    @Override
    public void loadBookShelfListStyle(Context context, NativeAd2 nativeAd, AdViewReadyListener readyListener) {
        new LogoOnlyAdViewB(context, (TanxFeedAdView) nativeAd, readyListener);
    }

    // 阅读页底部样式
    @Override
    public void loadReadPageBanner(Context context, NativeAd2 nativeAd, AdViewReadyListener readyListener) {
        // Plain read page banner slot uses FeedAd, while the 203 variant below uses the shake
        // banner instead.
        new FeedAd(context, (TanxFeedAdView) nativeAd, readyListener);
    }

    // 阅读页底部样式 203
    @Override
    public void loadReadPageBanner203(Context context, NativeAd2 nativeAd, AdViewReadyListener readyListener) {
        new ShakeBannerAd(context, (TanxFeedAdView) nativeAd, readyListener);
    }

    // 阅读页底部双横幅样式
    @Override
    public void loadReadPageDualBanner(Context context, NativeAd2 nativeAd, AdViewReadyListener readyListener) {
        // Dual banner slot is served by BannerAd, not by a dual-specific class.
        new BannerAd(context, (TanxFeedAdView) nativeAd, readyListener);
    }

    // 阅读页中插信息流横幅样式
    @Override
    public void loadReadPageScreenAcrossDual(Context context, NativeAd2 nativeAd, AdViewReadyListener readyListener) {
        // The four read page insert slots each use a different shake variant: across dual A,
        // highlight C, mixture three B, vertical dual D.
        new ShakeAdViewVariantA(context, (TanxFeedAdView) nativeAd, readyListener);
    }

    // 阅读页中插高光样式
    @Override
    public void loadReadPageScreenHeightLight(Context context, NativeAd2 nativeAd, AdViewReadyListener readyListener) {
        new ShakeAdViewVariantC(context, (TanxFeedAdView) nativeAd, readyListener);
    }

    // 阅读页中插组图样式
    @Override
    public void loadReadPageScreenMixtureThree(Context context, NativeAd2 nativeAd, AdViewReadyListener readyListener) {
        new ShakeAdViewVariantB(context, (TanxFeedAdView) nativeAd, readyListener);
    }

    // 阅读页中插竖形双图样式
    @Override
    public void loadReadPageScreenVerticalDual(Context context, NativeAd2 nativeAd, AdViewReadyListener readyListener) {
        new ShakeAdViewVariantD(context, (TanxFeedAdView) nativeAd, readyListener);
    }

    // 开屏样式
    @Override
    public void loadSplashAdView(Context context, SplashAd2 nativeAd, SplashViewListener readyListener) {
        // Splash takes a SplashAd2 and SplashViewListener, so no TanxFeedAdView cast is made.
        new NativeVideoAdapter(context, nativeAd, readyListener);
    }

    // 剧场插入样式
    @Override
    public void loadTheaterInsertView(Context context, NativeAd2 nativeAd, AdViewReadyListener readyListener) {
        // Theater insert passes the NativeAd2 uncast to the video icon adapter, so any NativeAd2
        // type is accepted here.
        new NativeVideoIconAdapter(context, nativeAd, readyListener);
    }

    // 剧场横版插入样式
    @Override
    public void loadTheaterLandspaceInsertView(Context context, NativeAd2 nativeAd, AdViewReadyListener readyListener) {
        // Landscape theater insert uses the logo adapter variant, also without a cast.
        new NativeVideoLogoAdapter(context, nativeAd, readyListener);
    }

    @Override
    public void loadWelfareSignIn(Context context, NativeAd2 nativeAd, AdViewReadyListener readyListener) {
        // Welfare sign-in slot uses the third logo-only view, from a different package than A and
        // B.
        new LogoOnlyAdViewC(context, (TanxFeedAdView) nativeAd, readyListener);
    }

    /**
     * Empty body: no floating view is built and readyListener is never called.
     */
    @Override
    public void loadFloatingView(Context context, NativeAd2 nativeAd, AdViewReadyListener readyListener) {

    }

    /**
     * Empty body: local templates produce no view and the created listener is never called.
     */
    @Override
    public void loadLocalTemplate(Context context, TemplateAdContract nativeAd, NativeAdViewCreatedListener listener) {

    }

    /**
     * Live coupon ads are not rendered; readyListener is left uncalled.
     */
    @Override
    public void loadReadPageScreenVerticalDualLive(Context context, LiveCouponAd nativeAd, AdViewReadyListener readyListener) {

    }

    /**
     * Same as the dual live slot: nothing is built for LiveCouponAd screens.
     */
    @Override
    public void loadScreenLiveView(Context context, LiveCouponAd nativeAd, AdViewReadyListener readyListener) {

    }

    /**
     * Theater banner slot builds no view and never notifies readyListener.
     */
    @Override
    public void loadTheaterBannerView(Context context, NativeAd2 nativeAd, AdViewReadyListener readyListener) {

    }

}
