package com.evveza.ad.partner.grm;

import android.content.Context;

import com.evveza.ad.partner.grm.view.banner.GrmBanner203;
import com.evveza.ad.partner.grm.view.banner.GrmBannerNormal;
import com.evveza.ad.partner.grm.view.banner.GrmDualBanner;
import com.evveza.ad.partner.grm.view.library.GrmBookShelfCoverView;
import com.evveza.ad.partner.grm.view.library.GrmBookShelfListStyle;
import com.evveza.ad.partner.grm.view.screen.GrmScreenAcrossDual;
import com.evveza.ad.partner.grm.view.screen.GrmScreenHighLight;
import com.evveza.ad.partner.grm.view.screen.GrmScreenLiveView;
import com.evveza.ad.partner.grm.view.screen.GrmScreenMixtureAcross;
import com.evveza.ad.partner.grm.view.screen.GrmScreenVerticalDual;
import com.evveza.ad.partner.grm.view.screen.GrmScreenVerticalDualLive;
import com.evveza.ad.partner.grm.view.signin.GrmSignInView;
import com.evveza.ad.partner.grm.view.splash.GrmSplashView;
import com.evveza.ad.partner.grm.view.video.GrmTheaterInsertView;
import com.evveza.ad.partner.grm.view.video.GrmTheaterLandspaceInsertView;
import com.evveza.ad.partner.grm.view.video.GrmVideoLandspaceLiveAdView;
import com.evveza.ad.partner.grm.view.video.GrmVideoLiveAdView;

import ad.sdk.model.view.base.NativeAd2;
import ad.sdk.model.view.response.LiveCouponAd;
import ya.b.y0.ya.yh.splash.SplashAd2;
import ad.nativead.model.template.TemplateAdContract;
import app.ad.factory.NativeAdLoader;
import ad.base.view.AdViewReadyListener;
import ad.splash.view.SplashViewListener;
import app.ad.view.template.NativeAdViewCreatedListener;
import app.ad.banner.view.GrmTemplateBannerView;
import app.ad.screen.highlight.TemplateView;

/**
 * Maps each ad placement style to its GRM view. Each view is built only for its side effects and
 * reports back through the listener; the styles with empty bodies never call the listener.
 */
public class GrmViewFactory extends NativeAdLoader {



    /**
     * 加载书架封面
     *
     * @param activity 上下文
     * @param data     广告数据
     * @param listener 请求监听
     */
    @Override
    public void loadBookShelfCover(Context activity, NativeAd2 data, AdViewReadyListener listener) {
        new GrmBookShelfCoverView(activity, data, listener);
    }

    /**
     * 加载图书馆列表广告
     * @param activity 上下文
     * @param data     广告数据
     * @param listener 请求监听
     */
    @Override
    public void loadBookShelfListStyle(Context activity, NativeAd2 data, AdViewReadyListener listener) {
        new GrmBookShelfListStyle(activity, data, listener);
    }



    /**
     * 本地模板静态banner广告
     *
     * @param activity 上下文
     * @param data     广告数据
     * @param listener 请求监听
     */
    @Override
    public void loadNativeTemplateBanner(Context activity, NativeAd2 data, AdViewReadyListener listener) {
        // This cast and the one in loadNativeTemplateScreen throw ClassCastException if data is
        // not a GrmNativeResponse.
        new GrmTemplateBannerView(activity, (GrmNativeResponse) data, listener);
    }

    /**
     * 本地模板阅读器插屏广告（非智选）
     *
     * @param activity 上下文
     * @param data     广告数据
     * @param listener 请求监听
     */
    @Override
    public void loadNativeTemplateScreen(Context activity, NativeAd2 data, AdViewReadyListener listener) {
        new TemplateView(activity, (GrmNativeResponse) data, listener);
    }

    /**
     * 阅读页Banner 非智选
     *
     * @param activity 上下文
     * @param data     广告数据
     * @param listener 请求监听
     */
    @Override
    public void loadReadPageBanner(Context activity, NativeAd2 data, AdViewReadyListener listener) {
        new GrmBannerNormal(activity, data, listener);
    }

    /**
     * 视频类型Banner非智选
     */
    @Override
    public void loadReadPageBanner203(Context activity, NativeAd2 data, AdViewReadyListener listener) {
        new GrmBanner203(activity, data, listener);
    }

    /**
     * 阅读页双Banner非智选
     */
    @Override
    public void loadReadPageDualBanner(Context activity, NativeAd2 data, AdViewReadyListener listener) {
        new GrmDualBanner(activity, data, listener);
    }

    /**
     * 阅读页横向双插屏广告非智选
     *
     * @param activity 上下文
     * @param data     广告数据
     * @param listener 请求监听
     */
    @Override
    public void loadReadPageScreenAcrossDual(Context activity, NativeAd2 data, AdViewReadyListener listener) {
        new GrmScreenAcrossDual(activity, data, listener);
    }

    /**
     * 阅读页高亮插屏广告
     *
     * @param activity 上下文
     * @param data     广告数据
     * @param listener 请求监听
     */
    @Override
    public void loadReadPageScreenHeightLight(Context activity, NativeAd2 data, AdViewReadyListener listener) {
        new GrmScreenHighLight(activity, data, listener);
    }


    /**
     * 阅读页混合形态的插屏广告
     *
     * @param activity 上下文
     * @param data     广告数据
     * @param listener 请求监听
     */
    @Override
    public void loadReadPageScreenMixtureThree(Context activity, NativeAd2 data, AdViewReadyListener listener) {
        new GrmScreenMixtureAcross(activity, data, listener);
    }

    /**
     * 阅读页竖向双插屏广告【非智选】
     *
     * @param activity 上下文
     * @param data     广告数据
     * @param listener 请求监听
     */
    @Override
    public void loadReadPageScreenVerticalDual(Context activity, NativeAd2 data, AdViewReadyListener listener) {
        new GrmScreenVerticalDual(activity, data, listener);
    }

    /**
     * 阅读页直播双插屏广告
     *
     * @param activity 上下文
     * @param data     广告数据
     * @param listener 请求监听
     */
    @Override
    public void loadReadPageScreenVerticalDualLive(Context activity, LiveCouponAd data, AdViewReadyListener listener) {
        // Live styles take a LiveCouponAd rather than a plain NativeAd2.
        new GrmScreenVerticalDualLive(activity, data, listener);
    }

    /**
     * 加载小说阅读器插屏直播广告
     *
     * @param activity 上下文
     * @param data     广告数据
     * @param listener 请求监听
     */
    @Override
    public void loadScreenLiveView(Context activity, LiveCouponAd data, AdViewReadyListener listener) {
        new GrmScreenLiveView(activity, data, listener);
    }

    /**
     * 开屏广告
     *
     * @param activity 上下文
     * @param data     广告数据
     * @param listener 请求监听
     */
    @Override
    public void loadSplashAdView(Context activity, SplashAd2 data, SplashViewListener listener) {
        new GrmSplashView(activity, data, listener);
    }

    /**
     * 加载长视频Banner（不处理）
     *
     * @param activity 上下文
     * @param data     广告数据
     * @param listener 请求监听
     */
    @Override
    public void loadTheaterBannerView(Context activity, NativeAd2 data, AdViewReadyListener listener) {
    }

    /**
     * 加载长视频插屏直播广告
     *
     * @param activity 上下文
     * @param data     广告数据
     * @param listener 请求监听
     */
    @Override
    public void loadTheaterInsertLiveView(Context activity, LiveCouponAd data, AdViewReadyListener listener) {
        new GrmVideoLiveAdView(activity, data, listener);
    }

    /**
     * 加载视频广告(长视频插屏)
     */
    @Override
    public void loadTheaterInsertView(Context activity, NativeAd2 data, AdViewReadyListener listener) {
        new GrmTheaterInsertView(activity, data, listener);
    }

    /**
     * 加载横版视频插屏直播广告
     *
     * @param activity 上下文
     * @param data     广告数据
     * @param listener 请求监听
     */
    @Override
    public void loadTheaterLandspaceInsertLiveView(Context activity, LiveCouponAd data, AdViewReadyListener listener) {
        new GrmVideoLandspaceLiveAdView(activity, data, listener);
    }

    /**
     * 加载横版长视频插屏广告
     *
     * @param activity 上下文
     * @param data     广告数据
     * @param listener 请求监听
     */
    @Override
    public void loadTheaterLandspaceInsertView(Context activity, NativeAd2 data, AdViewReadyListener listener) {
        new GrmTheaterLandspaceInsertView(activity, data, listener);
    }

    /**
     * 加载浮球广告（不处理）
     *
     * @param activity 上下文
     * @param data     广告数据
     * @param listener 请求监听
     */
    @Override
    public void loadFloatingView(Context activity, NativeAd2 data, AdViewReadyListener listener) {

    }

    /**
     * 本地模板页（不处理）
     * @param activity 上下文
     * @param data     广告数据
     * @param listener 请求监听
     */
    @Override
    public void loadLocalTemplate(Context activity, TemplateAdContract data, NativeAdViewCreatedListener listener) {
    }

    /**
     * 福利签到广告
     *
     * @param activity 上下文
     * @param data     广告数据
     * @param listener 请求监听
     */
    @Override
    public void loadWelfareSignIn(Context activity, NativeAd2 data, AdViewReadyListener listener) {
        new GrmSignInView(activity, data, listener);
    }


}
