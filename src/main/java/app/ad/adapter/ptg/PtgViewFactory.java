/*
 * Chooses which concrete view class renders each ad placement for this provider, grouped into
 * bookshelf, reading page and other screens. Each method builds its view by calling a constructor
 * with the context, ad and listener, and keeps no reference to it, so the listener given to that
 * constructor is the only way a result leaves this factory. Splash views take SplashAd2 and
 * SplashViewListener instead of NativeAd2 and AdViewReadyListener. Live coupon ads and the theater
 * banner, floating and local template slots get no view here.
 */
package app.ad.adapter.ptg;

import android.content.Context;

import ad.sdk.model.view.response.LiveCouponAd;
import ad.sdk.model.view.base.NativeAd2;
import ya.b.y0.ya.yh.splash.SplashAd2;
import ad.nativead.model.template.TemplateAdContract;
import app.ad.factory.NativeAdLoader;
import ad.base.view.AdViewReadyListener;
import ad.splash.view.SplashViewListener;
import app.ad.view.template.NativeAdViewCreatedListener;
import ad.banner.MixBannerAdA;
import ad.banner.MixBannerDualCardAd;
import ad.banner.MixBannerNormalCardAd;
import ads.nativefeed.set8.FeedNativeAdViewA;
import ads.nativefeed.set8.FeedNativeAdViewB;
import ads.nativefeed.set8.FeedNativeAdViewC;
import ads.nativefeed.set8.FeedNativeAdViewD;
import ads.nativetemplate.set9.TemplateNativeAdViewA;
import ads.nativetemplate.set9.TemplateNativeAdViewB;
import ads.nativesimple.set10.SimpleNativeAdView;
import app.ads.nativevideo.VideoNativeAdView;
import app.ads.nativeview.NativeIconAdView;
import app.ads.nativeview.NativeLogoAdView;

public class PtgViewFactory extends NativeAdLoader {

    /*========================================书架===========================================*/

    /*封面大图*/
    @Override
    public void loadBookShelfCover(Context context, NativeAd2 nativeAd, AdViewReadyListener listener) {
        // Both bookshelf slots use the set9 template views, A for the large cover and B for the
        // list row, so changing one leaves the other untouched.
        new TemplateNativeAdViewA(context, nativeAd, listener);
    }

    /*列表样式*/
    @Override
    public void loadBookShelfListStyle(Context context, NativeAd2 nativeAd, AdViewReadyListener listener) {
        new TemplateNativeAdViewB(context, nativeAd, listener);
    }

    /*========================================阅读页===========================================*/

    /*首部底部 图文广告*/
    @Override
    public void loadReadPageBanner(Context context, NativeAd2 nativeAd, AdViewReadyListener listener) {
        // The plain banner and the 203 banner are built from different classes, so a change to one
        // banner's look must be made in its own method.
        new MixBannerNormalCardAd(context, nativeAd, listener);
    }

    /*Banner 类型*/
    @Override
    public void loadReadPageBanner203(Context context, NativeAd2 nativeAd, AdViewReadyListener listener) {
        new MixBannerAdA(context, nativeAd, listener);
    }

    /*首部底部 多图 独立分位广告*/
    @Override
    public void loadReadPageDualBanner(Context context, NativeAd2 nativeAd, AdViewReadyListener listener) {
        new MixBannerDualCardAd(context, nativeAd, listener);
    }

    /*屏幕位置左右两图广告*/
    @Override
    public void loadReadPageScreenAcrossDual(Context context, NativeAd2 nativeAd, AdViewReadyListener listener) {
        // The feed view letters do not follow method order: across-dual uses A, highlight uses C,
        // mixture-three uses B and vertical-dual uses D.
        new FeedNativeAdViewA(context, nativeAd, listener);
    }

    /*精选推荐*/
    @Override
    public void loadReadPageScreenHeightLight(Context context, NativeAd2 nativeAd, AdViewReadyListener listener) {
        new FeedNativeAdViewC(context, nativeAd, listener);

    }

    /*屏幕位置混合三图广告*/
    @Override
    public void loadReadPageScreenMixtureThree(Context context, NativeAd2 nativeAd, AdViewReadyListener listener) {
        new FeedNativeAdViewB(context, nativeAd, listener);
    }

    /*屏幕位置上下两图*/
    @Override
    public void loadReadPageScreenVerticalDual(Context context, NativeAd2 nativeAd, AdViewReadyListener listener) {
        new FeedNativeAdViewD(context, nativeAd, listener);
    }

    /*其他：签到、开屏、影视剧插屏*/
    @Override
    public void loadSplashAdView(Context context, SplashAd2 nativeAd, SplashViewListener listener) {
        // VideoNativeAdView is the only class here built from a SplashAd2 with a
        // SplashViewListener.
        new VideoNativeAdView(context, nativeAd, listener);
    }

    @Override
    public void loadTheaterInsertView(Context context, NativeAd2 nativeAd, AdViewReadyListener listener) {
        // loadTheaterInsertView gets the icon view, while loadTheaterLandspaceInsertView below
        // gets the logo view.
        new NativeIconAdView(context, nativeAd, listener);
    }

    @Override
    public void loadWelfareSignIn(Context context, NativeAd2 nativeAd, AdViewReadyListener listener) {
        new SimpleNativeAdView(context, nativeAd, listener);
    }

    @Override
    public void loadTheaterLandspaceInsertView(Context context, NativeAd2 nativeAd, AdViewReadyListener listener) {
        new NativeLogoAdView(context, nativeAd, listener);
    }

    /*空实现*/
    @Override
    public void loadScreenLiveView(Context context, LiveCouponAd nativeAd, AdViewReadyListener listener) {

    }

    /**
     * Like loadScreenLiveView above, these overrides return without creating a view or calling the
     * listener, so a caller waiting on the listener for these slots gets no reply from this
     * factory.
     */
    @Override
    public void loadReadPageScreenVerticalDualLive(Context context, LiveCouponAd nativeAd, AdViewReadyListener listener) {

    }

    @Override
    public void loadTheaterBannerView(Context context, NativeAd2 nativeAd, AdViewReadyListener listener) {
    }

    @Override
    public void loadFloatingView(Context context, NativeAd2 nativeAd, AdViewReadyListener listener) {
    }


    @Override
    public void loadLocalTemplate(Context context, TemplateAdContract nativeAd, NativeAdViewCreatedListener listener) {

    }
}
