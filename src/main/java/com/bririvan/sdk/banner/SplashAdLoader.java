/*
 * Loads one splash ad through requestAd and wraps it in a TemplateAdImpl handle, which the caller
 * uses to render, show, settle bidding and destroy. A successful response records the ad, seeds
 * both static flag maps under a new response id, inflates the layout, reads the interaction
 * configuration and passes the handle to onRewardAdLoaded. startRender then binds the layout,
 * touch and sensor handling and loads the creative. The first layout pass that finds the view
 * visible marks it exposed, starts shake detection and the 5-second countdown, and reports
 * exposure. Every click path is gated by canRespond, so each response id reports one click; focus
 * changes pause and resume the timer and sensor, and closeSplash and destroy2 tear them down.
 */
package com.bririvan.sdk.banner;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bririvan.sdk.ads.R;
import com.bririvan.sdk.device.ImageLoader;
import com.bririvan.sdk.device.Logger;
import com.bririvan.sdk.device.ViewUtils;
import com.bririvan.sdk.report.ErrorCodes;
import com.bririvan.sdk.helper.AdClickHelper;
import com.bririvan.sdk.helper.AdHelper;
import com.bririvan.sdk.helper.FlingTouchListener;
import com.bririvan.sdk.helper.SingleShakeSensor;
import com.bririvan.sdk.net.AdEventReporter;
import com.bririvan.sdk.net.AdRequestBuilder;
import com.bririvan.sdk.request.AdRequestCallback;
import com.bririvan.sdk.tracker.AdInfo;
import com.bririvan.sdk.common.code.DMAdBiddingCode;
import com.bririvan.sdk.common.config.DMAdConfig;
import com.bririvan.sdk.common.proto.Config;
import com.bririvan.sdk.common.proto.DMAdsApi;
import com.bririvan.sdk.common.proto.UnionConfig;
import com.bririvan.sdk.common.proto.UnionTracker;
import com.bririvan.sdk.platform.bean.ShakeInfo;
import com.bririvan.sdk.platform.interfaces.ad.DMTemplateAd;
import com.bririvan.sdk.platform.utils.OpenUtils;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Splash ad loader implementation.
 */

public class SplashAdLoader extends BaseAdLoader {

    // Per response id: whether the ad has already been exposed.
    public static Map<String, Boolean> showFlags = new ConcurrentHashMap<>();
    // Per response id: whether the click has already been reported.
    public static Map<String, Boolean> clickFlags = new ConcurrentHashMap<>();

    /**
     * Inflated by inflateViews and set to null by destroy2. Every child view field below is looked
     * up from it, so they all belong to the same inflated layout.
     */
    public View rootView;
    public ImageView splashImage;
    public TextView skipText;
    public LinearLayout shakeLayout;
    public ImageView shakeImage;
    public TextView shakeText;
    public LinearLayout clickLayout;
    public TextView clickText;
    /**
     * The handle given to the caller through onRewardAdLoaded. Its overrides call back into this
     * loader, so the caller drives rendering, showing and bidding only through it.
     */
    public com.bririvan.sdk.render.TemplateAdImpl renderer;
    /**
     * Assigned only through the renderer's setSplashAdListener. onAdClose receives 2 when a
     * countdown finishes and 1 on skip or show-failure paths.
     */
    public DMTemplateAd.SplashAdListener splashListener;
    /**
     * Also serves as a flag. onWindowFocusChanged does nothing once closeSplash has set this to
     * null.
     */
    public ViewTreeObserver.OnWindowFocusChangeListener focusListener;
    /**
     * The primary pausable 5000 ms countdown. It is created in inflateViews but started only by
     * startTimer2 on first exposure.
     */
    public com.bririvan.sdk.device.CountDownTimer2 countdown;
    /**
     * Exists only when building countdown failed, or after resumeTimer2 found countdown null.
     * Because the framework timer cannot pause, pauseTimer2 cancels it and drops it.
     */
    public CountDownTimer backupTimer;

    /**
     * Receives load, cache, load-failure and render-failure events, so it must be set before the
     * request answers.
     */
    public com.bririvan.sdk.callback.RewardAdCallback renderListener;

    /**
     * The config's code id becomes requestId. The tracker is tagged with the UNION_DOMOB DSP id,
     * that code id and ad type 60002, which is the same type later passed to AdHelper.loadConfig.
     */
    public SplashAdLoader(Context context, DMAdConfig config) {
        super(context);
        this.context = context;
        this.config = config;
        requestId = config.getCodeId();
        tracker = new AdInfo();

        tracker.setDspId(UnionConfig.UnionDspId.UNION_DOMOB.getNumber());
        tracker.setCodeId(requestId);
        tracker.setAdType(60002);
    }

    /**
     * Stores the callback before the request is sent, because both onSuccess and onFailed report
     * through renderListener.
     */
    public void loadAd(com.bririvan.sdk.callback.RewardAdCallback callback) {
        this.renderListener = callback;

        DMAdsApi.RTBAdsRequest.Impression impression = AdRequestBuilder.getInstance().buildImpression(requestId);
        // The impression is built from the code id, while the request call itself receives the
        // config's separate request id.
        requestAd(context, impression, config.getRequestId(), new AdRequestCallback() {
            @Override
            public void onSuccess(DMAdsApi.RTBAdsResponseInfo.Seat.Ad responseAd, int adType) {
                try {
                    // Taken when the response arrives, not when the request was sent. It is stored
                    // on the tracker and later passed to reportShow.
                    startTime = currentTime();
                    if (tracker != null) {
                        tracker.setRequestTime(startTime);
                    }
                    // A fresh id is made for each response and used as the key into showFlags and
                    // clickFlags. Those maps are static and shared by every loader, so each load
                    // keeps its own exposure and click state.
                    adUnitId = ViewUtils.generateId();
                    Logger.info("AdKit->\u5f00\u5c4f->\u5e7f\u544a\u8bf7\u6c42\u6210\u529f\u7684\u65f6\u95f4: "
                            + startTime + " ms,responseId : " + adUnitId);

                    ad = responseAd;
                    SplashAdLoader.this.adType = adType;

                    if (ad != null) {

                        // Seeding both flags to false lets the exposure check and canRespond pass
                        // exactly once. When the key is absent, as after destroy2, both checks
                        // fail.
                        showFlags.put(adUnitId, false);
                        clickFlags.put(adUnitId, false);
                        renderer = new com.bririvan.sdk.render.TemplateAdImpl() {
                            @Override
                            public void startRender() {
                                // renderAd works on views, so it runs directly only on the main
                                // thread and is posted otherwise. ad is checked again inside the
                                // post because the post runs later.
                                if (ViewUtils.isMainThread()) {
                                    if (ad != null) {
                                        renderAd();
                                    } else {
                                        reportInitError("\u5e7f\u544a\u5185\u5bb9\u4e3a\u7a7a\uff0c\u65e0\u6cd5\u6e32\u67d3");
                                    }
                                } else {
                                    getHandler().post(() -> {
                                        if (ad != null) {
                                            renderAd();
                                        } else {
                                            reportInitError("\u5e7f\u544a\u5185\u5bb9\u4e3a\u7a7a\uff0c\u65e0\u6cd5\u6e32\u67d3");
                                        }
                                    });
                                }
                            }

                            @Override
                            public void destroy() {
                                SplashAdLoader.this.destroy2();
                            }

                            @Override
                            public void setSplashAdListener(DMTemplateAd.SplashAdListener listener) {
                                splashListener = listener;
                            }

                            @Override
                            public void showSplashAd(ViewGroup container) {
                                // The view is added inside container.post, so it is attached on a
                                // later pass of the container's queue. removeFromParent runs first
                                // so addView does not throw for a rootView that already has a
                                // parent. Every failure ends in onAdClose(1).
                                if (container != null) {
                                    Logger.info("AdKit->\u5f00\u5c4f->\u5e7f\u544a\u51c6\u5907\u663e\u793a");
                                    container.post(() -> {
                                        try {
                                            ViewUtils.removeFromParent(rootView);
                                            if (container != null && rootView != null) {
                                                container.addView(rootView);
                                            } else {
                                                Logger.error("AdKit->\u5f00\u5c4f->\u5e7f\u544a\u9875\u9762\u521b\u5efa\u5931\u8d25,\u65e0\u6cd5\u663e\u793a");
                                                SplashAdLoader.this.notifyAdSkipped();
                                            }
                                        } catch (Throwable e) {
                                            Logger.error("AdKit->\u5f00\u5c4f->\u663e\u793a\u5f00\u5c4f\u5e7f\u544a\u5f02\u5e38 : " + e);
                                            SplashAdLoader.this.notifyAdSkipped();
                                        }
                                    });
                                } else {
                                    Logger.error("AdKit->\u5f00\u5c4f->\u4f20\u5165\u7684ViewGroup\u4e3a\u7a7a,\u65e0\u6cd5\u663e\u793a");
                                    SplashAdLoader.this.notifyAdSkipped();
                                }
                            }

                            @Override
                            public void biddingSuccess(long price) {
                                // Records the win on the tracker, then sends the ad's win-notice
                                // URLs with the winning price.
                                reportBidSuccess(context, tracker, "");

                                if (ad != null) {
                                    AdEventReporter.reportWin(ad.getWinNoticeUrlList(), price, "");
                                } else {
                                    Logger.error("");
                                }
                            }

                            @Override
                            public void biddingFailed(long price, DMAdBiddingCode code) {
                                // Records the loss on the tracker, then sends the ad's loss URL
                                // with the price and reason code.
                                reportBidFailure(context, tracker, "");

                                if (ad != null) {
                                    AdEventReporter.reportLoss(ad.getLnurl(), price, code, "");
                                } else {
                                    Logger.error("");
                                }
                            }

                            @Override
                            public void requestBidding(List<UnionTracker.UnionDspTracker> unionTrackers, AdInfo tracker, long bidFloor, DMAdBiddingCode code) {
                                if (unionTrackers != null) {
                                    unionTrackers.add(OpenUtils.createChannelTracker(tracker,
                                            "\u805a\u5408SDK->AdKit->\u5f00\u5c4f->\u7ec4\u88c5\u7ade\u4ef7\u5931\u8d25Tracker->"));
                                }

                                if (ad != null) {
                                    AdEventReporter.reportLoss(ad.getLnurl(), bidFloor, code, "");
                                } else {
                                    Logger.error("");
                                }
                            }
                        };

                        // The same bid price goes to the renderer and to the tracker as both bid
                        // price and eCPM.
                        long bid = ad.getBidPrice();
                        renderer.setBidPrice(bid);
                        if (tracker != null) {
                            tracker.setBidPrice(bid);
                            tracker.setEcpm(bid);
                        }
                        // A new record per response that collects touch and shake details. The
                        // click reporters read it later.
                        adView = new com.bririvan.sdk.model.AdRequestInfo();

                        // This must come before loadConfig, because loadConfig receives
                        // clickLayout and shakeLayout, which are null until inflation.
                        inflateViews();

                        adViewHolder = AdHelper.loadConfig(context, clickLayout, shakeLayout, 60002, adType, requestId, "");

                        // status holds the interaction type. Values 1, 3 and 4 are shake modes and
                        // 2 is slide; applyLayoutParams treats any other value as a plain tap.
                        status = adViewHolder.getInteractionType();
                        if (status == 1 || status == 3 || status == 4) {
                            int spType = adViewHolder.getShakeMode();

                            // Shake mode 2 takes its ShakeInfo from getShakeInfo(). Mode 1 builds
                            // one from the minimum acceleration derived from the shake level. Any
                            // other mode leaves the renderer without shake info.
                            if (spType == 2) {
                                renderer.setShakeInfo(getShakeInfo());
                            } else if (spType == 1) {
                                float seed = calcShakeSpeed(adViewHolder.getShakeLevel());

                                Logger.info("AdKit->\u5f00\u5c4f->\u89e6\u53d1\u6447\u4e00\u6447\u7684\u6700\u4f4e\u52a0\u901f\u5ea6: " + seed);

                                ShakeInfo shakeInfo = new ShakeInfo(seed, getShakeDuration());
                                renderer.setShakeInfo(shakeInfo);
                            }
                        } else {
                            Logger.error("AdKit->\u5f00\u5c4f->\u672a\u5f00\u542f\u6447\u52a8\u529f\u80fd,\u4e0d\u56de\u4f20\u52a0\u901f\u5ea6\u76f8\u5173\u5185\u5bb9");
                        }

                        // This signals only that the load succeeded. Nothing is drawn until the
                        // caller invokes startRender on the handle.
                        if (renderListener != null) {
                            renderListener.onRewardAdLoaded(renderer, tracker);
                        }
                    } else {
                        // Load failures go to onRewardAdReady with the tracker and a message,
                        // which keeps them separate from render failures reported through
                        // onRenderFail.
                        reportError2("\u5e7f\u544a\u5185\u5bb9\u4e3a\u7a7a");
                    }
                } catch (Throwable e) {
                    // Any exception thrown while handling the response, including inside inflation
                    // or config loading, becomes a load failure.
                    reportError2("\u6570\u636e\u8bf7\u6c42\u51fa\u9519: " + e);
                }
            }

            @Override
            public void onFailed(int code, String message) {
                reportError2(message);
            }
        });
    }

    public final void inflateViews() {
        try {
            // Inflated without a parent, so the root's XML layout params are not applied until
            // showSplashAd adds it to a container.
            rootView = LayoutInflater.from(context).inflate(R.layout.dm_ads_splash, null);

            splashImage = rootView.findViewById(R.id.dm_ads_splash_image);
            skipText = rootView.findViewById(R.id.dm_ads_splash_skip);
            shakeLayout = rootView.findViewById(R.id.dm_ads_splash_shake_parent);
            shakeImage = rootView.findViewById(R.id.dm_ads_splash_shake_image);
            shakeText = rootView.findViewById(R.id.dm_ads_splash_shake_text);
            clickLayout = rootView.findViewById(R.id.dm_ads_splash_click_parent);
            clickText = rootView.findViewById(R.id.dm_ads_splash_click);

            try {
                // Built here but not started. Only startTimer2, called on first exposure, starts
                // it.
                countdown = new com.bririvan.sdk.device.CountDownTimer2(5000L) {
                    @Override
                    public void onTick(long tMillis) {
                        try {
                            // Integer division truncates, so 4999 ms left shows as 4.
                            long second = tMillis / 1000;
                            if (skipText != null) {
                                skipText.setText(second + "");
                            }
                        } catch (Throwable e) {
                            Logger.error("AdKit->\u5f00\u5c4f->\u5012\u8ba1\u9875\u9762\u66f4\u65b0\u5f02\u5e38: " + e);
                        }
                    }

                    @Override
                    public void onFinish() {
                        // Close code 2 marks the countdown running out, as opposed to 1 for a
                        // skip.
                        if (splashListener != null) {
                            splashListener.onAdClose(2);
                        }
                        SplashAdLoader.this.closeSplash();
                    }
                };
            } catch (Throwable e) {
                // If the pausable timer cannot be built, the framework CountDownTimer is created
                // instead. startTimer2 starts whichever one exists.
                startBackupTimer();
            }
        } catch (Throwable e) {
            reportInitError("\u9875\u9762\u521d\u59cb\u5316\u5f02\u5e38: " + e);
        }
    }

    // Fallback countdown used when the pausable timer cannot be created.
    public final void startBackupTimer() {
        // Runs for 5000 ms with a 1000 ms tick interval. It is created here but started only by
        // startTimer2.
        try {
            Logger.error("AdKit->\u5f00\u5c4f->\u4f7f\u7528\u5907\u7528\u7ebf\u8def\u542f\u52a8\u5012\u8ba1\u65f6");
            backupTimer = new CountDownTimer(5000L, 1000L) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // The label update is posted through getHandler() rather than done inside the
                    // tick callback.
                    getHandler().post(() -> {
                        try {
                            // The +1 offsets truncation: 4990 ms left gives 4 + 1 = 5.
                            long seconds = millisUntilFinished / 1000 + 1;
                            if (skipText != null) {
                                skipText.setText(seconds + "");
                            }
                        } catch (Throwable e) {
                            Logger.error("AdKit->\u5f00\u5c4f->\u5907\u7528\u5b9a\u65f6\u5668\u66f4\u65b0\u9875\u9762\u5f02\u5e38: " + e);
                        }
                    });
                }

                @Override
                public void onFinish() {
                    if (splashListener != null) {
                        splashListener.onAdClose(2);
                    }
                    closeSplash();
                }
            };
        } catch (Throwable e) {
            Logger.error("AdKit->\u5f00\u5c4f->\u5907\u7528\u8ba1\u65f6\u5668\u521b\u5efa\u5f02\u5e38 :" + e);
        }
    }

    /**
     * Layout and touch binding come before the creative is chosen, because applyLayoutParams sizes
     * splashImage and sets up the sensor that exposure later starts.
     */
    public final void renderAd() {
        try {
            Logger.info("AdKit->\u5f00\u5c4f->\u5f00\u59cb\u6e32\u67d3");

            applyLayoutParams();
            bindTouchEvents();

            DMAdsApi.RTBAdsResponseInfo.Seat.Ad.Material material = ad.getMaterial();
            DMAdsApi.RTBAdsResponseInfo.Seat.Ad.CreativeType type = ad.getCreativeType();
            if (type == DMAdsApi.RTBAdsResponseInfo.Seat.Ad.CreativeType.Image) {
                // Only the first image URL is used. An empty list or an empty first URL reports a
                // render error and returns before the ad words are applied.
                List<String> mats = material.getImgUrlsList();
                if (!mats.isEmpty()) {
                    String img = mats.get(0);
                    if (!TextUtils.isEmpty(img)) {
                        loadImage(img, false);
                    } else {
                        reportInitError("\u56fe\u7247\u7d20\u6750\u4e3a\u7a7a");
                        return;
                    }
                } else {
                    reportInitError("\u56fe\u7247\u7d20\u6750\u4e3a\u7a7a");
                    return;
                }
            } else if (type == DMAdsApi.RTBAdsResponseInfo.Seat.Ad.CreativeType.Video) {
                // A non-empty video cover is loaded as a plain image. Otherwise the video URL is
                // passed to loadVideoCover so a frame from the video is shown.
                String img = material.getVideoCover();
                if (!TextUtils.isEmpty(img)) {
                    loadImage(img, false);
                } else {
                    String vdo = material.getVideoUrl();
                    loadImage(vdo, true);
                }
            } else {
                // Creative types other than Image and Video end rendering with a render error.
                reportInitError("\u5e7f\u544a\u7c7b\u578b\u6682\u4e0d\u652f\u6301");
                return;
            }

            // The ad words feed both the shake prompt, which depends on status, and the click
            // button. The button text stays unchanged when the words are empty.
            String adWords = material.getAdWords();
            AdHelper.setShakeText(adWords, status, shakeText, "");

            if (!TextUtils.isEmpty(adWords) && clickText != null) {
                clickText.setText("" + adWords);
            }
        } catch (Throwable e) {
            reportInitError("" + e);
        }
    }

    /**
     * The renderer is marked ready and onRewardAdCached fires before ImageLoader is called. So
     * "cached" here means a creative URL was chosen, not that it finished downloading.
     */
    public final void loadImage(String img, boolean isVideo) {
        try {
            if (renderer != null) {
                renderer.setReady(true);
            }

            if (renderListener != null) {
                renderListener.onRewardAdCached(renderer, "");
            }

            if (isVideo) {
                ImageLoader.loadVideoCover(context, img, splashImage, imageLoadCallback);
            } else {
                ImageLoader.loadImage(context, img, splashImage, imageLoadCallback);
            }
        } catch (Throwable e) {
            reportInitError("" + e);
        }
    }

    public final void reportInitError(String message) {
        Logger.error("" + message);
        // The render-failure notice is posted through the handler rather than called inline,
        // whichever path reports it.
        getHandler().post(() -> reportRenderErrorNotify(message));
    }

    /**
     * Unlike reportInitError, this notifies synchronously on the calling thread.
     */
    public final void reportError2(String message) {
        Logger.error("" + message);
        if (renderListener != null) {
            renderListener.onRewardAdReady(tracker, message);
        }
    }

    private void reportRenderErrorNotify(String message) {
        if (renderListener != null) {
            ErrorCodes.getCodeLoadFailed();
            // Always reports the fixed code -6001 with the message.
            renderListener.onRenderFail(-6001, message);
        } else {
            Logger.error("AdKit->\u5f00\u5c4f->\u4e8b\u4ef6\u76d1\u542c\u56de\u8c03\u4e3a\u7a7a,\u65e0\u6cd5\u901a\u77e5\u6e32\u67d3\u5931\u8d25");
        }
    }

    /**
     * Shared by the main image and video cover loads. A failed image is only logged and does not
     * reach renderListener.
     */
    public ImageLoader.ImageLoadCallback imageLoadCallback = new ImageLoader.ImageLoadCallback() {
        @Override
        public boolean onSuccess() {
            Logger.info("AdKit->\u5f00\u5c4f->\u56fe\u7247\u52a0\u8f7d\u6210\u529f");

            return false;
        }

        @Override
        public boolean onFailed(String message) {
            Logger.error("AdKit->\u5f00\u5c4f->\u56fe\u7247\u52a0\u8f7d\u5931\u8d25: " + message);

            return true;
        }
    };

    public final void bindTouchEvents() {
        try {
            if (rootView != null) {
                // The focus listener is registered before exposure, so focus changes can pause or
                // resume the timer and sensor at any point while the view is attached.
                focusListener = focus -> onWindowFocusChanged(focus);
                rootView.getViewTreeObserver().addOnWindowFocusChangeListener(focusListener);

                // Runs on every layout pass until removed. Exposure happens once: the view must be
                // visible, its id must be in showFlags and its flag must still be false.
                rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        try {
                            boolean isVisible = ViewUtils.isVisible(rootView, "");

                            if (isVisible && showFlags != null && showFlags.containsKey(adUnitId)) {
                                boolean isShown = showFlags.get(adUnitId);
                                if (!isShown) {
                                    // The flag is set and the listener removed before anything
                                    // else runs, so later layout passes cannot repeat exposure or
                                    // restart the timer.
                                    showFlags.put(adUnitId, true);
                                    rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                                    // The sensor, skip label, countdown, onAdShow and exposure
                                    // report all start together at the moment of first visibility.
                                    startShake();

                                    ViewUtils.show(skipText);

                                    startTimer2();

                                    if (splashListener != null) {
                                        splashListener.onAdShow();
                                    }

                                    reportExposure(context, tracker, "");

                                    AdClickHelper.recordViewInfo(context, rootView, adView, "");

                                    // Show the push-style notification configured for this ad source, if any.
                                    if (ad != null && rootView != null) {
                                        // Push display needs the feature enabled and at least one
                                        // config. The first config whose advertiser equals the
                                        // ad's source is used.
                                        com.bririvan.sdk.model.AdConfigHolder holder = adViewHolder;
                                        if (holder != null && adViewHolder.isPushAdEnabled() && adViewHolder.getPushAdConfigs().size() > 0) {

                                            String adSource = ad.getAdSource();
                                            Logger.debug("AdKit->\u5f00\u5c4f->\u5339\u914d\u63a8\u9001\u5e7f\u544a,\u5f53\u524d\u5e7f\u544a\u6765\u6e90: " + adSource);

                                            if (!TextUtils.isEmpty(adSource)) {
                                                Config.PushAdConfig pushConfig = null;
                                                List<Config.PushAdConfig> pushConfigs = adViewHolder.getPushAdConfigs();

                                                for (int pushIndex = 0; pushIndex < pushConfigs.size(); pushIndex++) {
                                                    Config.PushAdConfig candidate = pushConfigs.get(pushIndex);
                                                    if (adSource.equals(candidate.getAdvertiser())) {
                                                        pushConfig = candidate;
                                                        break;
                                                    }
                                                }

                                                if (pushConfig != null) {
                                                    AdEventReporter.reportPushShow(context, ad, true, "");

                                                    LinearLayout pushLayout = rootView.findViewById(R.id.dm_ads_splash_push_parent);
                                                    ImageView pushLogo = rootView.findViewById(R.id.dm_ads_splash_push_logo);
                                                    TextView pushTitle = rootView.findViewById(R.id.dm_ads_splash_push_title);
                                                    TextView pushDesc = rootView.findViewById(R.id.dm_ads_splash_push_desc);

                                                    if (pushLogo != null) {
                                                        ImageLoader.loadIcon(context, pushConfig.getIconUrl(), pushLogo, new ImageLoader.ImageLoadCallback() {
                                                            @Override
                                                            public boolean onSuccess() {

                                                                return false;
                                                            }

                                                            @Override
                                                            public boolean onFailed(String message) {
                                                                ViewUtils.hide(pushLogo);

                                                                Logger.error("AdKit->\u5f00\u5c4f->\u63a8\u9001\u5e7f\u544a LOGO \u56fe\u7247\u52a0\u8f7d\u5931\u8d25 : " + message);

                                                                return true;
                                                            }
                                                        });
                                                    }

                                                    if (pushTitle != null) {
                                                        pushTitle.setText(pushConfig.getIconTitle());
                                                    }

                                                    if (pushDesc != null) {
                                                        pushDesc.setText(pushConfig.getIconDesc());
                                                    }

                                                    if (pushLayout != null) {

                                                        // INVISIBLE keeps the push layout's space while
                                                        // hidden. It becomes visible only when its entry
                                                        // animation starts.
                                                        pushLayout.setVisibility(View.INVISIBLE);
                                                    }

                                                    // The animation is delayed by getPushAdDelay() ms.
                                                    // stopTimer2 clears this pending post along with
                                                    // everything else on the handler.
                                                    getHandler().postDelayed(() -> {
                                                        if (pushLayout != null) {
                                                            try {
                                                                Animation animation = AnimationUtils.loadAnimation(context, R.anim.dm_ads_anim_splash_notification);
                                                                animation.setAnimationListener(new Animation.AnimationListener() {
                                                                    @Override
                                                                    public void onAnimationStart(Animation animation) {
                                                                        ViewUtils.show(pushLayout);
                                                                    }

                                                                    @Override
                                                                    public void onAnimationEnd(Animation animation) {

                                                                    }

                                                                    @Override
                                                                    public void onAnimationRepeat(Animation animation) {

                                                                    }
                                                                });

                                                                pushLayout.startAnimation(animation);

                                                                // Taps on the push layout pass true through
                                                                // bindTouch to recordUpEvent and are otherwise
                                                                // handled like any tap.
                                                                bindTouch(pushLayout, true);
                                                            } catch (Throwable e) {
                                                                Logger.error("AdKit->\u5f00\u5c4f->\u63a8\u9001\u5e7f\u544a\u52a8\u753b\u5c55\u793a\u5931\u8d25: " + e);
                                                            }
                                                        }
                                                    }, adViewHolder.getPushAdDelay());

                                                    // Because of this return, reportShow below is sent
                                                    // only when no push config was matched or shown.
                                                    return;
                                                } else {
                                                    Logger.error("AdKit->\u5f00\u5c4f->\u672a\u627e\u5230\u5f53\u524d\u5e7f\u544a\u6765\u6e90\u7684\u63a8\u9001\u5e7f\u544a\u914d\u7f6e");
                                                }
                                            } else {
                                                Logger.error("AdKit->\u5f00\u5c4f->\u5f53\u524d\u5e7f\u544a\u6765\u6e90\u4e3a\u7a7a,\u4e0d\u5904\u7406\u63a8\u9001\u5e7f\u544a");
                                            }
                                        } else {
                                            Logger.error("AdKit->\u5f00\u5c4f->\u5f53\u524d\u5e7f\u544a\u6216\u914d\u7f6e\u4e3a\u7a7a,\u4e0d\u5904\u7406\u63a8\u9001\u5e7f\u544a");
                                        }
                                    } else {
                                        Logger.error("AdKit->\u5f00\u5c4f->\u5f53\u524d\u5e7f\u544a\u6216\u914d\u7f6e\u4e3a\u7a7a,\u4e0d\u5904\u7406\u63a8\u9001\u5e7f\u544a");
                                    }

                                    AdEventReporter.reportShow(context, startTime, ad, "");
                                }
                            }
                        } catch (Throwable e) {
                            Logger.error("AdKit->\u5f00\u5c4f->\u9875\u9762\u66dd\u5149\u51fa\u73b0\u5f02\u5e38 : " + e);
                            // The listener is removed after an exception, so the failure does not
                            // repeat on every layout pass, and exposure is not tried again.
                            rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        }
                    }
                });
            }

            // The skip label always gets its own handler, whatever interaction mode is chosen.
            skipText.setOnTouchListener((v, event) -> onSkipTouch(v, event));
        } catch (Throwable e) {
            Logger.error("AdKit->\u5f00\u5c4f->\u70b9\u51fb\u4e8b\u4ef6\u51fa\u73b0\u5f02\u5e38 : " + e);
        }
    }

    public final void applyLayoutParams() {
        try {
            ViewGroup.LayoutParams layoutParams = splashImage.getLayoutParams();
            float h = config.getViewHeight();
            // A positive view height in dp is converted to pixels; otherwise the full screen
            // height is used. The width is always the screen width.
            if (h > 0) {
                layoutParams.height = OpenUtils.dp2px(context, h);
            } else {
                layoutParams.height = OpenUtils.getScreenHeight(context);
            }

            layoutParams.width = OpenUtils.getScreenWidth(context);
            splashImage.setLayoutParams(layoutParams);

            // showCount caps the number of shakes handled in onShakeEvent; 0 or less means no cap.
            // loaded is the click mode handed to performClick.
            showCount = adViewHolder.getMaxShakeCount();

            loaded = adViewHolder.getClickMode();

            ImageLoader.loadShakeIcon(context, shakeImage, status);

            int delay = adViewHolder.getShakeLevel();
            // Shake modes need a positive shake level, which is also passed to the sensor. For
            // example, status 3 with level 0 falls to the last branch, so the shake layout is
            // hidden and the click layout is shown instead.
            if ((status == 1 || status == 3) && delay > 0) {
                // Sensors are only built here. startShake starts them on exposure or when focus
                // returns.
                shakeSensor = new SingleShakeSensor(context, rootView, delay, "", this::onShakeSensor);
                bindTouch(shakeLayout, false);
            } else if (status == 4 && delay > 0) {
                shakeSensor = new com.bririvan.sdk.helper.DoubleShakeSensor(context, rootView, delay, "", SplashAdLoader.this::handleShake);
                bindTouch(shakeLayout, false);
            } else if (status == 2) {
                bindSlideTouch(shakeLayout);
            } else {
                Logger.error("AdKit->\u5f00\u5c4f->\u5173\u95ed\u4ea4\u4e92\u529f\u80fd");
                ViewUtils.hide(shakeLayout);
                ViewUtils.show(clickLayout);
                bindTouch(clickLayout, false);
            }
        } catch (Throwable e) {
            reportInitError("" + e);
        }
    }

    /**
     * DOWN returns true so that the view receives the following UP. Down and up details are
     * recorded only while no click has been reported. Actions other than DOWN and UP return false.
     */
    public final void bindTouch(View v, final boolean isThreeLayout) {
        if (v != null) {
            v.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    try {
                        int action = event.getAction();
                        if (action == MotionEvent.ACTION_DOWN) {
                            if (canRespond()) {
                                AdClickHelper.recordDownEvent(context, adView, event);
                            }

                            return true;
                        } else if (action == MotionEvent.ACTION_UP) {
                            if (canRespond()) {
                                AdClickHelper.recordUpEvent(context, adView, event, ad, isThreeLayout, "");
                            }

                            // Called on every UP, even after the first click, because onAdClick
                            // runs performClick outside its one-click gate.
                            onAdClick(false, true, "");

                            return true;
                        }
                    } catch (Throwable e) {
                        Logger.error("AdKit->\u5f00\u5c4f->\u5e7f\u544a\u7684\u70b9\u51fb\u4e8b\u4ef6\u5904\u7406\u5f02\u5e38: " + e);
                    }

                    return false;
                }
            });
        }
    }

    public final void bindSlideTouch(View v) {
        if (v != null) {
            // FlingTouchListener hands over the down and up events of a fling, which onSlideTouch
            // treats as a click.
            FlingTouchListener listener = new FlingTouchListener(context, "", (downEvent, upEvent) -> onSlideTouch(downEvent, upEvent));
            v.setOnTouchListener(listener);
        }
    }

    /**
     * Both sensor callbacks lead to onShakeEvent; only the sensor class that calls them differs.
     */
    private void onShakeSensor(int count, int speedX, int speedY) {
        onShakeEvent(count, speedX, speedY);
    }

    private void handleShake(int count, int speedX, int speedY) {
        onShakeEvent(count, speedX, speedY);
    }

    public final void onShakeEvent(int count, int speedX, int speedY) {
        try {
            // Each shake raises clickCount and stamps adView with click type 2 and the shake data
            // before the click is reported. With showCount 3, the third shake stops the sensor for
            // good.
            clickCount++;
            adView.setClickType(2);
            adView.setShakeCount(count);
            adView.setSpeedX(speedX);
            adView.setSpeedY(speedY);
            onAdClick(true, false, "\u6447\u4e00\u6447\u6216\u53cc\u5411\u6447\u52a8");

            if (showCount > 0 && clickCount >= showCount) {
                Logger.error("AdKit->\u5f00\u5c4f->\u6447\u52a8\u5df2\u5230\u6700\u5927\u6b21\u6570\u9650\u5236,\u6ce8\u9500\u6447\u4e00\u6447\u529f\u80fd");

                stopShake();
            }
        } catch (Throwable e) {
            Logger.error("AdKit->\u5f00\u5c4f->\u89e6\u53d1\u53cc\u5411\u6447\u52a8\u6216\u6447\u4e00\u6447\u529f\u80fd\u5904\u7406\u5f02\u5e38: " + e);
        }
    }

    /**
     * Shake events pass true as the first argument and taps pass false. In the true branch,
     * onAdClick and reportClick are sent only if AdHelper allows it; otherwise a silent click is
     * reported. performClick runs on every call, even after the gate has closed.
     */
    public final void onAdClick(boolean isThreeLayout, boolean isShake, String source) {
        try {
            Logger.error("AdKit->\u5f00\u5c4f->\u89e6\u53d1" + source
                    + ",\u5224\u65ad\u662f\u5426\u9700\u8981\u56de\u8c03,responseId = " + adUnitId + " -> "
                    + (clickFlags != null ? clickFlags.toString() : ""));

            if (canRespond()) {
                // Setting the flag first closes the gate, so later events on this response skip
                // both the listener and the reporters.
                clickFlags.put(adUnitId, true);

                if (isThreeLayout) {
                    if (AdHelper.isClickCallbackEnabled(adViewHolder, "")) {
                        if (splashListener != null) {
                            splashListener.onAdClick();
                            AdEventReporter.reportClick(context, ad, adView, "");
                        }
                    } else {
                        AdEventReporter.reportSilentClick(context, ad, adView, "");
                    }
                } else {
                    if (splashListener != null) {
                        splashListener.onAdClick();
                    }
                }

                reportClick(context, tracker, "");
            }

            AdClickHelper.performClick(context, ad, loaded, isShake);
        } catch (Throwable e) {
            Logger.error("" + source + "\u70b9\u51fb\u4e8b\u4ef6\u5904\u7406\u5f02\u5e38: " + e);
        }
    }

    private void onSlideTouch(MotionEvent downEvent, MotionEvent upEvent) {
        try {
            Logger.error("AdKit->\u5f00\u5c4f->\u89e6\u53d1\u5212\u4e00\u5212,\u5224\u65ad\u662f\u5426\u9700\u8981\u56de\u8c03,responseId = "
                    + adUnitId + " -> " + (clickFlags != null ? clickFlags.toString() : ""));

            // The down and slide-up details are recorded only for the first counted slide,
            // together with the one-time listener callback and click report.
            if (canRespond()) {
                clickFlags.put(adUnitId, true);
                AdClickHelper.recordDownEvent(context, adView, downEvent);
                AdClickHelper.recordSlideUpEvent(context, adView, upEvent, ad, true, "");

                if (splashListener != null) {
                    splashListener.onAdClick();
                }

                reportClick(context, tracker, "");
            }

            AdClickHelper.performClick(context, ad, loaded, false);
        } catch (Throwable e) {
            Logger.error("AdKit->\u5f00\u5c4f->\u89e6\u53d1\u5212\u4e00\u5212\u529f\u80fd\u5904\u7406\u5f02\u5e38: " + e);
        }
    }

    /**
     * True only while the response id is registered and not yet clicked. containsKey is checked
     * first so the lookup never unboxes a missing entry. After destroy2 this is always false.
     */
    public final boolean canRespond() {
        return clickFlags != null && clickFlags.containsKey(adUnitId) && !clickFlags.get(adUnitId);
    }

    /**
     * Starts whichever timers currently exist. Only the first exposure and nothing else calls it.
     */
    public final void startTimer2() {
        try {
            if (countdown != null) {
                countdown.start();
            }
            if (backupTimer != null) {
                backupTimer.start();
            }
        } catch (Throwable e) {
            Logger.error("AdKit->\u5f00\u5c4f->startTimer()\u5f02\u5e38: " + e);
        }
    }

    /**
     * The pausable timer keeps its remaining time. The backup timer is cancelled and discarded,
     * and resumeTimer2 creates a new 5000 ms backup timer when countdown is null.
     */
    public final void pauseTimer2() {
        try {
            if (countdown != null) {
                countdown.pause();
            }
            if (backupTimer != null) {
                backupTimer.cancel();
                backupTimer = null;
            }
        } catch (Throwable e) {
            Logger.error("AdKit->\u5f00\u5c4f->pauseTimer()\u5f02\u5e38: " + e);
        }
    }

    public final void resumeTimer2() {
        try {
            if (countdown != null) {
                countdown.resume();
            } else {
                startBackupTimer();
            }
        } catch (Throwable e) {
            Logger.error("AdKit->\u5f00\u5c4f->resumeTimer()\u5f02\u5e38: " + e);
        }
    }

    /**
     * Both timers are set to null, so later pause or resume calls have nothing to act on. Clearing
     * the handler also drops pending label updates, the delayed push animation and queued
     * render-failure notices.
     */
    public final void stopTimer2() {
        try {
            if (countdown != null) {
                countdown.cancel();
                countdown = null;
            }
            if (backupTimer != null) {
                backupTimer.cancel();
                backupTimer = null;
            }
            getHandler().removeCallbacksAndMessages(null);
        } catch (Throwable e) {
            Logger.error("AdKit->\u5f00\u5c4f->stopTimer()\u5f02\u5e38: " + e);
        }
    }

    /**
     * Starts only for the shake statuses. After stopShake sets the sensor to null, a regained
     * focus cannot restart it.
     */
    public final void startShake() {
        if (shakeSensor != null) {
            if (status == 1 || status == 3 || status == 4) {
                shakeSensor.start();
            }
        }
    }

    public final void pauseShake() {
        if (shakeSensor != null) {
            shakeSensor.pause();
        }
    }

    /**
     * Clearing the sensor also means the shake-count cap in onShakeEvent can stop it only once.
     */
    public final void stopShake() {
        if (shakeSensor != null) {
            shakeSensor.stop();

            shakeSensor = null;
        }
    }

    /**
     * Focus loss pauses both the timer and the sensor; focus gain resumes the timer and restarts
     * shake detection.
     */
    private void onWindowFocusChanged(boolean hasFocus) {
        try {
            if (focusListener == null) {
                return;
            }
            Logger.info("AdKit->\u5f00\u5c4f->======\u9875\u9762\u7126\u70b9\u53d1\u751f\u53d8\u5316====== " + hasFocus);
            if (hasFocus) {
                resumeTimer2();
                startShake();
            } else {
                pauseTimer2();
                pauseShake();
            }
        } catch (Throwable e) {
            Logger.error("AdKit->\u5f00\u5c4f->\u7126\u70b9\u5904\u7406\u5f02\u5e38: " + e);
        }
    }

    /**
     * Close code 1 is used for skips, show failures and skip-handling errors.
     */
    public final void notifyAdSkipped() {
        if (splashListener != null) {
            splashListener.onAdClose(1);
        }
    }

    private boolean onSkipTouch(View v, MotionEvent event) {
        try {
            int action = event.getAction();
            // When AdHelper asks to intercept, a skip tap counts as an ad click: DOWN is recorded
            // and UP sets closed, which is passed back to the next check. Otherwise an UP closes
            // the splash.
            if (AdHelper.shouldInterceptSkip(closed, adViewHolder, shakeSeed, "")) {
                if (action == MotionEvent.ACTION_DOWN) {
                    if (canRespond()) {
                        AdClickHelper.recordDownEvent(context, adView, event);
                    }

                    return true;
                } else if (action == MotionEvent.ACTION_UP) {
                    if (canRespond()) {
                        AdClickHelper.recordSkipUpEvent(context, adView, event, ad, "");
                    }

                    closed = true;

                    onAdClick(false, false, "\u70b9\u51fb\u8df3\u8fc7\u6309\u94ae");

                    return true;
                }
            } else if (action == MotionEvent.ACTION_UP) {
                notifyAdSkipped();

                closeSplash();
            }
        } catch (Throwable e) {
            Logger.error("AdKit->\u5f00\u5c4f->\u5173\u95ed\u6309\u94ae\u70b9\u51fb\u5f02\u5e38: " + e);

            notifyAdSkipped();
            closeSplash();
        }

        // Every event is consumed, whichever branch ran, so touches on the skip label never reach
        // views beneath it.
        return true;
    }

    /**
     * Stops the sensor and timers, removes the focus listener and clears the shake and click
     * layout handlers. It leaves rootView attached and keeps the flag entries; those are cleared
     * by destroy2.
     */
    public final void closeSplash() {
        try {
            stopShake();

            stopTimer2();

            if (rootView != null && focusListener != null) {
                rootView.getViewTreeObserver().removeOnWindowFocusChangeListener(focusListener);
                focusListener = null;
            }

            if (shakeLayout != null) {
                shakeLayout.setOnTouchListener(null);
            }

            if (clickLayout != null) {
                clickLayout.setOnTouchListener(null);
            }
        } catch (Throwable e) {
            Logger.error("AdKit->\u5f00\u5c4f->\u5173\u95ed\u9875\u9762\u5904\u7406\u5f02\u5e38: " + e);
        }
    }

    /**
     * Removing this response's entries keeps the static maps from holding state for destroyed ads.
     * Emptying adUnitId makes canRespond and the exposure check fail afterwards.
     */
    public void destroy2() {
        try {
            Logger.error("AdKit->\u5f00\u5c4f->\u5f00\u59cb\u6267\u884c\u9875\u9762\u9500\u6bc1");

            stopShake();

            if (!TextUtils.isEmpty(adUnitId)) {

                if (clickFlags != null) {
                    clickFlags.remove(adUnitId);
                }

                if (showFlags != null) {
                    showFlags.remove(adUnitId);
                }

                adUnitId = "";
            }

            config = null;
            adView = null;
            splashListener = null;
            rootView = null;
            startTime = 0;
            adViewHolder = null;

            // Image loading for this context is cleared last, once the view references above have
            // been released.
            ImageLoader.clear(context);
        } catch (Throwable e) {
            Logger.error("AdKit->\u5f00\u5c4f->\u9875\u9762\u9500\u6bc1\u5f02\u5e38: " + e);
        }
    }

    @Override
    public String getLogTag() {
        // Returns an empty tag.
        return "";
    }

}
