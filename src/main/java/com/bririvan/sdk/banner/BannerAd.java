/*
 * Requests one banner ad, wraps the result in a TemplateAdImpl renderer that is handed to the
 * caller through InteractionAdCallback, and builds the banner view only when the caller later
 * calls startRender. After loading, onAdLoaded creates a new adUnitId and registers it in the
 * static exposures and clicks maps. startRender then runs renderAd on the main thread, which calls
 * initView, bindListeners and renderImage in that order, because each step uses views or fields
 * set by the step before it. Exposure and click reporting each fire at most once per adUnitId,
 * gated by those shared maps. destroyPage removes the map entries and clears the instance state.
 */
package com.bririvan.sdk.banner;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bririvan.sdk.ads.R;
import com.bririvan.sdk.callback.InteractionAdCallback;
import com.bririvan.sdk.common.code.DMAdBiddingCode;
import com.bririvan.sdk.common.config.DMAdConfig;
import com.bririvan.sdk.common.proto.DMAdsApi;
import com.bririvan.sdk.common.proto.UnionConfig;
import com.bririvan.sdk.common.proto.UnionTracker;
import com.bririvan.sdk.device.ImageLoader;
import com.bririvan.sdk.device.Logger;
import com.bririvan.sdk.device.ViewClickListener;
import com.bririvan.sdk.device.ViewUtils;
import com.bririvan.sdk.helper.AdEventReporter;
import com.bririvan.sdk.helper.AdHelper;
import com.bririvan.sdk.listener.AdRequestCallback;
import com.bririvan.sdk.model.AdRequestInfo;
import com.bririvan.sdk.platform.interfaces.ad.DMTemplateAd;
import com.bririvan.sdk.platform.utils.OpenUtils;
import com.bririvan.sdk.render.TemplateAdImpl;
import com.bririvan.sdk.report.ErrorCodes;
import com.bririvan.sdk.request.AdRequestBuilder;
import com.bririvan.sdk.request.AdTrackReporter;
import com.bririvan.sdk.tracker.AdInfo;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 横幅广告加载器
 *
 */
public class BannerAd extends BaseAdLoader {

    /**
     * 是否销毁
     */
    public boolean destroyed = false;

    /**
     * 广告加载回调
     */
    public InteractionAdCallback renderCallback;

    /**
     * 横幅广告根布局
     */
    public View rootView;

    /**
     * 横幅广告布局
     */
    public FrameLayout rootLayout;

    /**
     * 横幅广告图片控件
     */
    public ImageView imageView;

    /**
     * 广告关闭按钮
     */
    public ImageView closeView;

    /**
     * 横幅广告曝光标记
     */
    public static Map<String, Boolean> exposures = new ConcurrentHashMap<>();

    /**
     * 横幅广告点击标记
     */
    public static Map<String, Boolean> clicks = new ConcurrentHashMap<>();

    /**
     * 内部横幅广告交互接口
     */
    public DMTemplateAd.AdListener adListener;

    /**
     * Dislike弹框监听
     */
    public DMTemplateAd.DislikeAdListener dislikeListener;

    /**
     * 横幅广告渲染器
     */
    public TemplateAdImpl renderer;

    /**
     * 构造函数
     */
    public BannerAd(Context context, DMAdConfig config) {
        super(context);
        this.context = context;
        this.config = config;
        // requestId holds the ad-slot code id from the config; it is separate from
        // config.getRequestId(), which loadAd passes to requestAd.
        this.requestId = config.getCodeId(); // 广告位ID
        this.tracker = new AdInfo(); // tracker追踪对象
        this.tracker.setDspId(UnionConfig.UnionDspId.UNION_DOMOB.getNumber()); // 初始化聚合Dsp Id
        this.tracker.setCodeId(requestId); // 初始化聚合广告位Id
        // 40001 is also the ad type that bindListeners passes to AdHelper.createRequest, so the
        // tracker and the click request info describe the ad with the same type value.
        this.tracker.setAdType(40001); // 初始化聚合广告对象类型(横幅广告)
    }

    @Override
    public String getLogTag() {
        return "多盟->Banner->";
    }

    /**
     * The callback is stored before the request starts because both the success branch and the
     * failure branch report through renderCallback; isAutoPlay goes only into the impression built
     * for this slot.
     */
    public void loadAd(boolean isAutoPlay, InteractionAdCallback callback) {
        // 设置内部监听回调
        this.renderCallback = callback;
        // 构建请求对象
        AdRequestBuilder builder = AdRequestBuilder.getInstance();
        DMAdsApi.RTBAdsRequest.Impression impression = builder.buildImpression(requestId, isAutoPlay);
        // 开始广告数据请求
        requestAd(context, impression, config.getRequestId(), new AdRequestCallback() {
            @Override
            public void onAdLoaded(DMAdsApi.RTBAdsResponseInfo.Seat.Ad adData, int adType) {
                // A throwable raised while building the renderer is routed to dispatchFailure, so
                // it reaches the caller as a load failure instead of escaping the request
                // callback.
                try {
                    // 请求耗时
                    startTime = BaseAdLoader.currentTime();
                    if (tracker != null) {
                        tracker.setLoadDuration(startTime);
                    }
                    // 实例化响应Id
                    adUnitId = ViewUtils.generateId();
                    Logger.info("多盟->Banner->" + "广告请求成功的时间: " + startTime + " ms,"
                            + "responseId" + " : " + adUnitId);
                    ad = adData;
                    if (ad != null) {
                        // Both flags start false, and the exposure listener and isClickPending act
                        // only while the key is present and false; a flag flipped to true, or an
                        // entry removed by destroyPage, stops any further reports.
                        exposures.put(adUnitId, false);
                        clicks.put(adUnitId, false);
                        // The caller holds this anonymous renderer; its overrides route rendering,
                        // destruction and bidding notices back into this loader and capture the
                        // listeners it is given into adListener and dislikeListener, which later
                        // view callbacks read.
                        renderer = new TemplateAdImpl() {
                            @Override
                            public void setDislikeAdListener(DMTemplateAd.DislikeAdListener listener) {
                                dislikeListener = listener;
                            }

                            @Override
                            public void setTemplateAdListener(DMTemplateAd.AdListener listener) {
                                adListener = listener;
                            }

                            @Override
                            public void startRender() {
                                // Rendering touches views, so off the main thread the work is
                                // posted through getHandler(), and ad is checked again when the
                                // posted task actually runs.
                                if (ViewUtils.isMainThread()) {
                                    if (ad != null) {
                                        renderAd(adType);
                                    } else {
                                        notifyRenderFail("广告内容为空，无法渲染");
                                    }
                                } else {
                                    getHandler().post(() -> {
                                        if (ad != null) {
                                            renderAd(adType);
                                        } else {
                                            notifyRenderFail("广告内容为空，无法渲染");
                                        }
                                    });
                                }
                            }

                            @Override
                            public void destroy() {
                                // Delegates to destroyPage, whose destroyed flag means that calls
                                // from the caller, the close button or the dislike dialog run the
                                // cleanup only once in total.
                                destroyPage();
                            }

                            @Override
                            public void biddingSuccess(long price) {
                                // 竞价成功打点
                                reportBidSuccess(context, tracker, "Banner->");
                                if (ad != null) {
                                    // 上报竞胜通知
                                    AdTrackReporter.reportBiddingSuccess(
                                            ad.getWinNoticeUrlList(),
                                            price,
                                            "多盟->Banner->");
                                } else {
                                    Logger.error("多盟->Banner->" + "DMAdData对象为空,竞价成功无法上报");
                                }
                            }

                            @Override
                            public void biddingFailed(long price, DMAdBiddingCode biddingCode) {
                                // 竞价失败打点
                                reportBidFailure(context, tracker, "Banner->");
                                if (ad != null) {
                                    // 上报竞价失败通知
                                    AdTrackReporter.reportBiddingFailure(
                                            ad.getLnurl(),
                                            price,
                                            biddingCode,
                                            "多盟->Banner->");
                                } else {
                                    Logger.error("多盟->Banner->" + "DMAdData对象为空,竞价失败无法上报");
                                }
                            }

                            @Override
                            public void requestBidding(List<UnionTracker.UnionDspTracker> windNoticeUrlList,
                                                       AdInfo loseTracker, long secondPrice, DMAdBiddingCode biddingCode) {
                                // 组装竞价失败Tracker
                                if (windNoticeUrlList != null) {
                                    UnionTracker.UnionDspTracker unionDspTracker = OpenUtils.createChannelTracker(
                                            loseTracker, "聚合SDK->" + "多盟->Banner->" + "组装竞价失败Tracker->");
                                    windNoticeUrlList.add(unionDspTracker);
                                }
                                if (ad != null) {
                                    // 上报竞价失败通知
                                    AdTrackReporter.reportBiddingFailure(
                                            ad.getLnurl(),
                                            secondPrice,
                                            biddingCode,
                                            "多盟->Banner->");
                                } else {
                                    Logger.error("多盟->Banner->" + "DMAdData对象为空,竞价失败无法上报");
                                }
                            }
                        };
                        // 设置当前DSP竞胜价
                        long bidPrice = ad.getBidPrice();
                        renderer.setBidPrice(bidPrice);
                        if (tracker != null) {
                            tracker.setBidPrice(bidPrice);
                            tracker.setFinalPrice(bidPrice);
                        }
                        // The renderer is handed over before any view exists; the caller must call
                        // startRender on it to build the banner.
                        if (renderCallback != null) {
                            renderCallback.onInteractionAdLoaded(renderer, tracker);  // 成功
                        }
                    } else {
                        // A response with a null ad is treated as a load failure.
                        dispatchFailure("广告内容为空");  // 失败
                    }
                } catch (Throwable e) {
                    dispatchFailure("数据请求出错: " + e);  // 失败
                }
            }

            @Override
            public void onFailed(int errorCode, String failMsg) {
                dispatchFailure(failMsg);  // 失败
            }
        });
    }

    /**
     * 渲染广告
     *
     * @param adType 广告类型
     */
    public final void renderAd(int adType) {
        // initView must create rootView, rootLayout, imageView and closeView before bindListeners
        // attaches listeners to them, and both run before the creative check, so listeners are
        // bound even when rendering then fails.
        try {
            Logger.info("多盟->Banner->" + "开始渲染");
            // 初始化布局
            initView();
            // 事件监听
            bindListeners(adType);
            // 渲染广告
            DMAdsApi.RTBAdsResponseInfo.Seat.Ad.Material material = ad.getMaterial();
            // Only image creatives are rendered, and only the first URL is used; an empty list or
            // any other creative type ends in notifyRenderFail.
            if (ad.getCreativeType() == DMAdsApi.RTBAdsResponseInfo.Seat.Ad.CreativeType.Image) {
                List<String> imgUrlsList = material.getImgUrlsList();
                if (imgUrlsList.isEmpty()) {
                    notifyRenderFail("图片素材为空");
                } else {
                    renderImage(imgUrlsList.get(0));
                }
            } else {
                notifyRenderFail("广告类型暂不支持");
            }
        } catch (Throwable e) {
            // A throwable from any step, such as ad being null when getMaterial is called, becomes
            // a render failure instead of propagating into the renderer call or the posted task.
            notifyRenderFail("渲染异常: " + e);
        }
    }

    /**
     * 横幅广告容器布局初始化
     */
    public final void initView() {
        try {
            // 根布局
            rootView = LayoutInflater.from(context).inflate(R.layout.dm_ads_banner, null);
            // 广告布局
            rootLayout = rootView.findViewById(R.id.dm_ads_banner_layout);
            // 广告布局图片控件
            imageView = rootView.findViewById(R.id.dm_ads_banner_img);
            // 广告关闭按钮
            closeView = rootView.findViewById(R.id.dm_ads_banner_close);
        } catch (Throwable e) {
            // A failure here is only logged and leaves the views null; the later steps then fail
            // inside their own catch blocks.
            Logger.error("多盟->Banner->" + "页面initView()异常: " + e);
        }
    }

    /**
     * 事件监听处理
     *
     * @param adType 广告类型
     */
    public final void bindListeners(int adType) {
        try {
            // 通用广告Info参数
            this.adView = new AdRequestInfo();
            this.loaded = AdHelper.createRequest(40001, adType, requestId, "多盟->Banner->").build();
            // 曝光事件
            ViewTreeObserver viewTreeObserver = rootView.getViewTreeObserver();
            // Global layout fires on every layout pass, so the listener checks visibility and the
            // exposure flag each time and removes itself after the first visible pass has been
            // reported.
            viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    try {
                        // The containsKey check must come before exposures.get, whose result is
                        // unboxed and would fail on a missing entry, such as one already removed
                        // by destroyPage.
                        if (ViewUtils.isViewVisible(rootView, "多盟->Banner->") &&  exposures != null
                                && exposures.containsKey(adUnitId) && !exposures.get(adUnitId)) {
                            // The flag is set and the listener is removed before any reporting, so
                            // a throw in the later steps cannot cause a second exposure.
                            exposures.put(adUnitId, true);
                            rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            // 设置宽高
                            if (config != null) {
                                float viewWidth = config.getViewWidth();
                                float viewHeight = config.getViewHeight();
                                // Configured sizes are in dp and each axis is converted
                                // separately; a value of zero or less keeps that dimension as laid
                                // out, so width 320 with height 0 changes only the width.
                                if (viewWidth > 0.0F || viewHeight > 0.0F) {
                                    ViewGroup.LayoutParams layoutParams = rootView.getLayoutParams();
                                    if (layoutParams != null) {
                                        if (viewWidth > 0.0F) {
                                            layoutParams.width = OpenUtils.dp2px(context, viewWidth);
                                        }
                                        if (viewHeight > 0.0F) {
                                            layoutParams.height = OpenUtils.dp2px(context, viewHeight);
                                        }
                                        rootView.setLayoutParams(layoutParams);
                                    }
                                }
                            }
                            // 通知广告展示
                            if (adListener != null) {
                                adListener.onAdShow();
                            }
                            // 曝光聚合SDK
                            AdTrackReporter.reportExposureEvent(context, startTime, ad, "多盟->Banner->");
                            // 曝光打点
                            reportExposure(context, tracker, "Banner->");
                            // 曝光原生事件
                            AdEventReporter.reportExposureView(context, rootView, adView, "多盟->Banner->");
                        }
                    } catch (Throwable e) {
                        Logger.error("多盟->Banner->" + "页面曝光出现异常 : " + e);
                        // 移除防止多次循环干扰
                        rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                }
            });
            // Touch事件 (广告布局)
            rootLayout.setOnTouchListener((view, event) -> handleTouch(view, event));
            // 关闭按钮
            closeView.setOnClickListener(new ViewClickListener() {
                @Override
                public void onSingleClick(View v) {
                    try {
                        // With the dislike dialog disabled, a close tap acts as an immediate
                        // dislike with index 0 and destroys the page only when a dislike listener
                        // is set, while event 101 is reported in either case.
                        if (config != null && config.isCloseDislikeDialog()) {
                            if (dislikeListener != null) {
                                dislikeListener.onItemClick(0, "不感兴趣");
                                destroyPage();
                            }
                            AdTrackReporter.reportAdEvent(ad, 101, "多盟->Banner->");
                        } else {
                            // Otherwise the dialog's show, item and close events are forwarded to
                            // the caller's dislike listener; only an item choice destroys the
                            // page, and only when that listener is set.
                            AdEventReporter.showDislikeDialog(context, ad, "多盟->Banner->", new DMTemplateAd.DislikeAdListener() {
                                @Override
                                public void onShow() {
                                    if (dislikeListener != null) {
                                        dislikeListener.onShow(); // Dislike弹框
                                    }
                                }

                                @Override
                                public void onItemClick(int index, String message) {
                                    if (dislikeListener != null) {
                                        dislikeListener.onItemClick(index, message);
                                        destroyPage();
                                    }
                                }

                                @Override
                                public void onClose() {
                                    // Dislike弹框关闭
                                    if (dislikeListener != null) {
                                        dislikeListener.onClose();
                                    }
                                }
                            });
                        }
                    } catch (Throwable e) {
                        Logger.error("多盟->Banner->" + "关闭按钮点击事件处理异常: " + e);
                    }
                }
            });
        } catch (Throwable e) {
            Logger.error("多盟->Banner->" + "点击事件出现异常 : " + e);
        }
    }

    /**
     * Touch事件的处理函数 (点击事件)
     *
     * @param view  view
     * @param event event
     */
    @SuppressLint("ClickableViewAccessibility")
    private boolean handleTouch(View view, MotionEvent event) {
        try {
            // Returning true on ACTION_DOWN makes Android deliver the rest of the gesture,
            // including ACTION_UP, to this listener; all other actions return false.
            switch (event.getAction()) {
                // Touch事件
                case MotionEvent.ACTION_DOWN:
                    // The press is recorded only while the click is still pending, so presses
                    // after the first counted click are not reported.
                    if (isClickPending()) {
                        // 记录按下事件
                        AdEventReporter.reportTouchDown(context, adView, event);
                    }
                    return true;
                // 点击事件
                case MotionEvent.ACTION_UP: // 点击事件
                    Logger.error("多盟->Banner->" + "触发点击事件,判断是否需要回调,responseId = " + adUnitId + " -> "
                            + (clicks != null ? clicks.toString() : "集合为空"));
                    // 回调未点击
                    if (isClickPending()) {
                        clicks.put(adUnitId, true);
                        // 上报点击事件
                        AdEventReporter.reportTouchUp(context, adView, event, ad, "多盟->Banner->");
                        // SDK 点击事件通知
                        if (adListener != null) {
                            adListener.onAdClick();
                        }
                        // 点击聚合SDK
                        reportClick(context, tracker, "Banner->");
                    }
                    // 广告事件上报
                    AdEventReporter.reportAdTouch(context, ad, loaded, false);
                    return true;
                default:
                    return false;
            }
        } catch (Throwable e) {
            Logger.error("多盟->Banner->" + "父容器触摸出现异常: " + e);
        }
        // Reached only when the switch threw, since every case in it returns.
        return false;
    }

    /**
     * 广告是否可点击处理
     */
    public final boolean isClickPending() {
        // True only while adUnitId has an entry set to false; after the first click, or after
        // destroyPage removes the entry and blanks adUnitId, it returns false.
        return clicks != null && clicks.containsKey(adUnitId) && !clicks.get(adUnitId);
    }

    /**
     * 通知渲染失败
     */
    public final void notifyRenderFail(String message) {
        // The failure is always logged but reaches the caller only through the template listener,
        // with code -6001; a failure before setTemplateAdListener has been called is not reported
        // to the caller.
        Logger.error("多盟->Banner->" + message);
        // 通知广告渲染结果
        if (adListener != null) {
            ErrorCodes.getCodeLoadFailed();
            adListener.onRenderFail(-6001, message);
        }
    }

    /**
     * 渲染图片
     */
    public final void renderImage(String imgUrl) {
        try {
            // 1、设置配置的宽高
            int verticalPadding = rootLayout.getPaddingTop() + rootLayout.getPaddingBottom();
            int horizontalPadding = rootLayout.getPaddingLeft() + rootLayout.getPaddingRight();
            Logger.info("动态设置图片宽度,总布局的左右间距 = " + OpenUtils.px2dip(context, horizontalPadding)
                    + "dp,上下间距 = " + OpenUtils.px2dip(context, verticalPadding) + "dp");
            ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
            float viewWidth = config.getViewWidth();
            float viewHeight = config.getViewHeight();
            // 设置宽度为父布局宽度 - 左右间距
            if (viewWidth > 0.0F) {
                layoutParams.width = OpenUtils.dp2px(context, viewWidth) - horizontalPadding;
            } else {
                // Without a configured width, the screen width minus the padding is used; without
                // a configured height, the height is left as laid out.
                layoutParams.width = OpenUtils.getScreenWidth(context) - horizontalPadding;
            }
            // 设置高度为父布局高度 - 上下间距
            if (viewHeight > 0.0F) {
                layoutParams.height = OpenUtils.dp2px(context, viewHeight) - verticalPadding;
            }
            imageView.setLayoutParams(layoutParams);
            // 2、预加载图片
            ImageLoader.prepare(context, imgUrl);
            if (renderer != null) {
                renderer.setTemplateView(rootView);
                renderer.setReady(true);
            }
            // 通知广告渲染结果
            if (adListener != null) {
                adListener.onRenderSuccess();
            }
            ImageLoader.load(context, imgUrl, imageView, new ImageLoader.ImageLoadCallback() {
                @Override
                public boolean onError(String message) {
                    Logger.error("多盟->Banner->" + "图片加载失败: " + message);
                    return true;
                }

                @Override
                public boolean onSuccess() {
                    Logger.info("多盟->Banner->" + "图片加载成功");
                    return false;
                }
            });
        } catch (Throwable e) {
            notifyRenderFail("图片加载异常: " + e);
        }
    }

    /**
     * 页面销毁
     */
    public void destroyPage() {
        try {
            // The destroyed flag makes the cleanup run once; this method never resets it.
            if (destroyed) {
                return;
            }
            destroyed = true;
            Logger.error("多盟->Banner->" + "开始执行页面销毁");
            // 当前广告数据
            if (!TextUtils.isEmpty(adUnitId)) {
                if (clicks != null) {
                    clicks.remove(adUnitId);
                }
                if (exposures != null) {
                    exposures.remove(adUnitId);
                }
                adUnitId = "";
            }
            // 根布局
            rootView = null;
            // 广告配置
            config = null;
            // Info对象
            adView = null;
            // 内部事件监听
            adListener = null;
            dislikeListener = null;
            startTime = 0L;
            // context is left in place and used here, since ImageLoader.release takes it as an
            // argument.
            ImageLoader.release(context);
        } catch (Throwable e) {
            Logger.error("多盟->Banner->" + "页面销毁异常: " + e);
        }
    }

    /**
     * 失败处理
     */
    public final void dispatchFailure(String message) {
        // Load failures reach the caller through onInteractionAdReady together with the tracker;
        // without a callback they are only logged.
        Logger.error("多盟->Banner->" + message);
        if (renderCallback != null) {
            renderCallback.onInteractionAdReady(tracker, message);  // 失败
        }
    }
}
