/*
 * Maps an ad's layout code to the method that builds its view, and maps a group layout code to the
 * composite layout that joins several ads. loadNativeAdView reads getLayout() from the ad, casts
 * the ad and the listener to the types the chosen method expects, and calls it. Some codes also
 * check the ad style or the child index before choosing. Abstract methods must come from a
 * subclass, a few methods build a view directly as defaults, and the empty ones do nothing unless
 * overridden. The class holds no fields of its own.
 */
package app.ad.factory;

import android.content.Context;

import java.util.List;

import ad.sdk.model.view.response.LiveCouponAd;
import ad.sdk.model.view.base.NativeAd2;
import ya.b.y0.ya.yh.splash.SplashAd2;
import ad.nativead.model.template.TemplateAdContract;
import ad.reader.group.GroupCreateListener;
import ad.hover.view.HoverListener;
import ad.base.view.AdViewReadyListener;
import ad.splash.view.SplashViewListener;
import app.ad.view.template.NativeAdViewCreatedListener;
import ya.b.y0.yh.yd.yh.banner.DualBannerLayout;
import ya.b.y0.yh.yd.yh.screen.AcrossDualLayout;
import ya.b.y0.yh.yd.yh.screen.FourSpellLayout;
import ya.b.y0.yh.yd.yh.screen.MixtureThreeLeftLayout;
import ya.b.y0.yh.yd.yh.screen.MixtureThreeRightLayout;
import ya.b.y0.yh.yd.yh.screen.SixSpellLayout;
import ya.b.y0.yh.yd.yh.screen.VerticalDualLayout;
import app.ad.banner.view.TemplateBannerView;
import app.ad.screen.highlight.BannerTemplateView;
import app.ad.screen.highlight.HighLightScreenAdView;
import app.ad.screen.highlight.InsertPlaceholderAdView;
import app.ad.screen.highlight.MixScreenTemplateAdView;
import ad.mix.shelf.CoverTemplateView;
import ad.view.mix.VideoInsertView;

/**
 * 这里面单纯的做数据处理和页面展示
 * 将附带样式的广告类型定义为 广告类型+内置样式
 */
public abstract class NativeAdLoader {

    /**
     * 展示对应的广告
     */
    public <Ad extends TemplateAdContract, T extends HoverListener> void loadNativeAdView(final Context context, final Ad nativeAd, final T listener) {
        // The layout code alone picks the branch, so the ad's runtime class must match the cast in
        // that branch. A mismatch throws ClassCastException before any view is built.
        switch (nativeAd.getLayout()) {
            // Codes 100, 101 and 408 share one path. Both the ad and the listener are cast to
            // splash types, so these codes require a SplashAd2 and a SplashViewListener.
            case 100:
            case 101:
            case 408:
                loadSplashAdView(context, (SplashAd2) nativeAd, (SplashViewListener) listener);
                break;

            // 书架封面广告
            case 200:
                // Both shelf routes, 200 and 202, go to abstract methods, so every concrete loader
                // must supply them.
                loadBookShelfCover(context, (NativeAd2) nativeAd, (AdViewReadyListener) listener);
                break;
            case 202:
                loadBookShelfListStyle(context, (NativeAd2) nativeAd, (AdViewReadyListener) listener);
                break;
            case 201:
                // Layout 201 is built here rather than through an overridable method, so a
                // subclass can only change it by overriding loadNativeAdView. The cast targets
                // app.ad.template.TemplateAdContract, a different type from the imported one with
                // the same simple name. The listener must be a NativeAdViewCreatedListener.
                new CoverTemplateView(context, (app.ad.template.TemplateAdContract) nativeAd, (NativeAdViewCreatedListener) listener);
                break;
            case 700:
                loadWelfareSignIn(context, (NativeAd2) nativeAd, (AdViewReadyListener) listener);
                break;
            case 426:
                // Layout 426 targets a hook that is empty by default. Layout 700 targets an
                // abstract method.
                loadWelfareShop(context, (NativeAd2) nativeAd, (AdViewReadyListener) listener);
                break;
            // 阅读页面  Banner 广告位
            case 230:
                loadReadPageBanner(context, (NativeAd2) nativeAd, (AdViewReadyListener) listener);
                break;
            // 阅读页面  Banner 广告位
            case 232:
                // Layout 232 goes to the same method as 230, so the subclass sees no difference
                // between the two codes unless it reads the layout from the ad itself.
                loadReadPageBanner(context, (NativeAd2) nativeAd, (AdViewReadyListener) listener);
                break;
            // 阅读页面 三图展示的广告位
            case 416:
            // Codes 416 and 417 share this single-ad method. Only loadGroupView gives them
            // different layouts, left and right.
            case 417:
                loadReadPageScreenMixtureThree(context, (NativeAd2) nativeAd, (AdViewReadyListener) listener);
                break;
            // 阅读页面 双banner
            case 302:
                // This call handles one ad. For the same code, loadGroupView builds the
                // DualBannerLayout that groups several ads.
                loadReadPageDualBanner(context, (NativeAd2) nativeAd, (AdViewReadyListener) listener);
                break;
            // 阅读页面 跨版 View
            case 404:
                // As with 302, this renders a single ad. The AcrossDualLayout for code 404 comes
                // from loadGroupView.
                loadReadPageScreenAcrossDual(context, (NativeAd2) nativeAd, (AdViewReadyListener) listener);
                break;
            // 阅读页面 上下双图View 视直播内容
            case 405:
                // 64 为直播样式
                if (nativeAd.commonParams().getAdStyle() == 64) {
                    // The style check decides the cast. Style 64 requires the ad to be a
                    // LiveCouponAd, and any other style is treated as a plain NativeAd2.
                    loadReadPageScreenVerticalDualLive(context, (LiveCouponAd) nativeAd, (AdViewReadyListener) listener);
                } else {
                    loadReadPageScreenVerticalDual(context, (NativeAd2) nativeAd, (AdViewReadyListener) listener);
                }
                break;
            // Codes 402 and 425 both go to the full-screen method.
            case 402:
            case 425:
                loadReadPageScreenHeightLight(context, (NativeAd2) nativeAd, (AdViewReadyListener) listener);
                break;
            case 418:
                loadReadPageScreenYYTS(context, (NativeAd2) nativeAd, (AdViewReadyListener) listener);
                break;
            case 421:
                // Template routes 421, 420 and 305 keep the ad as TemplateAdContract. They need a
                // NativeAdViewCreatedListener rather than an AdViewReadyListener.
                loadReadPageScreenTemplate(context, (TemplateAdContract) nativeAd, (NativeAdViewCreatedListener) listener);
                break;
            case 420:
                loadReadPageScreenTemplateBanner(context, (TemplateAdContract) nativeAd, (NativeAdViewCreatedListener) listener);
                break;
            case 422:
                loadReadPageScreenInsertView(context, (NativeAd2) nativeAd, (AdViewReadyListener) listener);
                break;
            // 浮动广告
            case 901:
                // Layout 901 targets an empty hook, while 900 targets an abstract method that
                // every subclass must implement.
                loadMainFloatingIcon(context, (NativeAd2) nativeAd, (AdViewReadyListener) listener);
                break;
            case 900:
                loadFloatingView(context, (NativeAd2) nativeAd, (AdViewReadyListener) listener);
                break;
            case 410:
                // Codes 410 and 306 pass a NativeAd2 to empty hooks. By contrast, the template
                // routes 421 and 420 build their views in this class.
                loadNativeTemplateScreen(context, (NativeAd2) nativeAd, (AdViewReadyListener) listener);
                break;
            case 306:
                loadNativeTemplateBanner(context, (NativeAd2) nativeAd, (AdViewReadyListener) listener);
                break;
            case 305:
                loadReadPageTemplateBanner(context, (TemplateAdContract) nativeAd, (NativeAdViewCreatedListener) listener);
                break;
            case 301:
                // Layout 301 uses the separate loadReadPageBanner203 method, not the one shared by
                // 230 and 232.
                loadReadPageBanner203(context, (NativeAd2) nativeAd, (AdViewReadyListener) listener);
                break;
            case 501:
                // Layout 501 goes to a hook that does nothing by default.
                loadChapterEndAnchor(context, (NativeAd2) nativeAd, (AdViewReadyListener) listener);
                break;
            // 阅读页面 双图并排 View
            case 406:
                // The child index picks the view for one ad within a group. Index 0 takes the
                // vertical dual view, with the same live-style check as 405, and every other index
                // takes the three-image view. For example, an ad at index 2 in layout 406 goes to
                // loadReadPageScreenMixtureThree.
                if (nativeAd.getChildrenIndex() == 0) {
                    if (nativeAd.commonParams().getAdStyle() == 64) {
                        loadReadPageScreenVerticalDualLive(context, (LiveCouponAd) nativeAd, (AdViewReadyListener) listener);
                    } else {
                        loadReadPageScreenVerticalDual(context, (NativeAd2) nativeAd, (AdViewReadyListener) listener);
                    }
                } else {
                    loadReadPageScreenMixtureThree(context, (NativeAd2) nativeAd, (AdViewReadyListener) listener);
                }
                break;
            case 419:
                // This follows the same shape as 406, but here index 1 is the vertical dual slot.
                // Index 0 and any index of 2 or more go to the three-image view.
                if (nativeAd.getChildrenIndex() == 1) {
                    if (nativeAd.commonParams().getAdStyle() == 64) {
                        loadReadPageScreenVerticalDualLive(context, (LiveCouponAd) nativeAd, (AdViewReadyListener) listener);
                    } else {
                        loadReadPageScreenVerticalDual(context, (NativeAd2) nativeAd, (AdViewReadyListener) listener);
                    }
                } else {
                    loadReadPageScreenMixtureThree(context, (NativeAd2) nativeAd, (AdViewReadyListener) listener);
                }
                break;
            case 1000:
                loadTheaterInsertView(context, (NativeAd2) nativeAd, (AdViewReadyListener) listener);
                break;
            case 1001:
                loadTheaterBannerView(context, (NativeAd2) nativeAd, (AdViewReadyListener) listener);
                break;
            case 1005:
                loadVideoInsertView(context, (NativeAd2) nativeAd, (AdViewReadyListener) listener);
                break;

            case 1003:
                loadTheaterLandspaceInsertView(context, (NativeAd2) nativeAd, (AdViewReadyListener) listener);
                break;
            case 1002:
                // Codes 1002 and 1004 need LiveCouponAd ads. Their target methods are empty by
                // default, so these codes show nothing unless a subclass overrides them.
                loadTheaterInsertLiveView(context, (LiveCouponAd) nativeAd, (AdViewReadyListener) listener);
                break;
            case 1004:
                loadTheaterLandspaceInsertLiveView(context, (LiveCouponAd) nativeAd, (AdViewReadyListener) listener);
                break;

            case 407:
                // Layout 407 has no style check, so the ad must always be a LiveCouponAd.
                loadScreenLiveView(context, (LiveCouponAd) nativeAd, (AdViewReadyListener) listener);
                break;
            // 本地化广告位
            case 5001:
                // Every target for codes 5001 to 5005 is an empty method in this class, so these
                // layouts render nothing until a subclass fills them in.
                loadLocalScreenRewardView(context, (NativeAd2) nativeAd, (AdViewReadyListener) listener);
                break;
            case 5002:
                loadLocalScreenSignIn(context, (NativeAd2) nativeAd, (AdViewReadyListener) listener);
                break;
            case 5003:
                loadLocalScreenReadTimeTask(context, (NativeAd2) nativeAd, (AdViewReadyListener) listener);
                break;
            case 5005:
                loadLocalScreenWaBao(context, (NativeAd2) nativeAd, (AdViewReadyListener) listener);
                break;
            case 5004:
                loadLocalScreenVip(context, (NativeAd2) nativeAd, (AdViewReadyListener) listener);
                break;

            case 423:
                // Codes 423 and 424 both target hooks that are empty by default.
                loadInsertVerticalView(context, (NativeAd2) nativeAd, (AdViewReadyListener) listener);
                break;
            case 424:
                loadInsertHorizontalView(context, (NativeAd2) nativeAd, (AdViewReadyListener) listener);
                break;
            // An unknown layout is ignored silently, and this method never calls the listener for
            // it.
            default:
                break;

        }
    }

    /**
     * 加载书架封面广告
     */
    public abstract void loadBookShelfCover(Context context, NativeAd2 nativeAd, AdViewReadyListener listener);

    /**
     * 书架列表样式广告
     */
    public abstract void loadBookShelfListStyle(Context context, NativeAd2 nativeAd, AdViewReadyListener listener);

    /**
     * 展示本地模板广告
     */
    public abstract void loadLocalTemplate(Context context, TemplateAdContract nativeAd, NativeAdViewCreatedListener listener);


    /**
     * 加载拼接广告
     *
     * @param context
     * @param layout
     * @param ads
     * @param listener
     */
    public static void loadGroupView(Context context, int layout, List<NativeAd2> ads, GroupCreateListener listener) {
        // Picks the composite layout that arranges several ads as one group. Every code here also
        // has a case in loadNativeAdView, which handles a single ad inside the group. An unlisted
        // code, such as 421, creates nothing. The new layout object is not kept, so the
        // GroupCreateListener is the caller's only link to the result.
        switch (layout) {
            case 404:
                new AcrossDualLayout(context, ads, listener);
                break;
            case 405:
                new VerticalDualLayout(context, ads, listener);
                break;
            case 416:
                new MixtureThreeLeftLayout(context, ads, listener);
                break;
            case 417:
                new MixtureThreeRightLayout(context, ads, listener);
                break;
            // Code 406 pairs with FourSpellLayout and 419 with SixSpellLayout. In
            // loadNativeAdView, these same codes use getChildrenIndex to pick the view for each ad
            // in such a group.
            case 406:
                new FourSpellLayout(context, ads, listener);
                break;
            case 419:
                new SixSpellLayout(context, ads, listener);
                break;
            case 302:
                new DualBannerLayout(context, ads, listener);
                break;
        }
    }

    /**
     * 加载信息流广告
     *
     * @param context
     */
    public abstract void loadReadPageBanner(Context context, NativeAd2 nativeAd, AdViewReadyListener listener);

    /**
     * 加载信息流广告
     *
     * @param context
     */
    public abstract void loadReadPageBanner203(Context context, NativeAd2 nativeAd, AdViewReadyListener listener);

    /**
     * 加载配置广告（携带样式）
     */
    public void loadReadPageScreenTemplate(Context context, TemplateAdContract nativeAd, NativeAdViewCreatedListener listener) {
        // The base class provides this view directly. Subclasses may override it, and routing for
        // layout 421 depends on it. The template must be one that renders its own view.
        new MixScreenTemplateAdView(context, (app.ad.template.TemplateAdContract) nativeAd, listener);
    }

    /**
     * 加载配置广告（携带样式） banner
     */
    public void loadReadPageScreenTemplateBanner(Context context, TemplateAdContract nativeAd, NativeAdViewCreatedListener listener) {
        // The ad is cast to app.ad.template.TemplateAdContract, so any ad routed to layout 420
        // must implement that type as well as the declared one.
        new BannerTemplateView(context, (app.ad.template.TemplateAdContract) nativeAd, listener);
    }

    /**
     * 加载横版配置广告（携带样式） banner
     *
     * @param context
     * @param nativeAd
     * @param listener
     */
    public void loadNativeTemplateBanner(Context context, NativeAd2 nativeAd, AdViewReadyListener listener) {

    }

    /**
     * 加载竖版版配置广告（携带样式） Screen
     *
     * @param context
     * @param nativeAd
     * @param listener
     */
    public void loadNativeTemplateScreen(Context context, NativeAd2 nativeAd, AdViewReadyListener listener) {

    }

    /**
     * 加载 mix 位置广告（携带样式）
     */
    public void loadReadPageScreenInsertView(Context context, NativeAd2 nativeAd, AdViewReadyListener listener) {
        // Unlike the template routes, this one passes the NativeAd2 and AdViewReadyListener
        // through without a cast. The view object is not stored, so the listener is the only way
        // back to the caller.
        new InsertPlaceholderAdView(context, nativeAd, listener);
    }

    /**
     * 加载 yyts 风格广告
     *
     * @param context
     * @param nativeAd
     * @param listener
     */
    public void loadReadPageScreenYYTS(Context context, NativeAd2 nativeAd, AdViewReadyListener listener) {
        // The diamond lets the compiler infer HighLightScreenAdView's type argument from the
        // constructor arguments. This serves layout 418.
        new HighLightScreenAdView<>(context, nativeAd, listener);
    }

    /**
     * 加载配置banner广告（携带样式）
     */
    public void loadReadPageTemplateBanner(Context context, TemplateAdContract nativeAd, NativeAdViewCreatedListener listener) {
        // Used for layout 305, with the same cast rule as loadReadPageScreenTemplateBanner.
        new TemplateBannerView(context, (app.ad.template.TemplateAdContract) nativeAd, listener);
    }

    /**
     * 加载全屏信息流广告
     *
     * @param context
     */
    public abstract void loadReadPageScreenHeightLight(Context context, NativeAd2 nativeAd, AdViewReadyListener listener);

    /**
     * 加载三图通用的广告
     *
     * @param context
     */
    public abstract void loadReadPageScreenMixtureThree(Context context, NativeAd2 nativeAd, AdViewReadyListener listener);


    /**
     * 加载双图banner通用的广告
     *
     * @param context
     * @param nativeAd
     * @param listener
     */
    public abstract void loadReadPageDualBanner(Context context, NativeAd2 nativeAd, AdViewReadyListener listener);

    /**
     * 加载跨版通用的广告
     *
     * @param context
     */
    public abstract void loadReadPageScreenAcrossDual(Context context, NativeAd2 nativeAd, AdViewReadyListener listener);

    /**
     * 加载直播竖版通用的广告
     *
     * @param context
     */
    public abstract void loadReadPageScreenVerticalDualLive(Context context, LiveCouponAd nativeAd, AdViewReadyListener listener);

    /**
     * 加载竖版双图通用的广告
     *
     * @param context
     */
    public abstract void loadReadPageScreenVerticalDual(Context context, NativeAd2 nativeAd, AdViewReadyListener listener);

    /**
     * 展示直播
     *
     * @param context
     * @param nativeAd
     * @param listener
     */
    public abstract void loadScreenLiveView(Context context, LiveCouponAd nativeAd, AdViewReadyListener listener);

    /**
     * 加载阅读页面挂件广告
     *
     * @param context
     */
    public abstract void loadFloatingView(Context context, NativeAd2 nativeAd, AdViewReadyListener listener);

    /**
     * 加载欢迎页广告
     *
     * @param context
     */
    public abstract void loadSplashAdView(Context context, SplashAd2 nativeAd, SplashViewListener listener);

    /**
     * 福利页签到广告
     *
     * @param context
     */
    public abstract void loadWelfareSignIn(Context context, NativeAd2 nativeAd, AdViewReadyListener listener);

    /**
     * 福利页面商城弹窗
     *
     * @param context
     */
    public void loadWelfareShop(Context context, NativeAd2 nativeAd, AdViewReadyListener listener) {
    }

    /**
     * Hook for layout 5001. It does nothing here, so the listener gets no callback unless a
     * subclass overrides it.
     */
    public void loadLocalScreenRewardView(Context context, NativeAd2 nativeAd, AdViewReadyListener listener) {
    }

    /**
     * Hook for layout 5002. It is empty by default, like the other local screen hooks.
     */
    public void loadLocalScreenSignIn(Context context, NativeAd2 nativeAd, AdViewReadyListener listener) {
    }

    /**
     * Hook for layout 5005. It is empty by default.
     */
    public void loadLocalScreenWaBao(Context context, NativeAd2 nativeAd, AdViewReadyListener listener) {
    }

    /**
     * Hook for layout 5004. It is empty by default.
     */
    public void loadLocalScreenVip(Context context, NativeAd2 nativeAd, AdViewReadyListener listener) {
    }


    /**
     * Hook for layout 5003. It is empty by default.
     */
    public void loadLocalScreenReadTimeTask(Context context, NativeAd2 nativeAd, AdViewReadyListener listener) {
    }

    /**
     * 巨屏插屏广告
     *
     * @param context
     */
    public abstract void loadTheaterInsertView(Context context, NativeAd2 nativeAd, AdViewReadyListener listener);


    /**
     * 加载巨屏广告 (banner)
     *
     * @param context
     */
    public abstract void loadTheaterBannerView(Context context, NativeAd2 nativeAd, AdViewReadyListener listener);

    /**
     * 加载巨屏广告 (视频插屏)
     */
    public void loadVideoInsertView(Context context, NativeAd2 nativeAd, AdViewReadyListener listener) {
        // Layout 1005 gets a VideoInsertView from the base class. The other theater layouts, 1000
        // to 1004, are left to abstract or empty methods.
        new VideoInsertView(context, nativeAd, listener);
    }

    /**
     * 加载巨屏广告 (插屏)
     *
     * @param context
     */
    public abstract void loadTheaterLandspaceInsertView(Context context, NativeAd2 nativeAd, AdViewReadyListener listener);


    /**
     * 加载直播巨屏广告 (插屏)
     *
     * @param context
     */
    public void loadTheaterInsertLiveView(Context context, LiveCouponAd nativeAd, AdViewReadyListener listener) {

    }


    /**
     * 加载直播巨屏广告 (插屏)
     *
     * @param context
     */
    public void loadTheaterLandspaceInsertLiveView(Context context, LiveCouponAd nativeAd, AdViewReadyListener listener) {

    }

    /**
     * 展示巨屏竖版广告
     *
     * @param context
     * @param nativeAd
     * @param listener
     */
    public void loadInsertVerticalView(Context context, NativeAd2 nativeAd, AdViewReadyListener listener) {

    }


    /**
     * 展示巨屏横版广告
     *
     * @param context
     * @param nativeAd
     * @param listener
     */
    public void loadInsertHorizontalView(Context context, NativeAd2 nativeAd, AdViewReadyListener listener) {

    }

    /**
     * 阅读页加载挂件图标
     */
    public void loadMainFloatingIcon(Context context, NativeAd2 nativeAd, AdViewReadyListener listener) {

    }


    /**
     * 加载章节结束锚点
     *
     * @param context
     */
    public void loadChapterEndAnchor(Context context, NativeAd2 nativeAd, AdViewReadyListener listener) {
    }

}
