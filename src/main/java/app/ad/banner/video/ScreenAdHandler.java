/*
 * Drives a short-drama interstitial ad slot that switches between a portrait loader and a
 * landscape loader based on screen orientation. Ads load through whichever loader is the current
 * session. The first loaded ad is turned into a native view, and showAdInContainer later places a
 * ready view into a caller's container. Data flows from attachActivity or showAd into
 * session.loadSlot, then back through onAdLoad and the createNativeView callback into adViews.
 * showAdInContainer takes a ready view from cachedViews or adViews, makes it adView, and wires its
 * click, close, exposure and error events to the listener. An optional AdContent emitter receives
 * code 1 after a view is created, 2 after one is placed and 6 after a load error.
 */
package app.ad.banner.video;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.zenvorio.ad.base.AdResponse;

import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

import ad.base.view.AdItemView;
import ad.banner.video.pool.VideoScreenAdManager;
import ad.core.banner.BannerAdListener;
import lib.app.ad.render.emit.AdContent;
import ad.core2.AdController;
import ad.core2.AdRequest2;
import ad.callback.AdWrapper;
import ad.error.model.AdExtraInfo;
import ad.error.model.AdListener2;
import ad.error.model.AdResponseHelper;
import ad.nativead.model.template.TemplateAdContract;
import ad.reader.group.AdGroupView;
import ad.sdk.AdSdk;
import ad.sdk.config.AdConfig2;
import ad.sdk.model.view.base.NativeAd2;
import ad.store.AdLocalStore;
import app.ad.log.AdReporter;
import app.ad.manager.AdLoaderRegistry;
import app.ad.manager.BaseAdManager;
import app.ad.view.AdViewHost;
import app.config2.AdManager2;
import app.fullscreen.FullScreenAdManager;
import app.fullscreen.FullScreenChecker;
import app.task.chain.IntegerTask;

/**
 * 短剧插页广告管理类
 */
public class ScreenAdHandler extends AdController<TemplateAdContract, BannerAdListener> {

    /**
     * Site passed to the base controller and used whenever the screen is in portrait.
     */
    private static final int PORTRAIT_SITE_ID = 89;
    public final String tag = "YYVideoScreenAdHandle";
    public BaseAdManager<? extends AdWrapper> portraitAdManager; // 竖屏广告管理器
    public BaseAdManager<? extends AdWrapper> landscapeAdManager; // 横屏广告管理器
    public FrameLayout adContainer;
    public AdContent emitter;
    /**
     * Set when a loaded or applied ad is both reserved and isImmUse. Cleared by a new load, an ad
     * click and release.
     */
    public boolean immUseActive = false;
    /**
     * FIFO of views that have been placed in a container. showAdInContainer destroys the oldest
     * once two are held, and release destroys all of them.
     */
    public Queue<AdViewHost> viewPool = new LinkedList<>();

    /**
     * Starts on the portrait site and session. The builder's site id and the session are switched
     * by orientation later, in onAdShow and attachActivity.
     */
    public ScreenAdHandler(int bookId, int chapterId) {
        super(PORTRAIT_SITE_ID, bookId, chapterId);
        // Site 89 (PORTRAIT_SITE_ID) is used for portrait and site 92 for landscape; each gets its own
        // shared loader from the registry.
        portraitAdManager = AdLoaderRegistry.getInstance().getOrCreateLoader(PORTRAIT_SITE_ID, VideoScreenAdManager.class);
        landscapeAdManager = AdLoaderRegistry.getInstance().getOrCreateLoader(92, VideoScreenAdManager.class);
        String dataInfo = "YYVideoScreenAdHandle 222 portraitAdManager.isLoadingAd: " + portraitAdManager.loadingAd +
                " portraitAdManager.loadingConfig: " + portraitAdManager.configLoading +
                " landspaceAdManager.isLoadingAd: " + landscapeAdManager.loadingAd +
                " landspaceAdManager.loadingConfig: " + landscapeAdManager.configLoading;
        BaseAdManager<? extends AdWrapper> portraitLoader = portraitAdManager;
        // Loaders come from a shared registry, so their configs are cleared only while idle. A
        // load or config fetch already in progress on the same loader keeps its configs.
        if (!portraitLoader.loadingAd && !portraitLoader.configLoading) {
            portraitAdManager.clearConfigs();
        }
        if (!landscapeAdManager.loadingAd && !landscapeAdManager.configLoading) {
            landscapeAdManager.clearConfigs();
        }
        setSession(portraitAdManager);
        // Built once here. Later code changes only its site id and calls build() again for each
        // request.
        this.requestBuilder = new AdRequest2.AdRequestBuilder()
                .setSiteId(siteId)
                .setBookId(bookId)
                .setChapterId(chapterId)
                .setOriginId(siteId)
                .setExtra("");
    }

    /**
     * A reserved ad that isImmUse gets state 2 and the full-screen manager's current level, and
     * sets immUseActive. Every ad gets the coin balance written into mediaType.
     */
    private void applyExtraParams(TemplateAdContract nativeAd2) {
        AdExtraInfo adExtraInfo = nativeAd2.commonParams().getExtra();
        if (nativeAd2.isReserved() && nativeAd2.isImmUse()) {
            adExtraInfo.adState = 2;
            adExtraInfo.adLevel = FullScreenAdManager.getInstance().getAdLevel();
            immUseActive = true;
        }
        adExtraInfo.mediaType = AdSdk.getCoinBalance();
    }

    /**
     * 处理全屏
     *
     * @param adItemView            广告素材信息
     * @param isCurrentAdFullScreen 当前广告是否被using
     */
    private void processFullScreen(AdItemView adItemView, boolean isCurrentAdFullScreen) {
        // A null view returns with no state changed.
        if (adItemView == null) {
            return;
        }
        AdExtraInfo adExtraInfo = adItemView.renderResponse().commonParams().getExtra();

        String dataInfo = "processFullScreen 1111 isCurrentAdFullScreen: " + isCurrentAdFullScreen;

        // An ad that is already full screen is reset to state 0. Otherwise a reserved
        // immediate-use ad wins with state 2, and failing that the first-of-day rule and then the
        // checker's mode apply.
        if (isCurrentAdFullScreen) {
            adExtraInfo.adState = 0;
        } else {
            TemplateAdContract nativeAd2 = adItemView.renderResponse();

            String dataInfo2 = "processFullScreen 2222 isReserved: " + nativeAd2.isReserved() + " isImmUse: " + nativeAd2.isImmUse();

            if (nativeAd2.isReserved() && nativeAd2.isImmUse()) {
                adExtraInfo.adState = 2;
                adExtraInfo.adLevel = FullScreenAdManager.getInstance().getAdLevel();
            } else {
                // Applies only when today's flag is not yet stored, state is still 0, the ad
                // isSupportFUC and its cp is not "local_api_ad". It then gets state 1 and
                // isFromCache, and saving the flag stops any later ad today from qualifying.
                if (!AdLocalStore.isTodayFirstScreenRect() &&
                        adExtraInfo.adState == 0 && nativeAd2.isSupportFUC() && !"local_api_ad".equals(nativeAd2.commonParams().getCp())) {
                    adExtraInfo.adState = 1;
                    adExtraInfo.isFromCache = true;
                    AdLocalStore.saveTodayFirstScreenIsRect();
                }
                //全屏条件判断
                int clickMode = FullScreenChecker.getFullScreenMode(adItemView.renderResponse(), false);
                // Only mode 1 from the checker overwrites the state, together with the current
                // level. Any other mode keeps whatever state was set above.
                if (clickMode == 1) {
                    adExtraInfo.adState = clickMode;
                    adExtraInfo.adLevel = FullScreenAdManager.getInstance().getAdLevel();
                }
            }
        }
        adExtraInfo.mediaType = AdSdk.getCoinBalance();

        String dataInfo3 = ("processFullScreen clickMode: " + adExtraInfo.adState);

        // This hides the controller's current adView, which may differ from the adItemView passed
        // in.
        if (adExtraInfo.adState == 2) {
            //设置为不可见
            adView.setAdVisible(false, 0);
        }
    }


    /**
     * 从缓存列中移除
     */
    private void removeFromCache(@NonNull AdViewHost adItemView) {
        // Special views are kept in cachedViews and all others in adViews. Removing the view from
        // its list stops findReadyView from returning it again.
        if (adItemView.isSpecialView()) {
            cachedViews.remove(adItemView);
        } else {
            adViews.remove(adItemView);
        }
    }

    /**
     * 注册交互
     *
     * @param adItemView 广告素材信息
     */
    private void registerInteraction(AdItemView adItemView) {
        // Forwards click, close, exposure and error events to the controller's listener. onAdShown
        // hands this listener to AdResponseHelper, and the download and load callbacks do nothing.
        AdListener2 adListener = new AdListener2() {


            @Override
            public void onAdShown() {
                AdResponseHelper.handleListener(this);
            }

            @Override
            public void onStartDownload() {

            }

            @Override
            public void onDownloadTipsDialogShow() {

            }

            @Override
            public void onDownloadTipsDialogDismiss() {

            }

            @Override
            public void onAdLoaded(AdWrapper nativeAd2) {

            }

            @Override
            public void onAdClick(AdWrapper nativeAd2) {
                // A click ends the immediate-use state before the event is forwarded.
                immUseActive = false;
                listener.onAdClick(nativeAd2);
            }

            @Override
            public void onAdClose(AdWrapper nativeAd2) {
                listener.onAdClose();
            }

            @Override
            public void onAdExposed(AdWrapper responseAds) {
                listener.onAdExposed();
            }

            @Override
            public void onAdError(int code, String msg) {
                listener.onError(code, msg);
            }


        };
        adItemView.registerViewForInteraction(adListener);
        adItemView.viewAppear();
    }

    /**
     * 应用显示模式
     */
    private void applyDisplayMode() {
        // With no current view there is nothing to adjust.
        TemplateAdContract currentResponse = getCurrentResponse();
        if (currentResponse == null) {
            return;
        }
        AdExtraInfo extra = currentResponse.commonParams().getExtra();
        //判断全屏状态
        if (extra.adState == 2) {
            // A current ad in state 2 gets clickCount 2, unless the manager's daily limit is 0.
            if (FullScreenAdManager.getInstance().getDailyLimit() != 0) {
                extra.clickCount = 2;
            }
        }
    }

    /**
     * 获取可用广告视图
     *
     * @return 可用视图
     */
    private AdViewHost findReadyView() {
        // Searches cachedViews first, then adViews, and returns the first view whose state is 1.
        // Example: cachedViews [state 0] and adViews [state 0, state 1] return the second adViews
        // entry. Returns null if nothing is ready.
        for (int i = 0; i < cachedViews.size(); i++) {
            AdViewHost adViewHost = cachedViews.get(i);
            if (adViewHost.getState() == 1) {
                return adViewHost;
            }
        }
        //缓存列中未查询到，去在用列表中查找
        for (int i = 0; i < adViews.size(); i++) {
            AdViewHost adViewHost = adViews.get(i);
            if (adViewHost.getState() == 1) {
                return adViewHost;
            }
        }
        return null;
    }

    private TemplateAdContract getCurrentResponse() {
        if (adView == null) {
            return null;
        }
        return adView.renderResponse();
    }

    private void onNativeViewCreated(AdItemView nativeView) {
        // Appending to adViews makes the view a candidate for findReadyView once its state is 1.
        // The ready code is then emitted.
        adViews.add(nativeView);
        notifyAdReady();
    }

    private void notifyLoadFailed() {
        if (emitter != null) {
            emitter.emit(new AdResponse(6));
        }
    }

    /**
     * 广告准备完成
     */
    private void notifyAdReady() {
        if (emitter != null) {
            emitter.emit(new AdResponse(1));
        }
    }

    /**
     * Covers the current view and every entry in adViews. Views held only in cachedViews or
     * viewPool are not reset.
     */
    public void resetAllFullState() {
        if (adView != null) {
            adView.resetFullState();
        }
        for (AdViewHost adViewHost : adViews) {
            adViewHost.resetFullState();
        }
    }

    public void setEmitter(AdContent emitter) {
        this.emitter = emitter;
    }

    @Override
    public void onAdLoad(List<TemplateAdContract> responseAds) {
        listener.onAdWillShow();
        boolean showLog = AdManager2.getInstance().getPlatformConfig().isDebug();
        if (showLog) {
            String countInfo = "获取广告数量: " + responseAds.size();
        }
        StringBuilder msg = new StringBuilder();
        // Builds "cp,placeId" pairs joined by "|". For example, two ads give "a,10|b,20".
        for (int i = 0; i < responseAds.size(); i++) {
            TemplateAdContract responseAd = responseAds.get(i);
            AdConfig2 adConfig = responseAd.commonParams().getSlot().adContentItem.config;
            if (i != 0) {
                msg.append("|");
            }
            msg.append(responseAd.commonParams().getCp());
            msg.append(",");
            msg.append(adConfig.placeId);
        }

        // The flag is recomputed from this load's first ad only. Any later ads in the list are not
        // turned into views.
        immUseActive = false;
        TemplateAdContract templateAds = responseAds.get(0);
        if (templateAds instanceof NativeAd2) {
            if (templateAds.isReserved() && templateAds.isImmUse()) {
                //预约立即有效
                immUseActive = true;
            }
            // In landscape the layout is remapped, 1000 to 1003 and 1002 to 1004. Any other layout
            // is kept.
            boolean isLandscape = activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
            if (isLandscape) {
                int layout = templateAds.getLayout();
                if (layout == 1000) {
                    templateAds.setLayout(1003);
                } else if (layout == 1002) {
                    templateAds.setLayout(1004);
                }
            }
            ((NativeAd2) templateAds).createNativeView(activity, adItemView -> onNativeViewCreated(adItemView));
        }
    }

    public void onViewAppear() {
        if (adView == null) {
            return;
        }
        adView.viewAppear();
    }

    public void onViewWillAppear() {
        if (adView == null) {
            return;
        }
        adView.viewWillAppear();
    }

    public void onViewDisappear() {
        if (adView == null) {
            return;
        }
        // The view is marked as shown before it is told it will disappear.
        adView.setShowed(true);
        adView.viewWillDisappear();
    }

    @Override
    public void onAdError2(int code, String message) {
        // The listener sees the error first, then the emitter receives code 6.
        listener.onError(code, message);
        notifyLoadFailed();
    }

    @Override
    public void onAdShow(Context context) {
        //检测横竖屏，切换广告位
        boolean isLandscape = context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        if (isLandscape) {
            //横屏
            requestBuilder.setSiteId(92);
            setSession(landscapeAdManager);
        } else {
            //竖屏
            requestBuilder.setSiteId(PORTRAIT_SITE_ID);
            setSession(portraitAdManager);
        }
    }

    @Override
    public void onAdClick2() {

    }

    @Override
    public void showAd(Context context, boolean preLoadConfig, boolean onlyRedirect) {
        boolean showLog = AdManager2.getInstance().getPlatformConfig().isDebug();
        if (showLog) {
            String redirectInfo = "Screen广告重定向到广告池666: " + session;
        }
        // A redirect-only call stops here without loading. preLoadConfig is not read in this
        // method.
        if (onlyRedirect) {
            return;
        }
        //开始请求
        session.loadSlot(context, requestBuilder.build(), false, this);
    }

    @Override
    public void attachActivity(Activity activity) {
        // The base attach runs first. If either loader is missing, no request is made.
        super.attachActivity(activity);
        if (portraitAdManager == null || landscapeAdManager == null) {
            return;
        }
        //立即请求一个广告
        boolean showLog = AdManager2.getInstance().getPlatformConfig().isDebug();
        if (showLog) {
            String requestInfo = "短剧开始请求广告，广告位: " + siteId + " manager: " + session
                    + " bean: " + session.currentConfig + " beanNew: " + session.pendingConfig;
        }

        // Repeats the orientation choice from onAdShow so the very first request targets the right
        // site and loader.
        boolean isLandscape = activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        if (isLandscape) {
            //横屏
            requestBuilder.setSiteId(92);
            setSession(landscapeAdManager);
        } else {
            //竖屏
            requestBuilder.setSiteId(PORTRAIT_SITE_ID);
            setSession(portraitAdManager);
        }
        AdRequest2 adRequest = requestBuilder.build();
        // The session start is reported with the same key and site that loadSlot receives, and
        // this controller is passed to loadSlot as the callback.
        AdReporter.reportSessionStart(adRequest.requestKey, adRequest.siteId);
        session.loadSlot(activity, adRequest, false, this);
    }

    @Override
    public void release() {
        super.release();
        immUseActive = false;
        // Both shared loaders are cleared and reset. session is cleared again as well, since it
        // refers to one of them.
        portraitAdManager.clearConfigs();
        portraitAdManager.reset();
        landscapeAdManager.clearConfigs();
        landscapeAdManager.reset();
        session.clearConfigs();
        //清除广告
        adView = null;
        //清除广告池中的广告
        for (AdViewHost adViewHost : viewPool) {
            if (adViewHost != null) {
                adViewHost.onDestroy();
            }
        }
        viewPool.clear();
    }


    public int getAdType() {
        // Returns 0 when there is no session or it has no current config.
        if (session != null && session.currentConfig != null) {
            return session.currentConfig.getAdType();
        }
        return 0;
    }


    public void requestAdWithDefault(int defValue, final IntegerTask emitter) {
        // This goes through the loader that matches the current session and slot.
        BaseAdManager<? extends AdWrapper> loader = session == landscapeAdManager ? landscapeAdManager : portraitAdManager;
        // defValue and the task go unchanged to requestPriority, together with a fresh build of
        // the current request.
        loader.requestPriority(defValue, requestBuilder.build(), emitter);
    }

    public boolean isFullScreenAd() {
        // A group view answers through isSpecialView. Any other view counts as full screen only
        // when its ad's state is 2.
        if (adView instanceof AdGroupView) {
            return ((AdGroupView) adView).isSpecialView();
        }
        TemplateAdContract currentResponse = getCurrentResponse();
        if (currentResponse == null) {
            return false;
        }
        return currentResponse.commonParams().getExtra().adState == 2;
    }

    public void showAdInContainer(FrameLayout adContainer, AdContent emitter, boolean inMain) {
        boolean showLog = AdManager2.getInstance().getPlatformConfig().isDebug();
        if (showLog) {
            String selectInfo = "选择短剧插页广告: " + adView + " 广告状态: " + (adView != null ? adView.getState() == 1 : "123");
        }
        // A current view that is already in state 1 stays in place, and the container is left
        // untouched.
        if (adView != null && adView.getState() == 1) {
            return;
        }
        this.adContainer = adContainer;
        //找出可用的广告
        AdViewHost finalAdView = findReadyView();

        //清除容器中的视图
        adContainer.removeAllViews();

        //广告池达到两个时，移除最早的一个
        if (viewPool.size() >= 2) {
            AdViewHost header = viewPool.poll();
            if (header != null) {
                header.onDestroy();
            }
        }

        if (finalAdView == null) {
            adView = null;
            return;
        }
        adView = finalAdView;
        //添加到可用列表中 目的释放
        viewPool.add(finalAdView);
        // Taking the view out of its cache list stops the next call from reusing it.
        removeFromCache(finalAdView);
        isFullScreenAd();
        finalAdView.addToParent(adContainer);
        finalAdView.updateTheme(skinTheme);
        //处理点击数
        applyDisplayMode();

        //触发广告出现
        onViewWillAppear();
        if (adView instanceof AdItemView) {
            TemplateAdContract templateAd = adView.renderResponse();
            // Only a main placement sets sortIndex to 1.
            if (templateAd != null && inMain) {
                AdExtraInfo extraInfo = templateAd.commonParams().getExtra();
                extraInfo.sortIndex = 1;
            }
            registerInteraction((AdItemView) adView);
        }
        // Code 2 is emitted only after a view has been placed, since a missing view returns
        // earlier.
        if (emitter != null) {
            emitter.emit(new AdResponse(2));
        }
    }

}
