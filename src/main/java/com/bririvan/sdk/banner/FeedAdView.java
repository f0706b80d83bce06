/*
 * Builds, renders and drives an in-feed template ad. requestAd fetches one ad and wraps it in an
 * anonymous TemplateAdImpl that is handed to the caller; that object's startRender runs renderFeed
 * on the main thread. renderFeed inflates a layout chosen from the media options, binds the views,
 * wires the touch, shake, focus and layout listeners through setupListeners, and then loads either
 * a large image or a cached video before signalling render success. Two static maps keyed by a
 * per-response id record whether exposure and click have been reported, so each is reported once
 * per response. destroyFeedAd removes the listeners and those map entries, clears the shared
 * fields, and does its work at most once.
 */
package com.bririvan.sdk.banner;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bririvan.sdk.ads.R;
import com.bririvan.sdk.callback.InteractionAdCallback;
import com.bririvan.sdk.common.code.DMAdBiddingCode;
import com.bririvan.sdk.common.config.DMAdConfig;
import com.bririvan.sdk.common.proto.Config;
import com.bririvan.sdk.common.proto.DMAdsApi;
import com.bririvan.sdk.common.proto.UnionConfig;
import com.bririvan.sdk.common.proto.UnionTracker;
import com.bririvan.sdk.config3.ServiceLocator;
import com.bririvan.sdk.device.ImageLoader;
import com.bririvan.sdk.device.Logger;
import com.bririvan.sdk.device.ResourceUtils;
import com.bririvan.sdk.device.ViewUtils;
import com.bririvan.sdk.helper.AdHelper;
import com.bririvan.sdk.helper.InteractionHelper;
import com.bririvan.sdk.helper.SingleShakeSensor;
import com.bririvan.sdk.helper.TemplateVideoPlayer;
import com.bririvan.sdk.a0.VideoDownloader;
import com.bririvan.sdk.interaction.AdRequestInfo;
import com.bririvan.sdk.config4.AdConfig2;
import com.bririvan.sdk.net.AdEventReporter;
import com.bririvan.sdk.net.AdRequestBuilder;
import com.bririvan.sdk.platform.bean.ShakeInfo;
import com.bririvan.sdk.platform.interfaces.ad.DMTemplateAd;
import com.bririvan.sdk.platform.utils.OpenUtils;
import com.bririvan.sdk.render.TemplateAdImpl;
import com.bririvan.sdk.report.ErrorCodes;
import com.bririvan.sdk.request.AdRequestCallback;
import com.bririvan.sdk.tracking.AdInfo;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 信息流内嵌广告
 */
public class FeedAdView extends FocusAdLoader {

    /**
     * 信息流广告布局
     */
    public View rootView;

    /**
     * Root container of the inflated layout; it gets a touch listener with closeAction false, so a
     * tap on it counts as a plain click.
     */
    public LinearLayout feedLayout;

    /**
     * 广告的图标
     */
    public ImageView logoImageView;

    /**
     * 广告关闭
     */
    public ImageView closeImageView;

    /**
     * 广告来源
     */
    public TextView sourceTextView;

    /**
     * 广告的title
     */
    public TextView titleTextView;

    /**
     * 摇一摇
     */
    public ImageView shakeImageView;

    /**
     * 查看详情
     */
    public TextView seeDetailsTextView;

    /**
     * Looked up only in loadLargeImage, so it stays null when the creative is a video.
     */
    public ImageView mainImageView;

    /**
     * Stays 1 for the default left layout; createFeedView sets 2, 3 or 4 from the first matching
     * media option's tag id. The code here uses it only for logging.
     */
    public int layoutStyle = 1;

    /**
     * Set by requestAd; gets onInteractionAdLoaded on success and onInteractionAdReady with the
     * message on any failure.
     */
    public InteractionAdCallback feedCallback;
    /**
     * Template ad object handed to the caller; a new one is created for each non-null response,
     * and render success marks it ready with the root view.
     */
    public TemplateAdImpl renderer2;
    /**
     * Filled only through renderer2.setTemplateAdListener. While it is null, render, show and
     * click notifications are skipped.
     */
    public DMTemplateAd.AdListener templateAdListener;
    /**
     * Filled only through renderer2.setDislikeAdListener. Both close paths destroy the ad only
     * when it is non-null.
     */
    public DMTemplateAd.DislikeAdListener dislikeListener;
    /**
     * Exposure gate keyed by adUnitId: the entry is false after a response and is set true on the
     * first visible layout pass. Being static, it is shared by every instance.
     */
    public static Map<String, Boolean> responseCallbackFlags = new ConcurrentHashMap<>();
    /**
     * Click gate keyed by adUnitId: the entry is false after a response and is set true by the
     * first handleClick. isCallbackPending reads it.
     */
    public static Map<String, Boolean> responseClickFlags = new ConcurrentHashMap<>();
    /**
     * Makes destroyFeedAd run its cleanup only once, even when both dislike paths and
     * renderer2.destroy call it.
     */
    public boolean destroyed = false;

    /**
     * The config's code id becomes requestId. Template id 20005 is the same value used to pick the
     * view holder and to match media options.
     */
    public FeedAdView(Context context, DMAdConfig config) {
        super(context);
        this.context = context;
        this.config = config;
        this.requestId = config.getCodeId();
        this.tracker = new AdInfo();
        this.tracker.setDspId(UnionConfig.UnionDspId.UNION_DOMOB.getNumber());
        this.tracker.setCodeId(this.requestId);
        this.tracker.setTemplateId(20005);
    }

    /**
     * 通知信息流加载失败
     */
    public final void notifyFeedError(String msg) {
        // The error is passed to onInteractionAdReady along with the tracker; no separate failure
        // callback exists on this path.
        Logger.error("" + msg);
        if (this.feedCallback != null) {
            feedCallback.onInteractionAdReady(this.tracker, msg);
        }
    }

    /**
     * 页面曝光及设置事件监听
     */
    public final void setupListeners() {
        // Expects rootView and the child views to be bound already (renderFeed does this first).
        // Any exception in the wiring is only logged, which can leave some listeners unbound.
        try {
            adView = new AdRequestInfo();
            // showCount caps how many shakes onShake handles before it stops the sensor. loaded is
            // the click mode later handed to performClick.
            showCount = adViewHolder.getMaxShakeCount();
            loaded = adViewHolder.getClickMode();
            ImageLoader.loadShakeImage(context, shakeImageView, status);
            //开始交互
            int shakeSeed = adViewHolder.getShakeLevel();
            // A sensor is created only for status 1 or 3 with a positive shake level. Status 2
            // keeps the icon without a sensor; anything else hides it. For example, status 3 with
            // level 0 hides the icon, while status 2 with any level leaves it visible.
            if ((status != 1 && status != 3) || shakeSeed <= 0) {
                if (status != 2) {
                    Logger.error("多盟->信息流->关闭交互功能");
                    ViewUtils.hide(shakeImageView);
                }
            } else {
                // Only constructed here. resumeShake starts it at exposure, and onShake reports
                // each shake as a click.
                adInfo = new SingleShakeSensor(context, rootView, shakeSeed, "", (shakeStyle, changedPex, changePey) -> {
                    onShake(shakeStyle, changedPex, changePey);
                });
            }
            //焦点变化监听
            if (rootView != null) {
                // Kept in the shared field so releaseFeedListeners can remove it. Once that field
                // is cleared, onWindowFocusChanged ignores any further events.
                focusListener = (hasFocus) -> {
                    onWindowFocusChanged(hasFocus);
                };
                rootView.getViewTreeObserver().addOnWindowFocusChangeListener(focusListener);
            }
            //曝光处理
            rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    try {
                        //判断主布局是否为空或不可见
                        if (!ViewUtils.isVisible(rootView, "")) {
                            return;
                        }
                        // If the id is missing, for example after destroyFeedAd has removed it,
                        // nothing happens and the listener stays registered.
                        if (responseCallbackFlags != null && responseCallbackFlags.containsKey(adUnitId)) {
                            if (!responseCallbackFlags.get(adUnitId)) {
                                // The flag is set before the exposure work, so later layout passes
                                // for the same response skip straight to return.
                                responseCallbackFlags.put(adUnitId, true);
                                //移除监听,只处理一次曝光
                                rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                // focused is true only for video creatives. Video exposure builds
                                // the player with templateAdListener, while image exposure calls
                                // onAdShow directly.
                                if (focused) {
                                    // 播放视频
                                    renderer = new TemplateVideoPlayer(context, ad, rootView, cacheFile, cachePath, fileName, config != null ? config.isCloseVideoSound() : false, templateAdListener);
                                } else {
                                    if (templateAdListener != null) {
                                        templateAdListener.onAdShow();
                                    }
                                }
                                // 开启摇一摇
                                resumeShake();
                                // Impression uses startTime from the response, then tracker
                                // exposure, then binding exposure on adView, in that order.
                                AdEventReporter.reportImpression(context, startTime, ad, "");
                                reportExposure(context, tracker, "");
                                InteractionHelper.bindExposure(context, rootView, adView, "");
                                // With a non-null config whose isCloseViewRemove is true, no
                                // detach listener is added.
                                if (config != null && (config == null || config.isCloseViewRemove())) {
                                    return;
                                }
                                // On detach, only the focus listener, shake sensor and video
                                // player are released. The map entries and fields stay until
                                // destroyFeedAd runs.
                                rootView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                                    @Override
                                    public void onViewAttachedToWindow(View view) {

                                    }

                                    @Override
                                    public void onViewDetachedFromWindow(View view) {
                                        try {
                                            Logger.error("多盟->信息流->当前页面被移除");
                                            if (rootView != null) {
                                                rootView.removeOnAttachStateChangeListener(this);
                                            }
                                            releaseFeedListeners();
                                        } catch (Throwable e) {
                                            Logger.error("多盟->信息流->页面移除处理异常: " + e);
                                        }
                                    }
                                });
                                return;
                            }
                            return;
                        }
                    } catch (Throwable e) {
                        // After an exception the listener is removed, so exposure is not retried
                        // on later layouts.
                        Logger.error("多盟->信息流->页面曝光出现异常 : " + e);
                        //去除这个监听
                        rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                }
            });
            // The layout passes closeAction false, while the shake icon and details text pass
            // true; the flag reaches performClick as its close argument.
            bindTouchListener(feedLayout, false);
            bindTouchListener(shakeImageView, true);
            bindTouchListener(seeDetailsTextView, true);
            // The close icon gets its own handler, which decides between acting as a click and
            // closing the ad.
            closeImageView.setOnTouchListener((view, motionEvent) -> {
                return handleTouch(view, motionEvent);
            });
        } catch (Throwable e) {
            Logger.error("多盟->信息流->点击事件出现异常 : " + e);
        }
    }

    @Override
    public String getLogTag() {
        return "";
    }

    /**
     * 大图加载的方式展示
     */
    public final void loadLargeImage(String videoPic) {
        // Render success is reported before the image arrives. A later load failure hides the view
        // and sends onRenderFail, so the listener can see success followed by failure.
        try {
            //初始化View
            mainImageView = rootView.findViewById(R.id.dm_ads_feed_img);
            ViewUtils.show(mainImageView);
            // The URL is preloaded and then loaded into mainImageView with a callback.
            ImageLoader.preload(context, videoPic);
            //回调界面渲染成功
            if (renderer2 != null) {
                renderer2.setTemplateView(rootView);
                renderer2.setReady(true);
            }
            if (templateAdListener != null) {
                templateAdListener.onRenderSuccess();
            }
            ImageLoader.loadImage(context, videoPic, mainImageView, new ImageLoader.ImageLoadCallback() {
                @Override
                public boolean onSuccess() {
                    Logger.info("多盟->信息流->大图加载成功");
                    return false;
                }

                @Override
                public boolean onFailed(String errorMsg) {
                    ViewUtils.hide(mainImageView);
                    showRenderError("大图加载失败: " + errorMsg);
                    return true;
                }


            });
        } catch (Throwable e) {
            showRenderError(e + "");
        }
    }

    /**
     * 通知渲染失败
     */
    public final void showRenderError(String msg) {
        // Every render failure goes to the listener with code -6001 and the given message; with no
        // listener it is only logged.
        Logger.error("" + msg);
        if (templateAdListener != null) {
            ErrorCodes.getCodeLoadFailed();
            templateAdListener.onRenderFail(-6001, msg);
        } else {
            Logger.error("多盟->信息流->事件监听回调为空,无法通知渲染失败");
        }
    }

    /**
     * 加载视频流程
     */
    public final void loadVideo(String videoUrl) {
        // cachePath keeps the remote URL and is later passed to the video player alongside
        // cacheFile.
        try {
            cachePath = videoUrl;
            new VideoDownloader(context, videoUrl, "", new VideoDownloader.DownloadCallback2() {
                @Override
                public void onCached(File videoCache, boolean auto) {
                    cacheFile = videoCache;
                    // A cached file counts as rendered only when auto is true; otherwise the file
                    // is only stored.
                    if (auto) {
                        postRenderSuccess();
                    }
                }

                @Override
                public void onReady(File videoCache) {
                    cacheFile = videoCache;
                    // A freshly downloaded file is stored and then reported as rendered.
                    postRenderSuccess();
                }

                @Override
                public void onFallback(String videoCache) {
                    // Render success is reported without setting cacheFile, so the player receives
                    // whatever cacheFile held before.
                    postRenderSuccess();
                }

                @Override
                public void onFailed(String errorMsg) {
                    showRenderError(errorMsg);
                }
            });
        } catch (Throwable e) {
            showRenderError(e + "");
        }
    }

    /**
     * 释放界面资源
     */
    public final void releaseFeedListeners() {
        // Can run more than once. Clearing focusListener makes onWindowFocusChanged return early,
        // and stopShake nulls the sensor so resumeShake cannot restart it.
        try {
            if (rootView != null && focusListener != null) {
                rootView.getViewTreeObserver().removeOnWindowFocusChangeListener(focusListener);
                focusListener = null;
            }
            //停止摇一摇
            stopShake();
            if (renderer != null) {
                renderer.destroy();
                renderer = null;
            }
        } catch (Throwable e) {
            Logger.error("" + e);
        }
    }

    /**
     * 回调渲染成功接口
     */
    public final void postRenderSuccess() {
        // The callbacks are posted through the handler, so download callbacks from other threads
        // still reach renderer2 and the listener on that handler's thread. If posting throws, it
        // is reported as a render failure.
        try {
            getHandler().post(() -> {
                if (renderer2 != null) {
                    renderer2.setTemplateView(rootView);
                    renderer2.setReady(true);
                }
                if (templateAdListener != null) {
                    templateAdListener.onRenderSuccess();
                }
            });
        } catch (Throwable e) {
            showRenderError("渲染成功后回调处理异常: " + e);
        }
    }

    /**
     * The impression is built from requestId and fromCache and sent with the config's request id.
     * All outcomes reach the caller through feedCallback.
     */
    public void requestAd(boolean fromCache, InteractionAdCallback callback) {
        this.feedCallback = callback;
        DMAdsApi.RTBAdsRequest.Impression mediaOption = AdRequestBuilder.getInstance().buildImpression(this.requestId, fromCache);
        requestAd(context, mediaOption, config.getRequestId(), new AdRequestCallback() {
            @Override
            public void onSuccess(DMAdsApi.RTBAdsResponseInfo.Seat.Ad responseAd, int responseType) {
                try {
                    // startTime records when the response arrived; exposure later passes it to
                    // reportImpression.
                    startTime = currentTime();
                    if (tracker != null) {
                        tracker.setRequestTime(startTime);
                    }
                    // A fresh id for each response keys both flag maps, so a new response re-arms
                    // exposure and click.
                    adUnitId = ViewUtils.generateId();
                    Logger.info("多盟->信息流->广告请求成功的时间: " + startTime + " ms,responseId : " + adUnitId);
                    ad = responseAd;
                    adType = responseType;
                    if (responseAd != null) {
                        // Both gates start false, allowing exactly one exposure and one counted
                        // click for this response.
                        responseCallbackFlags.put(adUnitId, false);
                        responseClickFlags.put(adUnitId, false);
                        // The setters store the caller's listeners in this view's fields, where
                        // render, exposure and click code read them.
                        renderer2 = new TemplateAdImpl() {
                            @Override
                            public void setTemplateAdListener(DMTemplateAd.AdListener listener) {
                                templateAdListener = listener;
                            }

                            @Override
                            public void setDislikeAdListener(DMTemplateAd.DislikeAdListener listener) {
                                dislikeListener = listener;
                            }

                            @Override
                            public void startRender() {
                                // Rendering always runs on the main thread, inline or posted; a
                                // null ad is reported as a render failure instead.
                                if (ViewUtils.isMainThread()) {
                                    if (ad != null) {
                                        renderFeed();
                                    } else {
                                        showRenderError("广告内容为空，无法渲染");
                                    }
                                } else {
                                    getHandler().post(() -> {
                                        if (ad != null) {
                                            renderFeed();
                                        } else {
                                            showRenderError("广告内容为空，无法渲染");
                                        }
                                    });
                                }
                            }

                            @Override
                            public void requestBidding(List<UnionTracker.UnionDspTracker> lossTrackers, AdInfo info, long outLoss, DMAdBiddingCode outReasonCode) {
                                // Adds a loss tracker for this ad to the caller's list, then
                                // reports the loss to the ad's loss URL.
                                if (lossTrackers != null) {
                                    UnionTracker.UnionDspTracker domobLossTracker = OpenUtils.createChannelTracker(info, "");
                                    lossTrackers.add(domobLossTracker);
                                }
                                if (ad != null) {
                                    AdEventReporter.reportLoss(ad.getLnurl(), outLoss, outReasonCode, "");
                                } else {
                                    Logger.error("");
                                }
                            }

                            @Override
                            public void biddingFailed(long outLoss, DMAdBiddingCode outReasonCode) {
                                // Reports the same loss URL as requestBidding and also records a
                                // bid failure on the tracker.
                                reportBidFailure(context, tracker, "");
                                if (ad != null) {
                                    AdEventReporter.reportLoss(ad.getLnurl(), outLoss, outReasonCode, "");
                                } else {
                                    Logger.error("");
                                }
                            }

                            @Override
                            public void biddingSuccess(long outLoss) {
                                // A win is reported to every win notice URL with the given price,
                                // after the tracker records the success.
                                reportBidSuccess(context, tracker, "");
                                if (ad != null) {
                                    AdEventReporter.reportWin(ad.getWinNoticeUrlList(), outLoss, "");
                                } else {
                                    Logger.error("");
                                }
                            }

                            @Override
                            public void destroy() {
                                // Lets the caller's destroy reach destroyFeedAd, so cleanup
                                // happens only once.
                                destroyFeedAd();
                            }
                        };
                        //配置竞价信息
                        long price = ad.getBidPrice();
                        renderer2.setBidPrice(price);
                        //设置出价
                        if (tracker != null) {
                            tracker.setBidPrice(price);
                            tracker.setPrice(price);
                        }
                        //获取广告样式关联对象
                        adViewHolder = AdHelper.createViewHolder(20005, adType, requestId, "");
                        status = adViewHolder.getInteractionStatus();
                        // Shake info is produced only for status 1, 3 or 4. Status 2 logs here,
                        // although setupListeners still shows its icon.
                        if (status != 1 && (status != 3 && status != 4)) {
                            Logger.error("多盟->信息流->未开启摇动功能,不回传加速度相关内容");
                        } else {
                            //开启交互功能,回传要用的交互信息
                            int shakeSize = adViewHolder.getShakeMode();
                            // Mode 2 uses the inherited getShakeInfo, and mode 1 derives a minimum
                            // acceleration from the shake level. Any other mode leaves no shake
                            // info.
                            if (shakeSize == 2) {
                                renderer2.setShakeInfo(getShakeInfo());
                            } else if (shakeSize == 1) {
                                float speed = calcShakeSpeed(adViewHolder.getShakeLevel());
                                Logger.info("多盟->信息流->触发摇一摇的最低加速度: " + speed);
                                ShakeInfo info = new ShakeInfo(speed, getShakeDuration());
                                renderer2.setShakeInfo(info);
                            }
                        }
                        // The caller receives renderer2 only after its bid price and shake info
                        // are set.
                        if (feedCallback != null) {
                            feedCallback.onInteractionAdLoaded(renderer2, tracker);
                        }
                    } else {
                        notifyFeedError("广告内容为空");
                    }
                } catch (Throwable e) {
                    notifyFeedError("数据请求出错: " + e);
                }
            }

            @Override
            public void onFailed(int code, String msg) {
                notifyFeedError(msg);
            }
        });
    }

    /**
     * 配置页面view
     */
    public final View createFeedView() {
        // The left layout is inflated first as a fallback. The first media option matching
        // requestId and template 20005 then decides, by its first tag id: 2 gives right, 3 gives
        // bottom, and 4 passes an empty name, which inflates nothing and returns null. Any other
        // tag keeps left.
        View view = null;
        try {
            LayoutInflater inflater = LayoutInflater.from(context);
            //默认样式,即使远程配置没获取到,也要兜底
            view = inflateLayout(inflater, "dm_ads_feed_left");
            AdConfig2 conf = ServiceLocator.getMediaConfig();
            if (conf != null && !TextUtils.isEmpty(requestId)) {
                List<Config.MediaOption> mediaOptions = conf.getMediaOptions();
                if (mediaOptions != null && mediaOptions.size() > 0) {
                    for (int i = 0; i < mediaOptions.size(); i++) {
                        Config.MediaOption option = mediaOptions.get(i);
                        if (option != null && (option.getAdpId().equals(requestId) && option.getTemplateId() == 20005)) {
                            // getTagId(0) throws when the option has no tag ids. The catch then
                            // returns null, and renderFeed reports a render failure.
                            long tagId = option.getTagId(0);
                            if (tagId == 2) {
                                view = inflateLayout(inflater, "dm_ads_feed_right");
                                layoutStyle = 2;
                            } else if (tagId == 4) {
                                view = inflateLayout(inflater, "");
                                layoutStyle = 4;
                            } else if (tagId == 3) {
                                //底部
                                view = inflateLayout(inflater, "dm_ads_feed_bottom");
                                layoutStyle = 3;
                            }
                            // Only the first matching option is used; later matches are ignored.
                            break;
                        }
                    }
                } else {
                    Logger.error("");
                }
            } else {
                Logger.error("" + requestId);
            }
        } catch (Throwable e) {
            Logger.error("多盟->信息流->配置页面View失败");
            return null;
        } finally {
            Logger.debug("将要加载的信息流样式 = " + layoutStyle);
        }
        return view;
    }

    /**
     * Returns null for a null inflater or context, or an empty name. Otherwise the layout is
     * inflated without a parent view.
     */
    public final View inflateLayout(LayoutInflater inflater, String layoutName) {
        if (inflater != null && !TextUtils.isEmpty(layoutName) && context != null) {
            return inflater.inflate(ResourceUtils.getLayoutId(context, layoutName), null);
        }
        return null;
    }

    /**
     * 渲染信息流
     */
    public final void renderFeed() {
        // Views are found before setupListeners because it attaches listeners to them. The
        // listeners are wired before the creative type is checked, so they exist even when
        // rendering then fails.
        try {
            Logger.info("多盟->信息流->开始渲染");
            rootView = createFeedView();
            if (rootView != null) {
                //加载样式完成
                //初始化控件
                feedLayout = rootView.findViewById(R.id.dm_ads_feed_layout);
                titleTextView = rootView.findViewById(R.id.dm_ads_feed_msg);
                sourceTextView = rootView.findViewById(R.id.dm_ads_feed_source);
                logoImageView = rootView.findViewById(R.id.dm_ads_feed_logo_img);
                closeImageView = rootView.findViewById(R.id.dm_ads_feed_close);
                shakeImageView = rootView.findViewById(R.id.dm_ads_feed_shake_image);
                //查看详情控件
                seeDetailsTextView = rootView.findViewById(R.id.dm_ads_feed_see_details);
                //交互及曝光
                setupListeners();
                //可用素材
                DMAdsApi.RTBAdsResponseInfo.Seat.Ad.Material material = ad.getMaterial();
                //配置查看详情按钮
                String detailsText = material.getAdWords();
                // The interaction status, not the shake level, is passed to setupDetailsButton.
                int shakeSeed = status;
                AdHelper.setupDetailsButton(detailsText, shakeSeed, seeDetailsTextView, "");
                DMAdsApi.RTBAdsResponseInfo.Seat.Ad.CreativeType creativeType = ad.getCreativeType();
                // The creative type sets focused, which exposure later reads to choose between
                // starting the video player and calling onAdShow.
                if (creativeType == DMAdsApi.RTBAdsResponseInfo.Seat.Ad.CreativeType.Image) {
                    //大图
                    focused = false;
                    List<String> images = material.getImgUrlsList();
                    if (images.isEmpty()) {
                        showRenderError("图片素材为空");
                        return;
                    }
                    // Only the first image URL is shown; the others are ignored.
                    String url = images.get(0);
                    loadLargeImage(url);
                } else if (creativeType == DMAdsApi.RTBAdsResponseInfo.Seat.Ad.CreativeType.Video) {
                    //视频
                    focused = true;
                    // The video cover URL is kept in fileName for the player.
                    fileName = material.getVideoCover();
                    loadVideo(material.getVideoUrl());
                } else {
                    // Unsupported types return before the source, title and logo are filled in.
                    showRenderError("广告类型暂不支持");
                    return;
                }
                if (!TextUtils.isEmpty(ad.getAppName())) {
                    sourceTextView.setText(ad.getAppName());
                }
                // The title falls back to the description. When both are empty, the layout's own
                // text stays.
                if (!TextUtils.isEmpty(material.getTitle())) {
                    titleTextView.setText(material.getTitle());
                } else {
                    if (!TextUtils.isEmpty(material.getDescription())) {
                        titleTextView.setText(material.getDescription());
                    }
                }
                String iconUrl = material.getIconUrl();
                // A failed logo load only hides the logo and does not fail the render.
                if (logoImageView != null && !TextUtils.isEmpty(iconUrl)) {
                    ImageLoader.loadIcon(context, iconUrl, logoImageView, new ImageLoader.ImageLoadCallback() {
                        @Override
                        public boolean onSuccess() {
                            Logger.info("多盟->信息流->LOGO 图片加载成功");
                            return false;
                        }

                        @Override
                        public boolean onFailed(String errorMsg) {
                            ViewUtils.hide(logoImageView);
                            Logger.error("" + errorMsg);
                            return true;
                        }
                    });
                }
            } else {
                showRenderError("View获取为空,渲染失败");
            }
        } catch (Throwable e) {
            // Any exception while rendering becomes a render failure with an empty message.
            showRenderError("");
        }
    }

    /**
     * Handles the close icon. When isCloseAsClick is true, DOWN and UP report touches and UP acts
     * as a click. Otherwise UP opens the dislike dialog, or closes directly when the config
     * disables that dialog. Every path returns true.
     */
    private boolean handleTouch(View view, MotionEvent motionEvent) {
        try {
            int action = motionEvent.getAction();
            boolean old = AdHelper.isCloseAsClick(closed, adViewHolder, closeMode, "");
            if (old) {
                if (action == MotionEvent.ACTION_DOWN) {
                    if (isCallbackPending()) {
                        //上报按下事件
                        InteractionHelper.onTouchDown(context, adView, motionEvent);
                    }
                    // Consuming ACTION_DOWN is what lets this view receive the following
                    // ACTION_UP.
                    return true;
                } else if (action == MotionEvent.ACTION_UP) {
                    if (isCallbackPending()) {
                        //抬起事件
                        InteractionHelper.onTouchUp(context, adView, motionEvent, ad, "");
                    }
                    // closed is passed back into isCloseAsClick on later touches of the close
                    // icon.
                    closed = true;
                    handleClick(false, false, "");
                    return true;
                }
            } else {
                if (action == MotionEvent.ACTION_UP) {
                    if (config != null && config.isCloseDislikeDialog()) {
                        onDislikeClicked();
                    } else {
                        InteractionHelper.showDislikeDialog(context, ad, "", new DMTemplateAd.DislikeAdListener() {
                            @Override
                            public void onItemClick(int position, String msg) {
                                if (dislikeListener != null) {
                                    dislikeListener.onItemClick(position, msg);
                                    // Destroys the ad only after forwarding the choice to a
                                    // registered dislike listener.
                                    destroyFeedAd();
                                }
                            }

                            @Override
                            public void onShow() {
                                if (dislikeListener != null) {
                                    dislikeListener.onShow();
                                }
                            }

                            @Override
                            public void onClose() {
                                if (dislikeListener != null) {
                                    dislikeListener.onClose();
                                }
                            }
                        });
                    }
                    return true;
                } else {
                    return true;
                }
            }
        } catch (Throwable e) {
            Logger.error("" + e);
            // If handling fails, the touch falls back to a direct close.
            onDislikeClicked();
        }
        return true;
    }

    /**
     * 点击关闭
     */
    public final void onDislikeClicked() {
        // Forwards a close with position 0 and destroys the ad only when a dislike listener
        // exists. Event 101 is reported in every case.
        if (dislikeListener != null) {
            dislikeListener.onItemClick(0, "");
            destroyFeedAd();
        }
        //上报点击关闭事件
        AdEventReporter.reportEvent(ad, 101, "");
    }

    public final void bindTouchListener(View view, boolean closeAction) {
        // Views missing from the chosen layout are skipped, so a layout without a details button
        // causes no error.
        if (view != null) {
            view.setOnTouchListener((view1, motionEvent) -> {
                return handleViewTouch(closeAction, view1, motionEvent);
            });
        }
    }

    //判断对应的广告回调是否处理过了
    public final boolean isCallbackPending() {
        // True only while this response's click flag is present and false. It turns false after
        // the first handleClick, or once destroyFeedAd removes the entry and blanks adUnitId.
        return responseClickFlags != null && responseClickFlags.containsKey(adUnitId) && !responseClickFlags.get(adUnitId);
    }

    /**
     * A tap reports DOWN and UP touches while the click is uncounted, then calls handleClick on
     * UP. Other actions return false.
     */
    private boolean handleViewTouch(boolean closeAction, View view, MotionEvent motionEvent) {
        try {
            int action = motionEvent.getAction();
            if (action == MotionEvent.ACTION_DOWN) {
                if (isCallbackPending()) {
                    //上报按下事件
                    InteractionHelper.onTouchDown(context, adView, motionEvent);
                }
                return true;
            } else if (action == MotionEvent.ACTION_UP) {
                if (isCallbackPending()) {
                    //抬起事件
                    InteractionHelper.onTouchUp(context, adView, motionEvent, ad, "");
                }
                //标记点击,非摇的请求处理
                handleClick(false, closeAction, "");
                return true;
            }
        } catch (Throwable e) {
            Logger.error("多盟->信息流->处理点击事件异常: " + e);
        }
        return false;
    }

    /**
     * 统一点击处理
     */
    public final void handleClick(boolean load, boolean close, String from) {
        // load is true only for shakes. With click callbacks enabled, a shake calls onAdClick and
        // reports a click, but only if a listener exists; otherwise it reports a direct click.
        // Taps just call onAdClick. The tracker click is counted once per response, but
        // performClick runs on every call, even after the first.
        try {
            Logger.error("多盟->信息流->触发" + from + ",判断是否需要回调,responseId = " + adUnitId + " -> " + (responseClickFlags != null ? responseClickFlags.toString() : ""));
            //回调标记未处理
            if (isCallbackPending()) {
                //标记回调
                responseClickFlags.put(adUnitId, true);
                if (load) {
                    if (AdHelper.isClickCallbackEnabled(adViewHolder, "")) {
                        if (templateAdListener != null) {
                            templateAdListener.onAdClick();
                            AdEventReporter.reportClick(context, ad, adView, "");
                        }
                    } else {
                        AdEventReporter.reportDirectClick(context, ad, adView, "");
                    }
                } else {
                    if (templateAdListener != null) {
                        templateAdListener.onAdClick();
                    }
                }
                reportClick(context, tracker, "");
            }
            // 点击事件统一处理
            InteractionHelper.performClick(context, ad, loaded, close);
        } catch (Throwable e) {
            Logger.error("" + from + "点击事件处理异常: " + e);
        }
    }

    /**
     * 处理加速度变化回调
     */
    private void onShake(int accelerationType, int pex, int pey) {
        // clickCount counts every handled shake. With showCount 2, the second shake stops the
        // sensor for good; with showCount 0 there is no limit.
        try {
            //统计触发交互动作的次数
            clickCount++;
            //记录交互信息
            adView.markShake();
            // Marks the interaction as a shake with its type and offsets before handleClick
            // reports it.
            adView.setInteractionType(2);
            adView.setShakeType(accelerationType);
            adView.setShakeX(pex);
            adView.setShakeY(pey);
            //标记回调
            handleClick(true, false, "摇一摇或双向摇动");
            if (showCount > 0 && clickCount >= showCount) {
                Logger.error("多盟->信息流->摇动已到最大次数限制,注销摇一摇功能");
                stopShake();
            }
        } catch (Throwable e) {
            Logger.error("多盟->信息流->触发双向摇动或摇一摇功能处理异常: " + e);
        }
    }

    /**
     * 开始摇一摇触发
     */
    public final void resumeShake() {
        // Starts the sensor only for status 1 or 3. After stopShake the sensor is null, so this
        // does nothing.
        if (adInfo != null) {
            if (status == 1 || status == 3) {
                adInfo.start();
            }
        }
    }

    /**
     * Stops the sensor and drops it, so resumeShake cannot restart it, unlike pauseShake.
     */
    public final void stopShake() {
        if (adInfo != null) {
            //停止摇一摇
            adInfo.stop();
            adInfo = null;
        }
    }

    /**
     * 暂停摇一摇
     */
    public final void pauseShake() {
        if (adInfo != null) {
            //挂起摇一摇
            adInfo.pause();
        }
    }

    //摇一摇和视频组件联动
    private void onWindowFocusChanged(boolean hasConfused) {
        // A visible view resumes video and shake when focus returns, and pauses them when focus is
        // lost. An invisible view releases them whether focus was gained or lost.
        try {
            if (focusListener == null) return;
            //页面显示优先(应用内)
            boolean isShow = ViewUtils.isVisible(rootView, "多盟->信息流->焦点发生变化->");
            Logger.info("多盟->信息流->======页面焦点发生变化====== " + hasConfused + isShow);
            if (hasConfused) {
                if (isShow) {
                    if (renderer != null) {
                        renderer.resumePlay2();
                    }
                    resumeShake();
                } else {
                    //销毁
                    releaseFeedListeners();
                }
            } else {
                if (isShow) {
                    //后台暂定播放和监听
                    if (renderer != null) {
                        renderer.pausePlay2();
                    }
                    pauseShake();
                } else {
                    //不可见销毁
                    releaseFeedListeners();
                }
            }
        } catch (Throwable e) {
            Logger.error("多盟->信息流->广告监测焦点出现异常 : " + e);
        }

    }

    /**
     * Releases the listeners, removes this response's flag entries so neither gate can fire again,
     * and blanks adUnitId so isCallbackPending returns false. renderer2 and tracker are left as
     * they are.
     */
    public void destroyFeedAd() {
        try {
            if (destroyed) {
                return;
            }
            destroyed = true;
            Logger.error("多盟->信息流->开始执行页面销毁");
            //清除资源
            releaseFeedListeners();
            if (!TextUtils.isEmpty(adUnitId)) {
                //清理进入的数据
                if (responseClickFlags != null) {
                    responseClickFlags.remove(adUnitId);
                }
                if (responseCallbackFlags != null) {
                    responseCallbackFlags.remove(adUnitId);
                }
                adUnitId = "";
            }
            //清理基类数据
            rootView = null;
            config = null;
            ad = null;
            adView = null;
            templateAdListener = null;
            dislikeListener = null;
            cacheFile = null;
            cachePath = null;
            fileName = null;
            startTime = 0;
            //清理图片加载资源
            ImageLoader.clear(context);
        } catch (Throwable e) {
            Logger.error("多盟->信息流->页面销毁异常: " + e);
        }
    }
}
