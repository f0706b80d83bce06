/*
 * Declares the loading entry points for each ad format, split into template formats and native
 * formats. Each method takes the caller's AdRequest2 and hands results to a format-specific
 * listener instead of returning the ad; every method except the two local reward loads also takes
 * an Android Context. The interface fixes only these call shapes, leaving how requests reach ad
 * sources to implementations.
 */
package ad.sdk.core;

import android.content.Context;

import app.ad.template.TemplateAdLoadListener;
import app.ad.fullscreen.base.FullScreenLoader;
import app.ad.fullscreen.impl.FullScreenLoadListener;
import app.ad.insert.impl.InsertLoadListener;
import ad.sdk.model.view.base.NativeAdLoadListener;
import ad.reward.model.NativeRewardLoadListener;
import ya.b.y0.ya.yh.splash.SplashLoadListener;
import ad.request.AdRequest2;

/**
 * @Description:广告加载接口
 */
public interface AdLoader {

    //**********************模板广告*********************

    //加载信息流广告
    void loadFeedAd(Context context, AdRequest2 adRequest2, TemplateAdLoadListener adLoadListener);

    //加载横幅广告
    void loadBannerAd(Context context, AdRequest2 adRequest2, TemplateAdLoadListener adLoadListener);
    //激励加载
    void loadRewardAd(Context context, AdRequest2 adRequest2, NativeRewardLoadListener adLoadListener);

    /**
     * Draw ads share TemplateAdLoadListener with the feed and banner template loads.
     */
    void loadDrawAd(Context context, AdRequest2 adRequest2, TemplateAdLoadListener adLoadListener);

    void loadSplashAd(Context context, AdRequest2 adRequest2, SplashLoadListener listener);

    void loadFullScreenAd(Context context, AdRequest2 adRequest2, FullScreenLoadListener listener);

    void loadInsertAd(Context context, AdRequest2 adRequest2, InsertLoadListener listener);

    /**
     * Takes no Context and returns a boolean instead of void; loadLocalBannerReward below has the
     * same shape.
     */
    boolean loadLocalScreenReward(AdRequest2 adRequest2, TemplateAdLoadListener adLoadListener);

    boolean loadLocalBannerReward(AdRequest2 adRequest2, TemplateAdLoadListener adLoadListener);

    // ---------------------------------------------------------------------------------- 分割线 ---------------------------------------------------------------------------------------------------------
    //**********************原生广告*********************
    void loadNativeFeedAd(Context context, AdRequest2 adRequest2, NativeAdLoadListener listener);

    void loadWebStreamAd(Context context, AdRequest2 adRequest2, NativeAdLoadListener listener);

    void loadNativeInsertAd(Context context, AdRequest2 adRequest2, NativeAdLoadListener listener);

    void loadNativeBannerAd(Context context, AdRequest2 adRequest2, NativeAdLoadListener listener);

    void loadNativeSplashAd(Context context, AdRequest2 adRequest2, NativeAdLoadListener listener);

    /**
     * Unlike the other native loads, the callback here is a FullScreenLoader rather than a
     * NativeAdLoadListener.
     */
    void loadNativeFloatingAd(Context context, AdRequest2 adRequest2, FullScreenLoader listener);

    void loadNativePortraitAd(Context context, AdRequest2 adRequest2, NativeAdLoadListener listener);

    void loadNativeDrawAd(Context context, AdRequest2 adRequest2, NativeAdLoadListener listener);

    void loadNativePatchAd(Context context, AdRequest2 adRequest2, NativeAdLoadListener listener);


}
