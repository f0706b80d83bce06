/*
 * Loads one self-rendered feed ad, hands it to the host as a native ad, and then handles its
 * exposure, clicks, shake gestures and cleanup. requestAd receives the bid, builds a
 * FeedRenderCallback that exposes the material and the bidding hooks, and reports success on the
 * UI thread. For video creatives the report waits until the video download has finished or failed.
 * When the host calls registerNativeAdInteraction, renderFeedAd attaches layout, focus, touch and
 * detach listeners to the host's container view. Each response gets a fresh adUnitId, and two
 * static maps keyed by it make exposure and the click callback fire only once until destroyPage
 * removes the key.
 */
package com.bririvan.sdk.banner;

import android.annotation.SuppressLint;
import android.app.Activity;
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
import com.bririvan.sdk.track.AdRequestInfo;
import com.bririvan.sdk.callback.EmptyChannelCallback;
import com.bririvan.sdk.common.code.DMAdBiddingCode;
import com.bririvan.sdk.common.config.DMAdConfig;
import com.bririvan.sdk.common.proto.DMAdsApi;
import com.bririvan.sdk.common.proto.UnionConfig;
import com.bririvan.sdk.common.proto.UnionTracker;
import com.bririvan.sdk.device.ImageLoader;
import com.bririvan.sdk.device.Logger;
import com.bririvan.sdk.device.ViewUtils;
import com.bririvan.sdk.request.AdRequestCallback;
import com.bririvan.sdk.core.AdEventReporter;
import com.bririvan.sdk.core.AdRequestBuilder;
import com.bririvan.sdk.helper.AdHelper;
import com.bririvan.sdk.helper.InteractionReporter;
import com.bririvan.sdk.helper.SelfRenderVideoPlayer;
import com.bririvan.sdk.helper.SingleShakeSensor;
import com.bririvan.sdk.a0.VideoDownloader;
import com.bririvan.sdk.nativecache.NativeCacheManager;
import com.bririvan.sdk.platform.bean.ShakeInfo;
import com.bririvan.sdk.platform.interfaces.nativead.DMFeedMaterial;
import com.bririvan.sdk.platform.interfaces.nativead.DMNativeAd;
import com.bririvan.sdk.platform.utils.OpenUtils;
import com.bririvan.sdk.model.AdInfo;
import com.bririvan.sdk.model.FeedMaterialImpl;
import com.bririvan.sdk.model.FeedRenderCallback;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class SelfRenderFeedAd extends FocusAdLoader {

    private static final String TAG = "示例->自渲染信息流->";

    public View containerView;//自渲染View容器
    /**
     * Per-response exposure flag, keyed by adUnitId. It is put to false on each successful
     * response, flipped to true by the first visible layout pass, and removed in destroyPage. It
     * is static, so every instance shares the map and only the unique id keeps their entries
     * apart.
     */
    public static Map<String, Boolean> responseStateMap = new ConcurrentHashMap<>();//展示状态Map集合
    /**
     * Per-response click-callback flag, keyed by adUnitId and shared by all instances.
     * isCallbackPending reads it, and the first touch-up or shake sets it to true, so onAdClick
     * and click reporting run at most once per response.
     */
    public static Map<String, Boolean> responseCallbackMap = new ConcurrentHashMap<>();//回调点击Map集合
    public DMNativeAd.NativeAdListener nativeAdListener;
    public EmptyChannelCallback responseCallback;
    public View videoView;
    public ImageView shakeImage;//摇一摇View
    public View shakeView;//摇一摇View父布局
    /**
     * Set to true when renderFeedAd decides not to build shake detection. While it is true,
     * startShake does nothing even if a sensor object still exists.
     */
    public boolean shakeDisabled = false;

    /**
     * The tracker built here carries the DSP id, the code id taken from the config, and a fixed
     * slot id. Bid, price and start time are added later, when a response arrives.
     */
    public SelfRenderFeedAd(Context context, DMAdConfig config) {
        super(context);
        this.context = context;
        this.config = config;
        requestId = config.getCodeId();

        tracker = new AdInfo();
        tracker.setDspId(UnionConfig.UnionDspId.UNION_DOMOB.getNumber());
        tracker.setCodeId(requestId);
        tracker.setSlotId(20005);
    }

    @Override
    public String getLogTag() {
        return TAG;
    }

    /**
     * 异常消息上报
     *
     * @param msg
     */
    public final void reportFailure(String msg) {
        // Every load failure in this class ends here, both the "empty ad" case and exceptions in
        // rendering setup or video download. The callback is cast to NativeCacheManager.Callback
        // and receives the tracker with the message.
        Logger.e(TAG + msg);
        if (responseCallback != null) {
            ((NativeCacheManager.Callback) responseCallback).onError(tracker, msg);
        }
    }

    /**
     * 请求自渲染信息流广告
     */
    public void requestAd(boolean local, EmptyChannelCallback callback) {
        // The callback is stored before the request so that reportFailure and notifyBidResult can
        // reach it from the asynchronous result.
        responseCallback = callback;
        // The `local` flag only goes into the impression built here. Its success and failure both
        // flow back through the anonymous AdRequestCallback below.
        DMAdsApi.RTBAdsRequest.Impression impression = AdRequestBuilder.getInstance().buildImpression(requestId, local);
        requestAd(context, impression, config.getRequestId(), new AdRequestCallback() {
            @Override
            public void onSuccess(DMAdsApi.RTBAdsResponseInfo.Seat.Ad ad, int adType) {
                try {
                    startTime = BaseAdLoader.currentTime();
                    if (tracker != null) {
                        tracker.setStartTime(startTime);
                    }

                    //每次请求成功都赋值一个唯一标识,回调如果需要触发需要使用该字段标识作为校验
                    adUnitId = ViewUtils.generateId();
                    // The start time stamped here is later handed to reportRenderTime at exposure.
                    // adUnitId is regenerated on every success, so listeners left over from an
                    // earlier response see a key they no longer own.
                    Logger.d(TAG + "广告请求成功的时间: " + startTime + " ms" + ",responseId : " + adUnitId);

                    SelfRenderFeedAd.this.ad = ad;
                    SelfRenderFeedAd.this.adType = adType;

                    // Both shared maps start at false for the new id: not yet exposed and click
                    // callback still pending. A null ad skips all setup and is reported as a
                    // failure.
                    if (SelfRenderFeedAd.this.ad != null) {
                        //初始化展示与点击回调状态
                        responseStateMap.put(adUnitId, false);
                        responseCallbackMap.put(adUnitId, false);

                        int creativeType = SelfRenderFeedAd.this.ad.getCreativeTypeValue();
                        DMAdsApi.RTBAdsResponseInfo.Seat.Ad.Material material = SelfRenderFeedAd.this.ad.getMaterial();

                        FeedRenderCallback callback = new FeedRenderCallback() {

                            @Override
                            public void biddingFailed(long bid, DMAdBiddingCode code) {
                                //竞价通知上报
                                reportBidFailure(context, tracker, "自渲染信息流->");
                                if (SelfRenderFeedAd.this.ad != null) {
                                    AdEventReporter.reportBiddingFailure(SelfRenderFeedAd.this.ad.getLnurl(), bid, code, TAG);
                                } else {
                                    Logger.e(TAG + "DMAdData对象为空,竞价失败无法上报");
                                }
                            }

                            @Override
                            public void biddingSuccess(long bid) {
                                //竞价通知上报
                                reportBidSuccess(context, tracker, "自渲染信息流->");
                                if (SelfRenderFeedAd.this.ad != null) {
                                    AdEventReporter.reportBiddingSuccess(SelfRenderFeedAd.this.ad.getWinNoticeUrlList(), bid, TAG);
                                } else {
                                    Logger.e(TAG + "DMAdData对象为空,竞价成功无法上报");
                                }
                            }

                            @Override
                            public void addLossTrackers(List<UnionTracker.UnionDspTracker> unionDspTracker, AdInfo adInfo, long bid, DMAdBiddingCode code) {
                                if (unionDspTracker != null) {
                                    unionDspTracker.add(OpenUtils.createChannelTracker(adInfo, "聚合SDK->" + TAG + "组装竞价失败Tracker->"));
                                }
                                if (SelfRenderFeedAd.this.ad != null) {
                                    AdEventReporter.reportBiddingFailure(SelfRenderFeedAd.this.ad.getLnurl(), bid, code, TAG);
                                } else {
                                    Logger.e(TAG + "DMAdData对象为空,竞价失败无法上报");
                                }
                            }

                            // Wrapper so the UI-thread Runnable in registerNativeAdInteraction can
                            // call renderFeedAd from inside the anonymous class.
                            private void renderViews(Context context, List<View> clickViews) {
                                renderFeedAd(context, clickViews);
                            }

                            @Override
                            public DMFeedMaterial getNativeResponse() {
                                // Copies the response material into a fresh FeedMaterialImpl on
                                // each call. Any exception is logged and the partly filled object
                                // is still returned, so callers never get null from this method.
                                FeedMaterialImpl res = new FeedMaterialImpl();
                                try {
                                    res.setTitle(material.getTitle());
                                    res.setDescription(material.getDescription());
                                    res.setAdWords(material.getAdWords());
                                    res.setIconUrl(material.getIconUrl());

                                    res.setWidth(material.getWidth());
                                    res.setHeight(material.getHeight());

                                    res.setAdSource(SelfRenderFeedAd.this.ad.getAdSource());

                                    // The interaction type is chosen by precedence. A non-empty
                                    // deeplink wins with 3, then a download URL with 2, then a
                                    // mini-app name and path both present with 4, else 1. For
                                    // example, an ad with both a deeplink and a download URL
                                    // yields 3, and the app name, package and other app fields are
                                    // only copied in the download branch.
                                    int interactionType;
                                    if (!TextUtils.isEmpty(SelfRenderFeedAd.this.ad.getDeeplinkUrl())) {
                                        interactionType = 3;
                                    } else if (!TextUtils.isEmpty(SelfRenderFeedAd.this.ad.getDownloadUrl())) {
                                        interactionType = 2;
                                        res.setAppName(SelfRenderFeedAd.this.ad.getAppName());
                                        res.setPackageName(SelfRenderFeedAd.this.ad.getPackageName());
                                        res.setAppVersion(SelfRenderFeedAd.this.ad.getAppVersion());
                                        res.setDeveloper(SelfRenderFeedAd.this.ad.getDeveloper());
                                        res.setAppSize(SelfRenderFeedAd.this.ad.getAppSize());
                                        res.setAppPrivacy(SelfRenderFeedAd.this.ad.getAppPrivacy());
                                        res.setAppPermission(SelfRenderFeedAd.this.ad.getAppPermission());
                                        res.setIntroduction(SelfRenderFeedAd.this.ad.getIntroduction());
                                    } else if (!TextUtils.isEmpty(SelfRenderFeedAd.this.ad.getMiniAppName()) && !TextUtils.isEmpty(SelfRenderFeedAd.this.ad.getMiniAppPath())) {
                                        interactionType = 4;
                                    } else {
                                        interactionType = 1;
                                    }
                                    res.setInteractionType(interactionType);

                                    // The material type mirrors the creative type. Value 2 carries
                                    // the image URL list, 4 carries the video fields, and anything
                                    // else becomes 0. videoView is only non-null after initVideo
                                    // has inflated it, which happens before success is reported
                                    // for creative type 4.
                                    if(creativeType == 2) {
                                        res.setMaterialType(2);
                                        res.setImageUrls(material.getImgUrlsList());
                                    } else if(creativeType == 4) {
                                        res.setMaterialType(4);
                                        res.setVideoUrl(material.getVideoUrl());
                                        res.setVideoCover(material.getVideoCover());
                                        res.setVideoDuration(material.getVideoDuration());
                                        res.setVideoView(videoView);
                                    } else {
                                        res.setMaterialType(0);
                                    }

                                    Logger.d(TAG + "原生广告数据 : " + res);
                                } catch (Throwable e) {
                                    Logger.e(TAG + "自渲染数据组装异常 : " + e);
                                }
                                return res;
                            }

                            @Override
                            public void registerNativeAdInteraction(Context context, View containerView, List<View> clickViews, DMNativeAd.NativeAdListener callback) {
                                // Stores the host's container view and listener on the outer
                                // instance; renderFeedAd and every later listener read them from
                                // there. Rendering touches views, so it must run on the main
                                // thread.
                                try {
                                    Logger.i(TAG + "注册交互事件,View : " + containerView + " ,callback对象: " + callback + " ,广告唯一Id: " + adUnitId);
                                    SelfRenderFeedAd.this.containerView = containerView;
                                    nativeAdListener = callback;

                                    if (context != null) {
                                        // On the main thread the ad renders at once. Otherwise an
                                        // Activity context uses runOnUiThread and any other
                                        // context posts to the loader's handler, so rendering
                                        // happens later and asynchronously.
                                        if (ViewUtils.isMainThread()) {
                                            renderFeedAd(context, clickViews);
                                        } else {
                                            //非主线程时切换到UI线程执行
                                            Runnable runnable = () -> renderViews(context, clickViews);

                                            if (context instanceof Activity) {
                                                Activity activity = (Activity) context;
                                                activity.runOnUiThread(runnable);
                                            } else {
                                                getHandler().post(runnable);
                                            }
                                        }
                                    } else {
                                        Logger.e(TAG + "注册交互事件传入的Context为null");
                                    }
                                } catch (Throwable e) {
                                    Logger.e(TAG + "注册交互事件异常 : " + e);
                                }
                            }

                            @Override
                            public void destroy() {
                                // destroy from the host goes straight to destroyPage, which
                                // releases views, sensors and the shared-map entries for this
                                // response.
                                destroyPage();
                            }
                        };

                        //设置渠道竞价信息
                        long bidPrice = SelfRenderFeedAd.this.ad.getBidPrice();
                        // The response bid price is used both as the channel bid on the callback
                        // and as the tracker's bid and final price.
                        callback.setBidPrice(bidPrice);

                        //设置渠道竞价数据
                        if (tracker != null) {
                            tracker.setBidPrice(bidPrice);
                            tracker.setFinalPrice(bidPrice);
                        }

                        // The holder returned for this slot, ad type and code id decides shake
                        // behaviour. Its status also gates sensor creation in renderFeedAd, where
                        // only status 1 builds the sensor.
                        adViewHolder = AdHelper.createViewHolder(20005, adType, requestId, TAG);
                        status = adViewHolder.getStatus();
                        // Shake info is attached only for status 1, 3 or 4. Shake type 2 uses
                        // getShakeInfo(), and type 1 converts the holder's acceleration through
                        // calcShakeSpeed and pairs it with getShakeDuration(). Any other shake
                        // type leaves the shake info unset.
                        if( status == 1 || status == 3 || status == 4 ) {
                            //设置摇一摇力度
                            int shakeType = adViewHolder.getShakeType();
                            if( shakeType == 2 ) {
                                callback.setShakeInfo(getShakeInfo());
                            } else if( shakeType == 1 ) {
                                float baseSpeed = calcShakeSpeed(adViewHolder.getShakeAcceleration());
                                Logger.d(TAG + "触发摇一摇的最低加速度: " + baseSpeed);
                                callback.setShakeInfo(new ShakeInfo(baseSpeed, getShakeDuration()));
                            }
                        } else {
                            Logger.e(TAG + "未开启摇动功能,不回传加速度相关内容");
                        }

                        //进行自渲染逻辑处理
                        if (creativeType == 4) {
                            //进行视频预加载后再执行渲染
                            focused = true;
                            // A video creative sets `focused`, which later makes exposure build
                            // the video player. The success report is deferred until initVideo's
                            // download ends. Other creatives report success right away through
                            // renderOnUiThread.
                            fileName = material.getVideoCover();
                            initVideo(material.getVideoUrl(), callback);
                        } else {
                            focused = false;
                            renderOnUiThread(callback);
                        }
                    } else {
                        reportFailure("广告内容为空");
                    }
                } catch (Throwable e) {
                    // Any exception thrown while building the callback, including in the shake or
                    // video setup, turns into a failure report instead of reaching the request
                    // layer.
                    reportFailure("数据请求出错: " + e);
                }
            }

            @Override
            public void onFailed(int adError, String msg) {
                reportFailure(msg);
            }
        });
    }

    /**
     * 在UI线程执行上报成功的回调方法
     */
    public final void renderOnUiThread(DMNativeAd ad) {
        // Posting to the handler delivers onSuccess on that handler's thread on a later loop pass,
        // even when called from a download or network thread.
        this.getHandler().post(() -> notifyBidResult(ad));
    }

    private void notifyBidResult(DMNativeAd ad) {
        // The host learns the load succeeded only here, receiving the render callback together
        // with the tracker.
        if (responseCallback != null) {
            ((NativeCacheManager.Callback) responseCallback).onSuccess(ad, tracker);
        }
    }

    /**
     * 加载视频
     */
    public final void initVideo(String videoCover, FeedRenderCallback callback) {
        try {
            // Inflates the video layout with no parent and keeps it in the videoView field.
            // getNativeResponse hands that view to the host, and the exposure code gives it to
            // SelfRenderVideoPlayer.
            @SuppressLint("InflateParams") View videoView = LayoutInflater.from(context).inflate(R.layout.dm_ads_feed_native_video, null);
            SelfRenderFeedAd.this.videoView = videoView;
            if (videoView != null && config != null) {

                FrameLayout frameParent = videoView.findViewById(R.id.dm_ads_feed_native_parent);
                float requestWidth = config.getViewWidth();
                float requestHeight = config.getViewHeight();
                // The video frame is resized only when both configured dimensions are positive,
                // converted from dp to px. For example, 300 by 250 dp becomes 900 by 750 px at
                // density 3. A zero or negative value on either side keeps the layout's own size.
                if (requestWidth > 0 && requestHeight > 0) {
                    ViewGroup.LayoutParams layoutParams = frameParent.getLayoutParams();
                    layoutParams.width = OpenUtils.dp2px(context, requestWidth);
                    layoutParams.height = OpenUtils.dp2px(context, requestHeight);
                    frameParent.setLayoutParams(layoutParams);
                }
            }

            // The URL passed in is kept as cachePath for the player, and the download result lands
            // in cacheFile.
            cachePath = videoCover;
            new VideoDownloader(context, videoCover, TAG, new VideoDownloader.DownloadCallback2() {
                @Override
                public void onCacheReady(File file, boolean local) {
                    // An early cache hit only records the file. Success is still reported from
                    // onSuccess or onFailed.
                    cacheFile = file;
                }

                @Override
                public void onSuccess(File file) {
                    // A finished download records the file and then reports load success.
                    cacheFile = file;
                    renderOnUiThread(callback);
                }

                @Override
                public void onFailed(String msg) {
                    // A failed download still reports load success, so the ad is delivered with
                    // whatever cacheFile holds at that point, possibly null. Only onError turns
                    // into a load failure.
                    renderOnUiThread(callback);
                }

                @Override
                public void onError(String msg) {
                    reportFailure(msg);
                }
            });
        } catch (Throwable e) {
            reportFailure("视频初始化失败");
        }
    }

    /**
     * 渲染原生信息流
     */
    public final void renderFeedAd(Context context, List<View> clickViews) {
        try {
            // A new AdRequestInfo is created on every render call. Touch and shake handlers fill
            // it with interaction details before reporting.
            adView = new AdRequestInfo();

            // Rendering needs the container stored by registerNativeAdInteraction. Without it
            // nothing is attached: no exposure, no touch and no shake.
            if (containerView == null || context == null) {
                Logger.e(TAG + "信息流自渲染View获取为空");
                return;
            }
            // showCount caps shake triggers; zero or less means no cap. `loaded` is passed to
            // every reportShowEvent call.
            showCount = adViewHolder.getShowCount();
            loaded = adViewHolder.isLoaded();

            int shakeAccelerated = adViewHolder.getShakeAcceleration();//用于检测摇一摇的摇动速度的值
            // Shake detection is built only for status 1 with a positive acceleration. The shake
            // icon is added only when the close icon is not hidden and the container is a
            // ViewGroup, because it is inserted as a child of the host's view.
            if (status == 1 && shakeAccelerated > 0) {
                boolean closeIcon = adViewHolder.isCloseIconHidden();
                //添加摇一摇图标
                if (!closeIcon && containerView instanceof ViewGroup) {
                    ViewGroup parentView = (ViewGroup) containerView;
                    if (parentView != null) {
                        @SuppressLint("InflateParams") View shakeView = LayoutInflater.from(context).inflate(R.layout.dm_ads_native_feed_shake, null);
                        this.shakeView = shakeView;
                        if (shakeView != null) {
                            shakeImage = shakeView.findViewById(R.id.dm_ads_native_feed_shake_image);
                            parentView.addView(shakeView);
                            ImageLoader.load(context, shakeImage, status);
                        } else {
                            Logger.e(TAG + "摇一摇图片父布局View为空,无法添加摇一摇图标");
                        }
                    }
                } else {
                    Logger.e(TAG + "用户传入的view不是ViewGroup,是否关闭图标: " + closeIcon);
                }

                // The sensor is only constructed here. It starts listening after exposure calls
                // startShake, and window-focus changes pause, restart or release it.
                shakeSensor = new SingleShakeSensor(context, containerView, shakeAccelerated, TAG, (x, y, z) -> {
                    try {
                        // clickCount counts every accepted shake, whether or not a callback fires.
                        // It drives the showCount limit below.
                        clickCount++;

                        // The interaction record is reset so that only this shake's trigger type
                        // and x, y, z values are reported.
                        adView.reset();
                        adView.setTriggerType(2);
                        //设置摇动力度
                        adView.setShakeX(x);
                        adView.setShakeY(y);
                        adView.setShakeZ(z);

                        Logger.e(TAG + "触发摇一摇,判断是否需要回调,responseId = " + adUnitId + " -> " + (responseCallbackMap != null ? responseCallbackMap.toString() : "集合为空"));
                        if (isCallbackPending()) {
                            // The flag is set before the listener call, so a second shake or a
                            // touch-up for the same response sees no pending callback. Whether the
                            // host gets onAdClick depends on AdHelper.isShakeTriggered; either
                            // way, a click is reported for the first shake.
                            responseCallbackMap.put(adUnitId, true);

                            //触发点击回调上报
                            if (AdHelper.isShakeTriggered(adViewHolder, TAG)) {
                                if (nativeAdListener != null) {
                                    Logger.i(TAG + "摇一摇触发回调点击事件的View: " + containerView + " ,callback对象: " + nativeAdListener + " ,广告唯一Id: " + adUnitId);
                                    nativeAdListener.onAdClick();
                                    AdEventReporter.reportShakeClick(this.context, ad, adView, TAG);
                                }
                            } else {
                                AdEventReporter.reportShakeIgnored(this.context, ad, adView, TAG);
                            }
                            //点击上报
                            BaseAdLoader.reportClick(this.context, tracker, "自渲染信息流->");
                        }
                        //自渲染点击监控上报
                        InteractionReporter.reportShowEvent(context, ad, loaded, false);

                        //设置最大次数限制后达到上限立即注销陀螺仪传感器
                        if (showCount > 0 && clickCount >= showCount) {
                            // Reached when the count hits a positive cap. For example, with
                            // showCount 3 the third shake stops and nulls the sensor, and later
                            // startShake calls do nothing.
                            Logger.e(TAG + "摇动已到最大次数限制,注销摇一摇功能");
                            stopShake();
                        }
                    } catch (Throwable e) {
                        Logger.e(TAG + "触发摇一摇功能处理异常: " + e);
                    }
                });
            } else {
                Logger.e(TAG + "关闭陀螺仪功能");
                // With no sensor built, this flag keeps startShake a no-op for the rest of this
                // ad's life.
                shakeDisabled = true;
            }

            if (containerView != null) {
                // The listener is kept in the shared focusListener field so releaseShake can
                // detach it. onWindowFocusChanged treats a null field as already released.
                focusListener = hasFocus -> onWindowFocusChanged(hasFocus);
                containerView.getViewTreeObserver().addOnWindowFocusChangeListener(focusListener);
            }

            //监听布局以检测曝光
            final View layoutView = containerView;
            // Exposure is detected on layout passes rather than once, because the container may
            // become visible only after scrolling or later layout.
            containerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    //当页面确实已经曝光的情况下,不再进行重复的上报
                    try {
                        boolean isVisible = ViewUtils.isViewVisible(containerView, TAG);
                        // Exposure happens only when the view is visible and this response's flag
                        // exists and is still false. Setting it to true and removing the listener
                        // first keeps later layout passes from reporting twice.
                        if (isVisible && responseStateMap != null && responseStateMap.containsKey(adUnitId) && !responseStateMap.get(adUnitId)) {
                            responseStateMap.put(adUnitId, true);
                            //已经完成曝光的逻辑,立即取消全局页面布局监听
                            containerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            // Video ads create their player only now, at first exposure, from the
                            // inflated video view and the downloaded file. The mute option comes
                            // from the config, and the player is released in releaseShake.
                            if (focused) {
                                boolean muteVideo = false;
                                if (config != null) {
                                    muteVideo = config.isCloseVideoSound();
                                }

                                renderer = new SelfRenderVideoPlayer(SelfRenderFeedAd.this.context, ad, videoView, cacheFile, cachePath, fileName, muteVideo);

                                //回调曝光
                                if (nativeAdListener != null) {
                                    nativeAdListener.onAdShow();
                                }
                            } else {
                                if (nativeAdListener != null) {
                                    Logger.i(TAG + "回调曝光成功的View: " + containerView + " ,callback对象: " + nativeAdListener + " ,广告唯一Id: " + adUnitId);
                                    nativeAdListener.onAdShow();
                                }
                            }
                            //触发陀螺仪传感器的注册,用于进行摇一摇的上报处理
                            startShake();

                            //曝光成功后进行上报
                            AdEventReporter.reportRenderTime(context, startTime, ad, TAG);
                            //曝光上报
                            BaseAdLoader.reportExposure(SelfRenderFeedAd.this.context, tracker, "自渲染信息流->");

                            //触发数据追踪Tracker的上报->自渲染
                            InteractionReporter.reportViewBind(context, containerView, adView, TAG);

                            //添加页面监听,页面移除时释放资源
                            if (config == null || (config != null && !config.isCloseViewRemove())) {
                                // The detach cleanup is installed unless the config asks to skip
                                // it. When skipped, the host must call destroy to release the
                                // sensor, the player and the focus listener.
                                containerView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                                    @Override
                                    public void onViewAttachedToWindow(View view) {
                                        Logger.d(TAG + "当前窗口添加到页面,View: " + view);
                                    }

                                    @Override
                                    public void onViewDetachedFromWindow(View view) {
                                        // Runs once, since it unregisters itself first. It then
                                        // frees the sensor, player and focus listener and removes
                                        // the shake icon from the container. The map entries stay
                                        // until destroyPage.
                                        try {
                                            Logger.e(TAG + "当前页面被移除");

                                            if (containerView != null) {
                                                containerView.removeOnAttachStateChangeListener(this);
                                            }

                                            //页面注销的时候,立即进行资源的清理
                                            releaseShake();

                                            //移除摇一摇布局View
                                            if (shakeView != null && containerView != null) {
                                                if (containerView instanceof ViewGroup) {
                                                    ViewGroup parent = (ViewGroup) containerView;
                                                    if (parent != null) {
                                                        parent.removeView(shakeView);
                                                        shakeView = null;
                                                    }
                                                }
                                            }
                                        } catch (Throwable e) {
                                            Logger.e(TAG + "页面移除处理异常: " + e);
                                        }
                                    }
                                });
                            }
                        } else {
                            // The listener is removed only once no pending false flag exists for
                            // the id, meaning the ad was already exposed or destroyPage cleared
                            // the key and blanked adUnitId. A view that is merely not visible yet
                            // keeps listening.
                            Logger.e(TAG + "曝光检测失败的View: " + containerView + " ,callback对象: " + nativeAdListener + " ,广告唯一Id: " + adUnitId);
                            //已曝光或已销毁时不再需要布局监听
                            if (responseStateMap == null || !Boolean.FALSE.equals(responseStateMap.get(adUnitId))) {
                                layoutView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            }
                        }
                    } catch (Throwable e) {
                        // Any error also detaches the listener, via the captured layoutView since
                        // containerView may already be null, so a failing check does not repeat on
                        // every layout pass.
                        Logger.e(TAG + "页面曝光出现异常 : " + e);
                        //出现异常时也注销布局监听
                        layoutView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                }
            });

            //此处判断用户是否设置了某个控件的点击
            if (config != null && config.isCloseNativeViewClick() && clickViews != null && clickViews.size() > 0) {
                // When the config disables whole-view clicks and the host passed specific views,
                // only those views get the touch handler. Otherwise the whole container does.
                Logger.w(TAG + "开始给指定view设置点击事件,不再设置整个信息流View点击");
                for (int i = 0; i < clickViews.size(); i++) {
                    bindTouchListener(context, clickViews.get(i));
                }
            } else {
                bindTouchListener(context, containerView);
            }
        } catch (Throwable e) {
            Logger.e(TAG + "点击事件出现异常 : " + e);
        }
    }

    /**
     * 页面焦点变化时暂停或恢复视频与摇一摇
     */
    private void onWindowFocusChanged(boolean hasFocus) {
        try {
            // A null focusListener means releaseShake already ran, so focus events that arrive
            // late are ignored.
            if (focusListener == null) {
                return;
            }
            boolean isVisible = ViewUtils.isViewVisible(containerView, TAG + "焦点发生变化->");
            Logger.d(TAG + "======页面焦点发生变化====== " + hasFocus + " ,View是否可见: " + isVisible);
            // Focus with the view visible resumes video and shake. Focus without visibility, and
            // loss of focus while hidden, both fully release the sensor, player and focus
            // listener. Only loss of focus while still visible pauses, so that case can resume
            // later.
            if (hasFocus) {
                if (isVisible) {
                    if (renderer != null) {
                        renderer.resume();
                    }
                    startShake();
                } else {
                    releaseShake();
                }
            } else if (isVisible) {
                if (renderer != null) {
                    renderer.pause();
                }
                pauseShake();
            } else {
                releaseShake();
            }
        } catch (Throwable e) {
            Logger.e(TAG + "广告监测焦点出现异常 : " + e);
        }
    }

    public final void bindTouchListener(Context context, View targetView) {
        if (targetView != null) {
            // setOnTouchListener replaces any touch listener the host had set on that view.
            targetView.setOnTouchListener((v, event) -> onTouchEvent(context, v, event));
        }
    }

    private boolean onTouchEvent(Context context, View view, MotionEvent event) {
        try {
            // DOWN and UP both return true, which consumes them, so Android does not pass them to
            // the view's own onTouchEvent and its click listeners do not fire. Other actions fall
            // through and return false.
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN: {
                    if (isCallbackPending()) {
                        // The down event is recorded only while the click callback is still
                        // pending. Returning true for DOWN is what lets this view receive the
                        // matching UP.
                        InteractionReporter.reportTouchDown(context, adView, event);
                    }
                }
                return true;

                case MotionEvent.ACTION_UP: {
                    Logger.e(TAG + "触发点击事件,判断是否需要回调,responseId = " + adUnitId + " -> " + (responseCallbackMap != null ? responseCallbackMap.toString() : "集合为空"));
                    // The first touch-up for this response marks the callback done, records the up
                    // event, calls onAdClick and reports a click. reportShowEvent still runs on
                    // every touch-up, pending or not.
                    if (isCallbackPending()) {
                        responseCallbackMap.put(adUnitId, true);
                        InteractionReporter.reportTouchUp(context, adView, event, ad, TAG);
                        if (nativeAdListener != null) {
                            Logger.i(TAG + "回调点击事件的View: " + view + " ,callback对象: " + nativeAdListener + " ,广告唯一Id: " + adUnitId);
                            nativeAdListener.onAdClick();
                        }
                        //点击上报
                        BaseAdLoader.reportClick(this.context, tracker, "自渲染信息流->");
                    }
                    //自渲染点击监控上报
                    InteractionReporter.reportShowEvent(context, ad, loaded, false);
                }
                return true;
            }
        } catch (Throwable e) {
            Logger.e(TAG + "指定View触摸出现异常: " + e);
        }
        return false;
    }

    public final void stopShake() {
        // Stopping also nulls the sensor, so a later startShake cannot restart it.
        if (shakeSensor != null) {
            shakeSensor.stop();
            shakeSensor = null;
        }
    }

    public final void pauseShake() {
        // Pausing keeps the sensor object, so startShake can restart it when focus returns.
        if (shakeSensor != null) {
            shakeSensor.pause();
        }
    }

    public final void startShake() {
        // Starts nothing when shake was disabled at render time or the sensor was already stopped.
        if (!shakeDisabled && shakeSensor != null) {
            shakeSensor.start();
        }
    }

    public final void releaseShake() {
        try {
            // Detaching the focus listener first stops focus events from restarting the sensor or
            // player that are torn down just below.
            if (containerView != null && focusListener != null) {
                containerView.getViewTreeObserver().removeOnWindowFocusChangeListener(focusListener);
                focusListener = null;
            }

            //摇一摇相关注销处理
            stopShake();

            //视频View相关注销
            if (renderer != null) {
                // The player is destroyed and nulled, so later focus changes skip resume and
                // pause.
                renderer.destroy();
                renderer = null;
            }
        } catch (Throwable e) {
            Logger.e(TAG + "清理资源异常: " + e);
        }
    }

    /**
     * 执行页面销毁逻辑,回收相关资源
     */
    public void destroyPage() {
        try {
            // Safe to call more than once: each step checks for null or an empty adUnitId, and any
            // exception is only logged.
            Logger.e(TAG + "开始执行页面销毁");

            //移除摇一摇布局View
            if (shakeView != null && containerView != null) {
                // Only the icon view is removed here; the rest of the host's container is left
                // untouched.
                if (containerView instanceof ViewGroup) {
                    ViewGroup parent = (ViewGroup) containerView;
                    if (parent != null) {
                        parent.removeView(shakeView);
                    }
                }
            }

            //清理视频View等相关资源
            releaseShake();

            //从集合中移除该Key
            if (!TextUtils.isEmpty(adUnitId)) {
                //注销资源后将响应内容移除集合
                if (responseCallbackMap != null) {
                    // Removing both keys and blanking adUnitId makes isCallbackPending false, and
                    // makes any layout listener still attached find no key, so it detaches without
                    // exposing.
                    responseCallbackMap.remove(adUnitId);
                }
                if (responseStateMap != null) {
                    responseStateMap.remove(adUnitId);
                }

                //立即清理响应信息
                adUnitId = "";
            }

            // Dropping the container, config, ad, interaction record and listener stops later
            // handlers from calling back into the host. Their null checks or try blocks absorb the
            // missing references.
            containerView = null;

            //释放广告相关引用
            config = null;
            ad = null;
            adView = null;
            nativeAdListener = null;
            startTime = 0;
        } catch (Throwable e) {
            Logger.e(TAG + "页面销毁异常: " + e);
        }
    }

    public final boolean isCallbackPending() {
        // Pending means the current adUnitId has an entry whose value is still false. An id that
        // was never put, or was removed by destroyPage, counts as not pending.
        return responseCallbackMap != null && responseCallbackMap.containsKey(adUnitId) && !responseCallbackMap.get(adUnitId);
    }
}
