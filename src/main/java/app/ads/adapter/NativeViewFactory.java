/*
 * Maps each placement that the base NativeAdLoader names to a concrete view class. Every non-empty
 * method constructs that view with the context, the ad and the listener, keeps no reference to it,
 * and returns void, so the caller hears back only through the listener it passed. Most methods
 * cast the incoming ad to NativeAdAttributes, the floating view casts to NativeAdContract, and the
 * splash view takes SplashAd2 uncast. An ad of the wrong type fails with ClassCastException before
 * any view exists. AdSdkAdapter hands out instances from createViewFactory.
 */
package app.ads.adapter;

import android.content.Context;

import ad.sdk.model.view.response.LiveCouponAd;
import ad.sdk.model.view.base.NativeAd2;
import ya.b.y0.ya.yh.splash.SplashAd2;
import ad.nativead.model.template.TemplateAdContract;
import app.ad.factory.NativeAdLoader;
import ad.base.view.AdViewReadyListener;
import ad.splash.view.SplashViewListener;
import app.ad.view.template.NativeAdViewCreatedListener;
import app.ads.sdk.channel.api.contract.NativeAdAttributes;
import app.ads.sdk.channel.api.contract.NativeAdContract;
import app.ads.sdk.adapter.feed.view.banner.NativeAdAutoShakeView;
import app.ads.sdk.adapter.feed.view.banner.NativeAdShakeView;
import app.ads.sdk.adapter.feed.view.banner.NativeAdBannerView;
import ya.b.y0.yg.yl.yh.logo.VipLogoAd;
import ya.b.y0.yg.yl.yh.logo.SignInLogoAd;
import ya.b.y0.yg.yl.yh.reward.RewardDefaultAd;
import ya.b.y0.yg.yl.yh.screen.ExtraLogoAd;
import ya.b.y0.yg.yl.yh.screen.LogoAd;
import ya.b.y0.yg.yl.yh.screen.RewardScreenAd;
import ya.b.y0.yg.yl.yh.screen.SignInTakeBoxAd;
import ya.b.y0.yg.yl.yh.screen.SignInScreenView;
import ya.b.y0.yg.yl.yh.screen.NativeLogoAd;
import ya.b.y0.yg.yl.yh.screen.VipScreenAd;
import ya.b.y0.yg.yl.yh.screen.SignInScreenAd;
import ya.b.y0.yg.yl.yh.screen.ShakeLogoAd;
import app.ad.oppo.nativecard.NativeCardAdView;
import app.ad.oppo.nativeoverlay.NativeBannerAdView;
import app.ad.oppo.nativeoverlay.NativeOverlayAdView;
import app.ad.oppo.nativefeed.NativeFeedAdView;

/**
 * Declares no fields of its own, so nothing carries over from one placement call to the next.
 */
public class NativeViewFactory extends NativeAdLoader {

    @Override
    public void loadReadPageDualBanner(Context context, NativeAd2 nativeAd, AdViewReadyListener resultListener) {
        // The read-page dual banner gets the shake view, the single banner below gets the
        // auto-shake view, and banner 203 gets the plain NativeAdBannerView.
        new NativeAdShakeView(context, (NativeAdAttributes) nativeAd, resultListener);
    }

    @Override
    public void loadReadPageBanner(Context context, NativeAd2 nativeAd, AdViewReadyListener resultListener) {
        new NativeAdAutoShakeView(context, (NativeAdAttributes) nativeAd, resultListener);
    }

    @Override
    public void loadLocalScreenVip(Context context, NativeAd2 nativeAd, AdViewReadyListener resultListener) {
        // The generic local-screen views infer their type argument through the diamond from the
        // constructor arguments.
        new VipScreenAd<>(context, (NativeAdAttributes) nativeAd, resultListener);
    }

    @Override
    public void loadLocalScreenWaBao(Context context, NativeAd2 nativeAd, AdViewReadyListener resultListener) {
        new SignInTakeBoxAd<>(context, (NativeAdAttributes) nativeAd, resultListener);
    }

    @Override
    public void loadLocalScreenRewardView(Context context, NativeAd2 nativeRewardAd, AdViewReadyListener resultListener) {
        new RewardScreenAd<>(context, (NativeAdAttributes) nativeRewardAd, resultListener);
    }

    @Override
    public void loadBookShelfCover(Context context, NativeAd2 nativeAd, AdViewReadyListener resultListener) {
        new SignInLogoAd(context, (NativeAdAttributes) nativeAd, resultListener);
    }

    @Override
    public void loadBookShelfListStyle(Context context, NativeAd2 nativeAd, AdViewReadyListener resultListener) {
        new VipLogoAd(context, (NativeAdAttributes) nativeAd, resultListener);
    }

    @Override
    public void loadLocalScreenReadTimeTask(Context context, NativeAd2 nativeAd, AdViewReadyListener resultListener) {
        new SignInScreenView<>(context, (NativeAdAttributes) nativeAd, resultListener);
    }

    @Override
    public void loadLocalScreenSignIn(Context context, NativeAd2 nativeAd, AdViewReadyListener resultListener) {
        new SignInScreenAd<>(context, (NativeAdAttributes) nativeAd, resultListener);
    }


    @Override
    public void loadLocalTemplate(Context context, TemplateAdContract templateAd, NativeAdViewCreatedListener viewCreatedListener) {
    }

    @Override
    public void loadFloatingView(Context context, NativeAd2 nativeAd, AdViewReadyListener resultListener) {
        // The only cast to NativeAdContract rather than NativeAdAttributes, so a floating ad must
        // implement that type.
        new RewardDefaultAd(context, (NativeAdContract) nativeAd, resultListener);
    }

    @Override
    public void loadSplashAdView(Context context, SplashAd2 splashAd, SplashViewListener resultListener) {
        // The splash ad is passed without a cast, because NativeCardAdView accepts SplashAd2
        // directly.
        new NativeCardAdView(context, splashAd, resultListener);
    }

    @Override
    public void loadScreenLiveView(Context context, LiveCouponAd liveCouponAd, AdViewReadyListener viewReadyListener) {
    }

    @Override
    public void loadReadPageBanner203(Context context, NativeAd2 nativeAd, AdViewReadyListener resultListener) {
        new NativeAdBannerView(context, (NativeAdAttributes) nativeAd, resultListener);
    }

    @Override
    public void loadWelfareSignIn(Context context, NativeAd2 nativeAd, AdViewReadyListener resultListener) {
        // Welfare sign-in reuses the feed view class; of the two theater inserts below, the plain
        // one gets the overlay view and the landscape one gets the banner view.
        new NativeFeedAdView(context, (NativeAdAttributes) nativeAd, resultListener);
    }

    @Override
    public void loadTheaterInsertView(Context context, NativeAd2 nativeAd, AdViewReadyListener resultListener) {
        new NativeOverlayAdView(context, (NativeAdAttributes) nativeAd, resultListener);
    }

    @Override
    public void loadTheaterLandspaceInsertView(Context context, NativeAd2 nativeAd, AdViewReadyListener resultListener) {
        new NativeBannerAdView(context, (NativeAdAttributes) nativeAd, resultListener);
    }

    @Override
    public void loadTheaterBannerView(Context context, NativeAd2 nativeAd, AdViewReadyListener resultListener) {
    }

    @Override
    public void loadReadPageScreenAcrossDual(Context context, NativeAd2 nativeAd, AdViewReadyListener resultListener) {
       // Four read-page screen layouts map to four different logo views; only vertical-dual shares
       // its view, with the live variant at the end.
       new LogoAd(context, (NativeAdAttributes) nativeAd, resultListener);
    }

    @Override
    public void loadReadPageScreenHeightLight(Context context, NativeAd2 nativeAd, AdViewReadyListener resultListener) {
        new ShakeLogoAd(context, (NativeAdAttributes) nativeAd, resultListener);
    }

    @Override
    public void loadReadPageScreenMixtureThree(Context context, NativeAd2 nativeAd, AdViewReadyListener resultListener) {
       new ExtraLogoAd(context, (NativeAdAttributes) nativeAd, resultListener);
    }

    @Override
    public void loadReadPageScreenVerticalDual(Context context, NativeAd2 nativeAd, AdViewReadyListener resultListener) {
        new NativeLogoAd(context, (NativeAdAttributes) nativeAd, resultListener);
    }

    @Override
    public void loadReadPageScreenVerticalDualLive(Context context, LiveCouponAd nativeAd, AdViewReadyListener resultListener) {
        // Receives a LiveCouponAd but casts it to NativeAdAttributes, so the coupon ad must
        // implement that type or the cast throws. It then renders with the same NativeLogoAd as
        // the plain vertical-dual layout.
        new NativeLogoAd(context, (NativeAdAttributes) nativeAd, resultListener);
    }

}
