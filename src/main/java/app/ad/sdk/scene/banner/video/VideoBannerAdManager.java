/*
 * Shows a refreshing video banner for site 90. attachActivity asks the shared loader for ads, and
 * onAdLoad renders the first one either as a native view or as a template view. bindAdView then
 * places that view in the screen's container on the main thread. The container arrives through
 * setAdParent, and an optional AdContent emitter from setEmitter receives numeric completion
 * codes. The banner's BannerAdListener hears will-show, error, exposure, click and close events.
 * The refresh interval is read from the ad, its slot or the loader's config, and both
 * updateRefreshTime and getRefreshTime keep it at least minRefreshTime.
 */
package app.ad.sdk.scene.banner.video;

import android.app.Activity;
import android.content.Context;
import android.widget.FrameLayout;

import com.zenvorio.ad.base.AdResponse;
import com.evveza.common.YYHandler;
import com.evveza.common.YYLog;

import java.lang.ref.WeakReference;
import java.util.List;

import app.config2.AdManager2;
import ad.sdk.config.AdConfig2;
import ad.core2.AdController;
import ad.core2.AdRequest2;
import ad.core.banner.BannerAdListener;
import app.ad.manager.AdLoaderRegistry;
import app.ad.manager.BaseAdManager;
import ad.callback.AdWrapper;
import ad.error.model.AdExtraInfo;
import ad.error.model.AdResponseHelper;
import ad.nativead.model.template.TemplateAdContract;
import ad.sdk.model.view.base.NativeAd2;
import app.ad.view.AdViewHost;
import ad.base.view.AdItemView;
import app.ad.template.TemplateAdListener;
import app.ad.view.template.NativeAdListenerHolder;
import app.ad.view.template.NativeAdView2;
import app.fullscreen.FullScreenAdManager;
import app.ad.log.AdReporter;
import app.ad.banner.view.NativeAdViewBase;
import lib.app.ad.render.emit.AdContent;

public class VideoBannerAdManager extends AdController<TemplateAdContract, BannerAdListener> {
        public final String tag = "YYVideoBannerAdManager";
        /**
         * The loader shared through the registry for site 90; the constructor and onAdShow both
         * install it as the session.
         */
        public BaseAdManager<? extends AdWrapper> adSource;

        public int minRefreshTime = 5;
        public int refreshTime = 5;

        public WeakReference<FrameLayout> adParent;
        public AdContent emitter;
        /**
         * The ad most recently bound; it is destroyed when another ad replaces it or on release.
         */
        private AdWrapper currentResponse;

        public VideoBannerAdManager(int bookId, int chapterId) {
            super(90, bookId, chapterId);
            this.adSource = AdLoaderRegistry.getInstance().getOrCreateLoader(90, ad.banner.video.pool.VideoBannerAdManager.class);
            // Configs are cleared only while the loader reports neither an ad load nor a config
            // load in progress, so a load already under way keeps the configs it is using.
            if (!adSource.loadingAd && !adSource.configLoading) {
                adSource.clearConfigs();
            }
            setSession(adSource);

            requestBuilder = new AdRequest2.AdRequestBuilder()
                    .setSiteId(siteId)
                    .setBookId(bookId)
                    .setChapterId(chapterId)
                    .setOriginId(siteId)
                    .setExtra("");
        }

        /**
         * 更新间隔时间
         */
        private void updateRefreshTime(TemplateAdContract response) {
            // 优先使用广告返回的配置
            int viewCount = response.commonParams().getExtra().viewCount;
            YYLog.logE(tag, "getExtra().refreshTime：" + viewCount);
            // Fallback chain, tested against the literal 5 rather than minRefreshTime: viewCount 0
            // with slot time 12 gives 12. Slot time 3 with loader refreshTime 2 gives 2, which the
            // clamp below raises to 5.
            if (viewCount < 5) {
                viewCount = response.commonParams().getSlot().adContentItem.config.time;
                YYLog.logE(tag, "代码位配置刷新时长：" + viewCount);
            }

            // The loader-config step is skipped when the loader has no current config.
            if (adSource.currentConfig != null && viewCount < 5) {
                viewCount = adSource.currentConfig.config.refreshTime;
            }

            refreshTime = viewCount < minRefreshTime ? minRefreshTime : viewCount;
            YYLog.logE(tag, "最终使用的刷新时长：" + refreshTime);
        }

        /**
         * 设置点击事件
         */
        private void bindInteraction(AdItemView adView) {
            adView.registerViewForInteraction(interactionListener());
        }

        /** The card's answers to the ad's interactions: a native view registers it, a template ad takes it. */
        private TemplateAdListener interactionListener() {
            // A new listener object is created on each call, so the native view and the template
            // ad each receive their own.
            return new TemplateAdListener() {
                @Override
                public void onAdLoaded(AdWrapper ad) {

                }

                @Override
                public void onAdError(int code, String message) {
                    listener.onError(code, message);
                }

                @Override
                public void onAdShown() {
                    // The helper receives this listener object itself, not the ad.
                    AdResponseHelper.handleListener(this);
                }

                @Override
                public void onAdExposed(AdWrapper ad) {
                    listener.onAdExposed();
                }

                @Override
                public void onAdClick(AdWrapper ad) {
                    listener.onAdClick(ad);
                }

                @Override
                public void onAdClose(AdWrapper ad) {
                    listener.onAdClose();
                    if (emitter != null) {
                        // Closing completes the emitter with code 3 but keeps it, unlike the
                        // failure path.
                        emitter.complete(new AdResponse(3));
                    }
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
            };
        }

        /**
         * 按广告状态与全屏广告配置调整附加参数
         */
        private void applyRenderConfig() {
            AdWrapper ad = getCurrentResponse();
            if (ad == null) {
                return;
            }
            AdExtraInfo extra = ad.commonParams().getExtra();
            int adState = extra.adState;
            // Only when adState is 2 and the full-screen daily limit is nonzero does clickCount on
            // the shown ad's extra become 2; otherwise the extra is left untouched.
            if (adState == 2) {
                int limit = FullScreenAdManager.getInstance().getDailyLimit();
                if (limit != 0) {
                    extra.clickCount = 2;
                }
            }
        }

        /**
         * 获取当前广告响应
         */
        private TemplateAdContract getCurrentResponse() {
            // Null before the first bindAdView and after release, in which case applyRenderConfig
            // does nothing.
            if (adView == null) {
                return null;
            }
            return adView.renderResponse();
        }

        /**
         * 展示原生广告视图
         */
        private void onNativeViewReady(TemplateAdContract response, AdItemView itemView) {
            // adParent must have been set before rendering, otherwise get() is called on null. A
            // collected parent yields null, and bindAdView then returns early. The pool hands the
            // ad over on its own thread; the view joins the screen's container on the main one.
            YYHandler.getInstance().runOnUi(() -> bindAdView(adParent.get(), itemView, response));
        }

        /**
         * 展示模板广告视图
         */
        private void onTemplateViewReady(TemplateAdContract response, NativeAdListenerHolder listenerHolder) {
            // Same main-thread handoff as the native path, with the listener holder as the view
            // host.
            YYHandler.getInstance().runOnUi(() -> bindAdView(adParent.get(), listenerHolder, response));
        }

        /**
         * 广告失败
         */
        private void notifyFailed() {
            if (emitter != null) {
                emitter.complete(new AdResponse(6));
                // The emitter is dropped so a failure completes it at most once; a later bind or
                // close then has no emitter to complete.
                emitter = null;
            }
        }

        private void notifyDismissed() {
            if (emitter != null) {
                emitter.complete(new AdResponse(1));
                emitter = null;
            }
        }

        /****************************************外部调用********************************************/
        public void setAdParent(WeakReference<FrameLayout> adParent) {
            this.adParent = adParent;
        }

        public void setEmitter(AdContent emitter) {
            this.emitter = emitter;
        }

        public void bindAdView(FrameLayout adParent, AdViewHost adView, TemplateAdContract response) {
            if (adParent == null) {
                return;
            }
            // The outgoing ad is destroyed before the new one is stored, so the loader holds at
            // most one live banner.
            if (currentResponse != null) {
                currentResponse.destroy();
            }
            currentResponse = response;

            if (AdManager2.getInstance().getPlatformConfig().isDebugMode()) {
                String debugText = "选择短剧Banner广告: " + this.adView + " 广告状态: " + (this.adView != null ? this.adView.getState() == 1 : "123");
            }

            // adView must be assigned before onViewWillAppear, which returns early on null.
            // applyRenderConfig also reads the response from this field.
            this.adView = adView;
            onViewWillAppear();
            // a template ad reports its exposure once on screen, so it has the card's listener before it is placed
            if (this.adView instanceof NativeAdView2) {
                ((NativeAdView2<?>) this.adView).setNativeListener(interactionListener());
            }
            // Emptying the container first leaves this banner as its only child.
            adParent.removeAllViews();
            this.adView.addToParent(adParent);
            this.adView.updateTheme(6);
            if (this.adView instanceof NativeAdViewBase) {
                ((NativeAdViewBase) this.adView).refreshUI();
            }
            // Runs after the view is placed, so getCurrentResponse sees the newly bound ad.
            applyRenderConfig();
            if (this.adView instanceof AdItemView) {
                AdItemView adView2 = (AdItemView) this.adView;
                // Only AdItemView hosts register for interaction here; template views already
                // received the listener through setNativeListener.
                bindInteraction(adView2);
            }
            if (emitter != null) {
                // Success completes the emitter with code 2 without clearing it, so a later close
                // can still send code 3.
                emitter.complete(new AdResponse(2));
            }
        }

        @Override
        public void onAdLoad(List<TemplateAdContract> responses) {
            // The listener hears will-show before any response is examined.
            listener.onAdWillShow();
            if (AdManager2.getInstance().getPlatformConfig().isDebugMode()) {
                String debugText = "获取广告数量: " + responses.size();
            }
            StringBuilder adPosStr = new StringBuilder();
            for (int i = 0; i < responses.size(); i++) {
                TemplateAdContract nativeAdResponse = responses.get(i);
                AdConfig2 adConfig = nativeAdResponse.commonParams().getSlot().adContentItem.config;
                if (i != 0) {
                    adPosStr.append("|");
                }
                adPosStr.append(nativeAdResponse.commonParams().getCp());
                adPosStr.append(",");
                adPosStr.append(adConfig.position);
            }

            // Only the first response is rendered. A response matching neither branch below
            // renders nothing and triggers no error callback.
            TemplateAdContract response = responses.get(0);
            if (response instanceof NativeAd2) {
                // The refresh interval is updated before rendering, so getRefreshTime reflects
                // this ad even while its view is still being created.
                updateRefreshTime(response);
                ((NativeAd2) response).createNativeView(activity, itemView -> onNativeViewReady(response, itemView));
            } else if (response instanceof app.ad.template.TemplateAdContract) {
                updateRefreshTime(response);
                ((app.ad.template.TemplateAdContract) response).loadNativeAdView(activity, listenerHolder -> onTemplateViewReady(response, listenerHolder));
            }
        }

        public void onShow() {
            if (adView == null) {
                return;
            }
            adView.setShowed(true);
            adView.viewWillDisappear();
        }

        @Override
        public void onAdError2(int code, String message) {
            listener.onError(code, message);
            // The listener hears the error before the emitter is completed with the failure code.
            notifyFailed();
        }

        @Override
        public void onAdShow(Context context) {
            // Restores the shared loader as the session and site 90 on the builder, so the next
            // attachActivity requests this site.
            setSession(adSource);
            requestBuilder.setSiteId(90);
        }

        @Override
        public void showAd(Context context, boolean preLoadConfig, boolean onlyRedirect) {
            AdManager2.getInstance().getPlatformConfig().isDebugMode();
        }

        @Override
        public void attachActivity(Activity activity) {
            super.attachActivity(activity);

            if (AdManager2.getInstance().getPlatformConfig().isDebugMode()) {
                String debugText = "短剧开始请求广告，广告位: " + siteId;
            }

            // The shared loader's pending load is triggered only when the current session is a
            // different loader for another site.
            if (session.siteId != adSource.siteId) {
                adSource.loadPendingAd();
            }

            AdRequest2 request = requestBuilder.build();
            AdReporter.reportSessionStart(request.requestKey, request.siteId);
            session.loadSlot(activity, request, false, this);
        }

        @Override
        public void release() {
            super.release();
            // Clears the configs of both the shared loader and the session, then resets the
            // loader, so the next manager starts without a cached config.
            if (adSource != null) {
                adSource.clearConfigs();
                session.clearConfigs();
                adSource.reset();
            }
            adView = null;
            // The shown ad is destroyed after super.release and the view reference are dropped.
            if (currentResponse != null) {
                currentResponse.destroy();
                currentResponse = null;
            }
        }

        public void resetFullStates() {
            if (adView != null) {
                adView.resetFullState();
            }
            // Views held in the inherited adViews list are reset as well as the current one.
            for (AdViewHost adV : adViews) {
                adV.resetFullState();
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

        /**
         * 获取刷新时间
         */
        public int getRefreshTime() {
            // A refreshTime still at the floor is re-read from config. With loader refreshTime 3
            // and session refreshTime 8, 3 is at most 5, so 8 is used. If both give 3, the clamp
            // below returns 5.
            if (refreshTime == minRefreshTime) {
                if (adSource.currentConfig != null) {
                    refreshTime = adSource.currentConfig.config.refreshTime;
                }
                if (refreshTime <= minRefreshTime && this.session.currentConfig != null) {
                    refreshTime = this.session.currentConfig.config.refreshTime;
                }
            }
            if (refreshTime < minRefreshTime) {
                refreshTime = minRefreshTime;
            }
            return refreshTime;
        }

        @Override
        public void onAdClick2() {
        }
    }
