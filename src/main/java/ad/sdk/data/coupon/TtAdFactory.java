/*
 * Maps each ad slot of the reader, bookshelf, theater, splash and welfare screens to the view
 * class used for ads from this channel. Each override receives a context, the loaded ad and a
 * listener, and most construct one view object from those three. The method keeps no reference and
 * returns nothing, so the view's outcome can reach the caller only through the listener it was
 * given. Overrides with an empty body create no view for that slot, and two overrides run the base
 * loader's implementation first.
 */
package ad.sdk.data.coupon;

import android.content.Context;

import ad.sdk.model.view.base.NativeAd2;
import ad.sdk.model.view.response.LiveCouponAd;
import ya.b.y0.ya.yh.splash.SplashAd2;
import ad.nativead.model.template.TemplateAdContract;
import ad.base.view.AdViewReadyListener;
import app.ad.factory.NativeAdLoader;
import ad.splash.view.SplashViewListener;
import app.ad.view.template.NativeAdViewCreatedListener;
import ad.mix.endanchor.ChapterEndAnchorAdView;
import ya.b.y0.yg.yq.yt.banner.TtBannerNormalAd;
import ya.b.y0.yg.yq.yt.card.PlainBannerAd;
import ya.b.y0.yg.yq.yt.live.CouponShakeGroupAd;
import ya.b.y0.yg.yq.yt.live.CouponMatchShakeAd;
import ya.b.y0.yg.yq.yt.live.ShakeOnlyAd;
import ya.b.y0.yg.yq.yt.live.CouponShakeAd;
import ya.b.y0.yg.yq.yt.live.LiveShakeAd;
import ya.b.y0.yg.yq.yt.live.ShakeTextAd;
import ya.b.y0.yg.yq.yt.banner.TtDualBannerAd;
import app.ad.adapter.plain.feed.PlainFeedAdView;
import app.ad.adapter.toutiao.view.ToutiaoBannerAdView;
import app.ad.adapter.toutiao.view.ToutiaoCouponFeedAdView;
import app.ad.adapter.toutiao.view.ToutiaoDrawAdView;
import app.ad.adapter.toutiao.view.ToutiaoInsertAdView;
import app.ad.adapter.neutral.feed.NeutralFeedAdView;
import app.ad.adapter.toutiao.feed.ToutiaoFeedAdView;

/**
 * 穿山甲广告信息工厂，创建广告展示View
 */
public class TtAdFactory extends NativeAdLoader {

    // 视频中插
    @Override
    public void loadTheaterInsertLiveView(Context context, LiveCouponAd adInfo, AdViewReadyListener listener) {
        // Live-coupon ads in the portrait theater insert slot get the insert-style view; the
        // NativeAd2 form of this slot is handled by loadTheaterInsertView below.
        new ToutiaoInsertAdView(context, adInfo, listener);
    }

    /**
     * Left empty, so a theater banner request through this factory creates no view and the
     * listener is not handed on.
     */
    @Override
    public void loadTheaterBannerView(Context context, NativeAd2 adInfo, AdViewReadyListener listener) {
        // do nothing
    }

    // 横屏视频中插
    @Override
    public void loadTheaterLandspaceInsertLiveView(Context context, LiveCouponAd adInfo, AdViewReadyListener listener) {
        // Landscape live-coupon inserts use the banner view class, not the insert view used for
        // the portrait case above.
        new ToutiaoBannerAdView(context, adInfo, listener);
    }

    @Override
    public void loadScreenLiveView(Context context, LiveCouponAd adInfo, AdViewReadyListener listener) {
        new ShakeTextAd(context, adInfo, listener);
    }

    // 悬浮
    @Override
    public void loadFloatingView(Context context, NativeAd2 adInfo, AdViewReadyListener listener) {
        // do nothing
    }

    /**
     * Live-coupon ads for the vertical dual read-page slot get the live shake view; non-live ads
     * for the same slot go through loadReadPageScreenVerticalDual.
     */
    @Override
    public void loadReadPageScreenVerticalDualLive(Context context, LiveCouponAd adInfo,
                                                   AdViewReadyListener listener) {
        new LiveShakeAd(context, adInfo, listener);
    }

    // 视频中插
    @Override
    public void loadTheaterInsertView(Context context, NativeAd2 adInfo, AdViewReadyListener listener) {
        new ToutiaoCouponFeedAdView(context, adInfo, listener);
    }

    // 横屏视频中插
    @Override
    public void loadTheaterLandspaceInsertView(Context context, NativeAd2 adInfo, AdViewReadyListener listener) {
        new ToutiaoDrawAdView(context, adInfo, listener);
    }

    @Override
    public void loadBookShelfListStyle(Context context, NativeAd2 adInfo, AdViewReadyListener listener) {
        new PlainBannerAd(context, adInfo, listener);
    }

    @Override
    public void loadBookShelfCover(Context context, NativeAd2 adInfo, AdViewReadyListener listener) {
        // Referenced by its fully qualified name instead of an import; it sits in the same package
        // as PlainBannerAd.
        new ya.b.y0.yg.yq.yt.card.TemplateBannerAd(context, adInfo, listener);
    }

    @Override
    public void loadReadPageScreenHeightLight(Context context, NativeAd2 adInfo,
                                              AdViewReadyListener listener) {
        new CouponMatchShakeAd(context, adInfo, listener);
    }

    @Override
    public void loadReadPageScreenVerticalDual(Context context, NativeAd2 adInfo, AdViewReadyListener listener) {
        new CouponShakeAd(context, adInfo, listener);
    }

    @Override
    public void loadReadPageScreenMixtureThree(Context context, NativeAd2 adInfo, AdViewReadyListener listener) {
        new ShakeOnlyAd(context, adInfo, listener);
    }

    @Override
    public void loadReadPageDualBanner(Context context, NativeAd2 adInfo, AdViewReadyListener listener) {
        new TtDualBannerAd(context, adInfo, listener);
    }

    @Override
    public void loadReadPageScreenAcrossDual(Context context, NativeAd2 adInfo, AdViewReadyListener listener) {
        new CouponShakeGroupAd(context, adInfo, listener);
    }

    // 章末锚
    @Override
    public void loadChapterEndAnchor(Context context, NativeAd2 adInfo, AdViewReadyListener listener) {
        // The base loader's handling runs first, and a chapter-end anchor view is then created
        // with the same listener.
        super.loadChapterEndAnchor(context, adInfo, listener);
        new ChapterEndAnchorAdView<>(context, adInfo, listener);
    }

    // 主界面浮标
    @Override
    public void loadMainFloatingIcon(Context context, NativeAd2 adInfo, AdViewReadyListener listener) {
        new ya.b.y0.yg.yq.yt.tile.SimpleBannerAd(context, adInfo, listener);
    }

    @Override
    public void loadReadPageBanner(Context context, NativeAd2 adInfo, AdViewReadyListener listener) {
        new TtBannerNormalAd(context, adInfo, listener);
    }

    /**
     * Unlike loadReadPageBanner above, this variant builds nothing for this channel.
     */
    @Override
    public void loadReadPageBanner203(Context context, NativeAd2 adInfo, AdViewReadyListener listener) {
        // do nothing
    }

    /**
     * Local template ads are not rendered here, so the created-listener receives nothing from this
     * factory.
     */
    @Override
    public void loadLocalTemplate(Context context, TemplateAdContract adInfo, NativeAdViewCreatedListener listener) {
        // do nothing
    }

    /**
     * Splash ads take a SplashViewListener instead of an AdViewReadyListener and are rendered with
     * the plain feed view class.
     */
    @Override
    public void loadSplashAdView(Context context, SplashAd2 adInfo, SplashViewListener listener) {
        new PlainFeedAdView(context, adInfo, listener);
    }

    // 福利签到
    @Override
    public void loadWelfareSignIn(Context context, NativeAd2 adInfo, AdViewReadyListener listener) {
        new ToutiaoFeedAdView(context, adInfo, listener);
    }

    // 福利商城
    @Override
    public void loadWelfareShop(Context context, NativeAd2 adInfo, AdViewReadyListener listener) {
        // As with the chapter-end anchor, the base implementation runs before this factory adds
        // its own view.
        super.loadWelfareShop(context, adInfo, listener);
        new NeutralFeedAdView(context, adInfo, listener);
    }
}
