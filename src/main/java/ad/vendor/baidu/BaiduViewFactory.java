/*
 * Maps each of the app's ad view slots to the Baidu adapter that builds its view. Every method
 * constructs an adapter from the context, the ad data and the listener and discards the object, so
 * any view building has to start from those constructors. Several slots are empty and never call
 * their listener. Most screen and theater slots cast NativeAd2 to BaiduScreenAdSource, so they
 * only accept ad data of that type.
 */
package ad.vendor.baidu;

import android.content.Context;

import ad.sdk.model.view.response.LiveCouponAd;
import ad.sdk.model.view.base.NativeAd2;
import ya.b.y0.ya.yh.splash.SplashAd2;
import ad.nativead.model.template.TemplateAdContract;
import app.ad.factory.NativeAdLoader;
import ad.base.view.AdViewReadyListener;
import ad.splash.view.SplashViewListener;
import app.ad.view.template.NativeAdViewCreatedListener;
import ad.mix.baidu.banner.BaiduBannerAd;
import ad.mix.baidu.banner.BaiduCouponAd;
import ad.mix.baidu.banner.BaiduFlipAd;
import ad.baidu.nativead.feed.BaiduNativeDrawAdapter;
import ad.baidu.nativead.feed.BaiduNativeFeedAdapter;
import ad.mix.baidu.screen.BaiduInteractiveAd;
import ad.mix.baidu.screen.BaiduScreenAdSource;
import ad.mix.baidu.screen.BaiduShopCouponAd;
import ad.mix.baidu.screen.BaiduSlideAd;
import ad.mix.baidu.screen.BaiduStaticAd;
import ad.baidu.nativead.floating.BaiduNativeFloatingAdapter;
import ad.baidu.nativead.shake.BaiduFloatViewAdapter;
import ad.baidu.nativead.shake.BaiduShakeAdapter;
import ad.baidu.nativead.banner.BaiduNativeBannerAdapter;

public class BaiduViewFactory extends NativeAdLoader {

    /**
     * Empty, so no local template view is built and viewReadyListener is never called.
     */
    @Override
    public void loadLocalTemplate(Context context, TemplateAdContract targetInfo, NativeAdViewCreatedListener viewReadyListener) {

    }

    /**
     * Empty as well; floating views for Baidu are built only through the splash slot below.
     */
    @Override
    public void loadFloatingView(Context context, NativeAd2 targetInfo, AdViewReadyListener viewReadyListener) {

    }

    @Override
    public void loadWelfareSignIn(Context context, NativeAd2 targetInfo, AdViewReadyListener viewReadyListener) {
        // The welfare sign-in slot reuses the native banner adapter and needs no cast.
        new BaiduNativeBannerAdapter(context,targetInfo,viewReadyListener);
    }

    @Override
    public void loadBookShelfCover(Context context, NativeAd2 targetInfo, AdViewReadyListener viewReadyListener) {
        // The bookshelf cover uses the feed adapter, taking any NativeAd2 as it is.
        new BaiduNativeFeedAdapter(context, targetInfo, viewReadyListener);
    }


    /**
     * 书架列表
     */
    @Override
    public void loadBookShelfListStyle(Context context, NativeAd2 targetInfo, AdViewReadyListener viewReadyListener) {
        // The bookshelf list style uses the draw adapter without a cast.
        new BaiduNativeDrawAdapter(context,targetInfo,viewReadyListener);
    }

    @Override
    public void loadReadPageBanner203(Context context, NativeAd2 targetInfo, AdViewReadyListener viewReadyListener) {
        // This banner takes any NativeAd2, while the plain read-page banner below requires a
        // BaiduScreenAdSource.
        new BaiduBannerAd(context,targetInfo,viewReadyListener);
    }

    @Override
    public void loadReadPageDualBanner(Context context, NativeAd2 targetInfo, AdViewReadyListener viewReadyListener) {
        // If targetInfo is not a BaiduScreenAdSource, this throws ClassCastException before any
        // adapter is built; the same holds for every casting slot below.
        new BaiduCouponAd(context,(BaiduScreenAdSource) targetInfo, viewReadyListener);
    }

    @Override
    public void loadReadPageScreenAcrossDual(Context context, NativeAd2 targetInfo, AdViewReadyListener viewReadyListener) {
        // The dual across-screen slot is served by the interactive ad.
        new BaiduInteractiveAd(context,(BaiduScreenAdSource) targetInfo, viewReadyListener);
    }

    @Override
    public void loadReadPageBanner(Context context, NativeAd2 targetInfo, AdViewReadyListener viewReadyListener) {
        // The plain read-page banner uses the flip ad, not BaiduBannerAd.
        new BaiduFlipAd(context,(BaiduScreenAdSource) targetInfo, viewReadyListener);
    }

    @Override
    public void loadReadPageScreenHeightLight(Context context, NativeAd2 targetInfo, AdViewReadyListener viewReadyListener) {
        // The highlight screen slot is served by the shop coupon ad.
        new BaiduShopCouponAd(context,(BaiduScreenAdSource) targetInfo, viewReadyListener);
    }

    @Override
    public void loadReadPageScreenMixtureThree(Context context, NativeAd2 targetInfo, AdViewReadyListener viewReadyListener) {
        // The mixture-three slot gets the static ad.
        new BaiduStaticAd(context,(BaiduScreenAdSource) targetInfo, viewReadyListener);
    }

    @Override
    public void loadReadPageScreenVerticalDual(Context context, NativeAd2 targetInfo, AdViewReadyListener viewReadyListener) {
        // The vertical dual slot gets the slide ad.
        new BaiduSlideAd(context,(BaiduScreenAdSource) targetInfo, viewReadyListener);
    }

    /**
     * 直播
     */
    @Override
    public void loadReadPageScreenVerticalDualLive(Context context, LiveCouponAd targetInfo, AdViewReadyListener viewReadyListener) {

    }

    /**
     * 直播
     */
    @Override
    public void loadScreenLiveView(Context context, LiveCouponAd targetInfo, AdViewReadyListener viewReadyListener) {

    }

    @Override
    public void loadTheaterInsertView(Context context, NativeAd2 targetInfo, AdViewReadyListener viewReadyListener) {
        // The theater insert slot uses the shake adapter, so it needs screen ad data.
        new BaiduShakeAdapter(context,(BaiduScreenAdSource) targetInfo, viewReadyListener);
    }

    /**
     * Empty, so no theater banner view is built and its listener is never called.
     */
    @Override
    public void loadTheaterBannerView(Context context, NativeAd2 targetInfo, AdViewReadyListener viewReadyListener) {

    }

    @Override
    public void loadTheaterLandspaceInsertView(Context context, NativeAd2 targetInfo, AdViewReadyListener viewReadyListener) {
        // The landscape theater insert uses the float view adapter, also with a cast.
        new BaiduFloatViewAdapter(context, (BaiduScreenAdSource) targetInfo,viewReadyListener);
    }

    @Override
    public void loadSplashAdView(Context context, SplashAd2 targetInfo, SplashViewListener viewReadyListener) {
        // Splash views go to the native floating adapter with the SplashAd2 passed uncast, while
        // loadFloatingView itself stays empty.
        new BaiduNativeFloatingAdapter(context,targetInfo,viewReadyListener);
    }
}
