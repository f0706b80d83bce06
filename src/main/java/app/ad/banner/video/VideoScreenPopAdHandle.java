/*
 * Drives a pop-up ad over video screens. It picks a loader session by screen orientation, loads
 * ads through it, turns the first loaded native ad into a view, and places ready views into a
 * container on request. The constructor fetches a portrait and a landscape loader from
 * AdLoaderRegistry. onAdShow, showAd and attachActivity then switch the shared session and the
 * request builder's site id between those two and a redirect loader. Loaded views collect in
 * adViews and signal AdResponse(1) through the emitter, and showInPage moves the first ready view
 * into the container, keeping recently shown hosts in adQueue so release can destroy them.
 */
package app.ad.banner.video;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.zenvorio.ad.base.AdResponse;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

import app.config2.AdManager2;
import ad.sdk.AdSdk;
import ad.core2.AdController;
import ad.core2.AdRequest2;
import ad.core.banner.BannerAdListener;
import app.ad.manager.AdLoaderRegistry;
import app.ad.manager.BaseAdManager;
import ad.callback.AdWrapper;
import ad.error.model.AdExtraInfo;
import ad.error.model.AdListener2;
import ad.error.model.AdResponseHelper;
import ad.nativead.model.template.TemplateAdContract;
import ad.sdk.model.view.base.NativeAd2;
import app.ad.view.AdViewHost;
import ad.base.view.AdItemView;
import app.fullscreen.FullScreenAdManager;
import app.ad.log.AdReporter;
import app.ad.check.RewardAndInsertPool;
import lib.app.ad.render.emit.AdContent;
import app.task.chain.IntegerTask;

public class VideoScreenPopAdHandle extends AdController<AdWrapper, BannerAdListener> {

    public final String tag = "VideoScreenPopAdHandle";
    public FrameLayout adContainer;
    public AdContent emitter;

    /**
     * Holds the hosts that showInPage has put on screen, oldest first; showInPage keeps it at two
     * entries by destroying the oldest before adding a new one.
     */
    public Queue<AdViewHost> adQueue = new LinkedList<>();
    public BaseAdManager<? extends AdWrapper> landscapeManager;
    public BaseAdManager<? extends AdWrapper> portraitManager;
    /**
     * Set only by showAd to the redirect loader and cleared by onAdShow; while it is set,
     * attachActivity uses it in portrait instead of portraitManager.
     */
    public BaseAdManager<? extends AdWrapper> activeManager;

    public VideoScreenPopAdHandle(int bookId, int chapterId) {
        super(91, bookId, chapterId);
        portraitManager = AdLoaderRegistry.getInstance().getOrCreateLoader(91, RewardAndInsertPool.class);
        landscapeManager = AdLoaderRegistry.getInstance().getOrCreateLoader(93, RewardAndInsertPool.class);

        String s2 = "YYVideoScreenAdHandle 222 portraitAdManager.isLoadingAd: " + portraitManager.loadingAd +
                " portraitAdManager.loadingConfig: " + portraitManager.configLoading
                + " landspaceAdManager.isLoadingAd: " + landscapeManager.loadingAd +
                " landspaceAdManager.loadingConfig: " + landscapeManager.configLoading;
        // Configs are dropped only when a loader is neither loading an ad nor loading config, so a
        // load already running on that loader is not disturbed.
        if (!portraitManager.loadingAd && !portraitManager.configLoading) {
            portraitManager.clearConfigs();
        }
        if (!landscapeManager.loadingAd && !landscapeManager.configLoading) {
            landscapeManager.clearConfigs();
        }

        // Starts on the portrait session; the orientation checks in onAdShow and attachActivity
        // choose the real session later.
        setSession(portraitManager);
        requestBuilder = new AdRequest2.AdRequestBuilder()
                .setSiteId(siteId)
                .setBookId(this.bookId)
                .setChapterId(this.chapterId)
                .setOriginId(siteId)
                .setExtra("");

    }

    /**
     * Goes through the loader that matches the current orientation's session and slot.
     */
    public void fetchAd(int defValue, IntegerTask emitter) {
        (session == landscapeManager ? landscapeManager : portraitManager).requestPriority(defValue, requestBuilder.build(), emitter);
    }

    /**
     * Forwards click, exposure, close and error events of a shown view to this handler's listener;
     * the download callbacks and onAdLoaded do nothing.
     */
    private void bindViewListener(AdItemView view) {
        view.registerViewForInteraction(new AdListener2() {
            @Override
            public void onAdClick(AdWrapper response) {
                listener.onAdClick(response);

            }

            @Override
            public void onAdExposed(AdWrapper response) {
                listener.onAdExposed();
            }

            @Override
            public void onAdClose(AdWrapper response) {
                listener.onAdClose();
            }

            @Override
            public void onDownloadTipsDialogShow() {
            }

            @Override
            public void onDownloadTipsDialogDismiss() {
            }

            @Override
            public void onStartDownload() {

            }

            @Override
            public void onAdError(int code, String message) {
                listener.onError(code, message);
            }

            @Override
            public void onAdShown() {
                // Shown events go to AdResponseHelper with this listener object rather than to the
                // handler's listener.
                AdResponseHelper.handleListener(this);
            }

            @Override
            public void onAdLoaded(AdWrapper response) {

            }
        });
    }

    public void setEmitter(AdContent emitter) {
        this.emitter = emitter;
    }

    /**
     * 从待展示列表中移除视图
     */
    private void removeAdView(@NonNull AdViewHost view) {
        adViews.remove(view);
    }

    /**
     * Sets clickCount to 2 on the current response's extra when its adState is 2 and
     * FullScreenAdManager reports a non-zero daily limit; nothing changes when no view or response
     * is current.
     */
    private void adjustExtra() {
        TemplateAdContract response = getCurrentResponse();
        if (null == response) {
            return;
        }
        AdExtraInfo extra = response.commonParams().getExtra();
        if (extra.adState == 2 && 0 != FullScreenAdManager.getInstance().getDailyLimit()) {
            extra.clickCount = 2;
        }
    }

    /**
     * 获取第一个有广告的视图
     */
    private AdViewHost findReadyAd() {
        // Scans adViews in insertion order and returns the first view in state 1, the same state
        // value showInPage checks on the current view; returns null when none matches.
        for (int i = 0; i < adViews.size(); i++) {
            AdViewHost adView = adViews.get(i);
            if (adView.getState() == 1) {
                return adView;
            }
        }
        return null;
    }

    /**
     * 获取当前广告视图的广告数据
     */
    private TemplateAdContract getCurrentResponse() {
        if (adView == null) {
            return null;
        }
        return adView.renderResponse();
    }

    @Override
    public void onAdLoad(List<AdWrapper> responses) {
        // The listener hears onAdWillShow before any copy is made, even when no native view
        // results.
        listener.onAdWillShow();
        if (AdManager2.getInstance().getPlatformConfig().isDebug()) {
            String log = "获取广告数量: " + responses.size();
        }
        final List<AdWrapper> adList = new ArrayList<>();
        for (AdWrapper response : responses) {
            // Each response is copied through the SDK factory. retryCount is always carried over,
            // while loadTimes and the real eCPM are carried only when loadTimes is non-zero, so a
            // zero leaves the copy's own values.
            final AdWrapper copy = AdSdk.getSdkController().getFactory().copy(response);
            copy.commonParams().getExtra().retryCount = response.commonParams().getExtra().retryCount;
            if (response.commonParams().getExtra().loadTimes != 0) {
                copy.commonParams().getExtra().loadTimes = response.commonParams().getExtra().loadTimes;
                copy.commonParams().setRealEcpm(response.commonParams().getRealEcpm());
            }
            adList.add(copy);
        }
        // Only the first copy is rendered, and only when it is a NativeAd2; any other type
        // produces no view and no emitter signal.
        TemplateAdContract currentResponse = (TemplateAdContract) adList.get(0);
        if (currentResponse instanceof NativeAd2) {
            currentResponse.setLayout(1005);
            final int currentOrientation = activity.getResources().getConfiguration().orientation;
            if (currentOrientation == Configuration.ORIENTATION_LANDSCAPE) {
                int layout = currentResponse.getLayout();
                if (layout == 1000) {
                    currentResponse.setLayout(1003);
                } else if (layout == 1002) {
                    currentResponse.setLayout(1004);
                }
            }
            ((NativeAd2) currentResponse).createNativeView(activity, adView -> {
                addNativeView(adView);
            });
        }

    }


    /**
     * 列表中添加页面广告
     */
    private void addNativeView(AdItemView view) {
        // Added views wait in adViews until showInPage picks the first ready one and removes it.
        adViews.add(view);
        notifyReady();
    }

    /**
     * 通知加载失败
     */
    private void notifyLoadFailed() {
        // The pool is released before emitter is told that loading failed (AdResponse 6).
        AdManager2.getInstance().getAdMovie().getPool().release();
        if (null != emitter) {
            emitter.complete(new AdResponse(6));
        }
    }

    private void notifyReady() {
        if (null != emitter) {
            emitter.complete(new AdResponse(1));
        }
    }

    /**
     * 标记当前广告已展示并隐藏
     */
    public void markShowedAndHide() {
        // Does nothing without a current view; otherwise flags the view as shown and sends it the
        // disappear callback.
        if (null == adView) {
            return;
        }
        adView.setShowed(true);
        adView.viewWillDisappear();
    }

    @Override
    public void onAdError2(int code, String message) {
        // The listener hears the error before notifyLoadFailed runs.
        listener.onError(code, message);
        notifyLoadFailed();

    }


    @Override
    public void onAdShow(Context context) {
        // Clearing activeManager undoes an earlier showAd redirect, so the next portrait
        // attachActivity uses portraitManager again. Landscape selects site id 93 and the
        // landscape loader; anything else selects 91 and the portrait loader.
        activeManager = null;
        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            requestBuilder.setSiteId(93);
            setSession(landscapeManager);
        } else {
            requestBuilder.setSiteId(91);
            setSession(portraitManager);
        }
    }

    @Override
    public void showAd(Context context, boolean preLoadConfig, boolean onlyRedirect) {
        if (AdManager2.getInstance().getPlatformConfig().isDebug()) {
            String log = "Screen广告重定向到广告池666: " + session;
        }
        // Redirects the session to the loader for id 667 and remembers it in activeManager. With
        // onlyRedirect the switch happens without loading, and a later portrait attachActivity
        // loads through that loader.
        setSession(activeManager = AdLoaderRegistry.getInstance().getOrCreateLoader(667, RewardAndInsertPool.class));
        requestBuilder.setSiteId(91);

        if (onlyRedirect) {
            return;
        }
        session.loadSlot(context, requestBuilder.build(), false, this);
    }

    @Override
    public void attachActivity(Activity activity) {
        super.attachActivity(activity);
        // Nothing is loaded unless both loaders exist, although super.attachActivity has already
        // run.
        if (portraitManager == null || landscapeManager == null) return;
        if (AdManager2.getInstance().getPlatformConfig().isDebug()) {
            String log = "短剧开始请求广告，广告位: " + siteId + " manager: " + session + " bean: " + session.currentConfig
                    + " beanNew: " + session.pendingConfig;
        }
        // Landscape always uses the landscape loader and site id 93 and ignores activeManager.
        // Portrait uses site id 91, with the redirect loader if showAd set one; for example,
        // showAd followed by a portrait attachActivity loads through loader 667 with site id 91.
        if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            requestBuilder.setSiteId(93);
            setSession(landscapeManager);
        } else {
            requestBuilder.setSiteId(91);
            setSession(activeManager == null ? portraitManager : activeManager);
        }
        // The same built request is reported as a session start and then passed with this handler
        // to loadSlot, so both carry the same requestKey.
        AdRequest2 request = requestBuilder.build();
        AdReporter.reportSessionStart(request.requestKey, request.siteId);
        session.loadSlot(activity, request, false, this);
    }

    @Override
    public void release() {
        // Both loaders and the current session lose their configs and both loaders are reset; when
        // the session is one of the two loaders, its configs are cleared twice.
        super.release();
        portraitManager.clearConfigs();
        portraitManager.reset();
        landscapeManager.clearConfigs();
        landscapeManager.reset();
        session.clearConfigs();
        adView = null;
        // Null hosts in the queue are skipped; every other host is destroyed before the queue is
        // emptied.
        for (AdViewHost host : adQueue) {
            if (null != host) {
                host.onDestroy();
            }
        }
        adQueue.clear();
    }

    /**
     * 显示页面
     */
    public void showInPage(FrameLayout adContainer, AdContent emitter, boolean inMain) {
        if (AdManager2.getInstance().getPlatformConfig().isDebug()) {
            String log = "选择短剧插页广告: " + adView + " 广告状态: " + (adView != null ? adView.getState() == 1 : "123");
        }

        // A current view in state 1 is left in place, and the call returns without touching the
        // container or completing the emitter.
        if (adView != null && adView.getState() == 1) {
            return;
        }
        this.adContainer = adContainer;

        AdViewHost adView = findReadyAd();
        //这里主要是处理广告用完了清空视图
        adContainer.removeAllViews();
        // The queue holds at most two hosts, so with two present the oldest is destroyed first.
        // For example, queue [A, B] and showing C leaves [B, C] and destroys A. This runs even
        // when no ready view is found.
        if (adQueue.size() >= 2) {
            AdViewHost oldAdView = adQueue.poll();
            if (null != oldAdView) {
                oldAdView.onDestroy();
            }
        }
        // With no ready view, the container stays empty, the current view becomes null and the
        // emitter is not completed.
        if (null == adView) {
            this.adView = null;
            return;
        }
        this.adView = adView;
        // The chosen view moves from adViews to adQueue, so findReadyAd will not return it again.
        adQueue.add(adView);
        removeAdView(adView);
        this.adView.addToParent(adContainer);
        this.adView.updateTheme(skinTheme);
        // adjustExtra must run after this.adView is assigned, because it reads the current view's
        // response.
        adjustExtra();
        if (this.adView instanceof AdItemView) {
            AdWrapper currentResponse = this.adView.renderResponse();
            // sortIndex becomes 1 only when the page is the main one and the view has a response.
            if (currentResponse != null && inMain) {
                currentResponse.commonParams().getExtra().sortIndex = 1;
            }
            bindViewListener((AdItemView) this.adView);
        }
        // AdResponse(2) signals that a view was placed in the container.
        if (null != emitter) {
            emitter.complete(new AdResponse(2));
        }
    }

    @Override
    public void onAdClick2() {

    }

    /**
     * 显示后调用
     */
    public void onShow() {
        // onShow sends both appear callbacks in order, while onWillShow sends only viewWillAppear;
        // both do nothing without a current view.
        if (null == adView) {
            return;
        }
        adView.viewWillAppear();
        adView.viewAppear();
    }

    public void onWillShow() {
        if (null == adView) {
            return;
        }
        adView.viewWillAppear();
    }
}
