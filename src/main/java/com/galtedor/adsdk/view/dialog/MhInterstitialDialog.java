/*
 * Shows a full-screen interstitial ad in a dialog and reports what the user does with it to an
 * InterstitialListener. onCreate inflates the layout and looks up every view, so setAdData,
 * setInteractData, bindRootClick and updateDownloadProgress only work once the dialog has been
 * created. setAdData binds the ad's text, icon, image or video, app download panel and coupon, and
 * registers a forwarder for the host activity's lifecycle with DownloadManager. Taps and gestures
 * become down/up coordinates plus a point relative to the root layout before they reach the
 * listener, and the fields isDetached and downloadState gate which of them are delivered.
 */
package com.galtedor.adsdk.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.galtedor.adsdk.GaltedorSDK;
import com.galtedor.adsdk.MessageDialogActivity;
import com.galtedor.adsdk.R;
import com.galtedor.adsdk.TextDialogActivity;
import com.galtedor.adsdk.WebViewDialogActivity;
import com.galtedor.adsdk.base.DownloadConfirmListener;
import com.galtedor.adsdk.base.MhCouponInfo;
import com.galtedor.adsdk.bean.InteractConfig;
import com.galtedor.adsdk.comm.ActivityLifecycleHelper.ActivityLifecycleCallback;
import com.galtedor.adsdk.comm.AdLog;
import com.galtedor.adsdk.comm.CouponUtil;
import com.galtedor.adsdk.comm.PriceFormatter;
import com.galtedor.adsdk.comm.ViewContextUtil;
import com.galtedor.adsdk.comm.imageload.BitmapCallback;
import com.galtedor.adsdk.comm.imageload.BitmapLoadTask;
import com.galtedor.adsdk.comm.imageload.ImageShape;
import com.galtedor.adsdk.comm.imageload.ImageViewLoadTask;
import com.galtedor.adsdk.download.DownloadManager;
import com.galtedor.adsdk.media.MediaManager;
import com.galtedor.adsdk.media.MediaPlayerListener;
import com.galtedor.adsdk.media.VideoConfig;
import com.galtedor.adsdk.media.VideoContainer;
import com.galtedor.adsdk.media.VideoPlayerView;
import com.galtedor.adsdk.interstitial.InterstitialAd;
import com.galtedor.adsdk.interstitial.InterstitialStates.ExposureState;
import com.galtedor.adsdk.view.ext.MhDownloadCancelDialog;
import com.galtedor.adsdk.view.gift.GiftRainView;
import com.galtedor.adsdk.view.imageview.ImageTextView;
import com.galtedor.adsdk.view.interact.InteractClickListener;
import com.galtedor.adsdk.view.interact.InteractLayout;
import com.galtedor.adsdk.view.progress.RingCountdownView;
import com.galtedor.adsdk.webview.WebPageView;

import java.lang.ref.WeakReference;

/**
 * 插屏窗口对话框
 */
public class MhInterstitialDialog extends Dialog {
    /**
     * Log tag for the error that setAdData logs, built from the SDK tag plus "Interstitial".
     */
    private static String logTag = GaltedorSDK.TAG + "Interstitial";
    private View downloadLayout;
    private InteractLayout interactLayout;
    private TextView actionText;
    private TextView titleText;
    private TextView descText;
    private View downloadingLayout;
    private ProgressBar downloadProgress;
    private ImageView downloadCancelIcon;
    private TextView downloadingBtn;
    private ImageTextView adLogo;
    private ImageView rewardIcon;
    private ImageView adImage;
    private View rootLayout;
    private FrameLayout videoLayout;
    /**
     * Last state passed to updateDownloadProgress, 0 until the first call; while it is 1
     * (downloading), interactCallback drops every touch, slide and click event.
     */
    private int downloadState;
    private ImageView closeIcon;
    private ViewGroup couponLayout;
    private ViewGroup couponContainer;
    private ImageView couponSideIcon;
    private GiftRainView giftRainView;
    private View clickLayout;
    private InterstitialListener listener;
    private BitmapCallback imageCallback;// 图片下载 Callback
    /**
     * Created in setAdData and registered with DownloadManager for the host activity; it passes
     * each lifecycle event on to the listener.
     */
    private ActivityLifecycleCallback activityCallback;
    /**
     * Held weakly so unregisterActivity can still reach the host activity without the dialog
     * keeping that activity from being garbage-collected.
     */
    private WeakReference<Activity> activityRef;
    /**
     * Starts true and is false only between onAttachedToWindow and onDetachedFromWindow; download
     * progress updates and the delayed coupon display do nothing while it is true.
     */
    private boolean isDetached = true;
    /**
     * Shared by touchListener, which writes MotionEvent positions relative to the touched view,
     * and computeTargetPoint, which overwrites them with the download button's bounds; whichever
     * wrote last is what the root-click and close handlers report.
     */
    private int downX = 0, downY = 0, upX = 0, upY = 0;

    public MhInterstitialDialog(@NonNull Context context) {
        super(context);
    }

    /**
     * Picks the visible download control (action text, then downloading button, then the
     * downloading layout as fallback) and returns its position relative to rootLayout; as a side
     * effect it stores that control's bounds in downX..upY so callers report them as the click
     * coordinates.
     */
    private Point computeTargetPoint() {
        View downloadBtnView;
        if (actionText.getVisibility() == View.VISIBLE) {
            downloadBtnView = actionText;
        } else if (downloadingBtn.getVisibility() == View.VISIBLE) {
            downloadBtnView = downloadingBtn;
        } else {
            downloadBtnView = downloadingLayout;
        }
        // Elements 0 to 3 of the bounds array are copied into downX, downY, upX and upY in that
        // order.
        int[] targetRawPoint = ViewContextUtil.getViewBounds(downloadBtnView);
        Point targetPoint = ViewContextUtil.computeRelativePoint(rootLayout, downloadBtnView);
        downX = targetRawPoint[0];
        downY = targetRawPoint[1];
        upX = targetRawPoint[2];
        upY = targetRawPoint[3];
        return targetPoint;
    }

    /**
     * 外部接口，用于更新App下载进度
     *
     * @param state    状态
     * @param progress 进度
     */
    public void updateDownloadProgress(int state, int progress) {
        // The return comes before downloadState is assigned, so a call made while detached changes
        // neither the views nor the recorded state.
        if (isDetached) {
            return;
        }
        // Stored for every call, including a state with no branch below (for example 5), which
        // changes no views but still counts as "not downloading" for interactCallback.
        downloadState = state;
        if (state == 1) { //下载中
            // Downloading: the progress layout replaces the action button, the cancel icon is
            // hidden, and the value goes straight to the ProgressBar, which clamps it to its
            // range.
            downloadingLayout.setVisibility(View.VISIBLE);
            actionText.setVisibility(View.GONE);
            downloadCancelIcon.setVisibility(View.GONE);
            downloadProgress.setProgress(progress);
            downloadingBtn.setText(getContext().getResources().getString(R.string.mh_download_ing));
            downloadingBtn.setSelected(true);
        } else if (state == 2) { //下载完成，可以安装
            // States 2, 3 and 0 share the same layout (action text shown, progress layout hidden,
            // cancel icon shown) and differ only in the label written to both buttons.
            downloadCancelIcon.setVisibility(View.VISIBLE);
            downloadingLayout.setVisibility(View.GONE);
            actionText.setVisibility(View.VISIBLE);
            actionText.setText(getContext().getResources().getString(R.string.mh_download_finish));
            downloadingBtn.setText(getContext().getResources().getString(R.string.mh_download_finish));
            downloadingBtn.setSelected(false);
        } else if (state == 3) { //安装完成，可以打开
            downloadCancelIcon.setVisibility(View.VISIBLE);
            downloadingLayout.setVisibility(View.GONE);
            actionText.setVisibility(View.VISIBLE);
            actionText.setText(getContext().getResources().getString(R.string.mh_download_open));
            downloadingBtn.setText(getContext().getResources().getString(R.string.mh_download_open));
            downloadingBtn.setSelected(false);
        } else if (state == 0) { //下载未开始，可以下载
            downloadCancelIcon.setVisibility(View.VISIBLE);
            downloadingLayout.setVisibility(View.GONE);
            actionText.setVisibility(View.VISIBLE);
            actionText.setText(getContext().getResources().getString(R.string.mh_download_now));
            downloadingBtn.setText(getContext().getResources().getString(R.string.mh_download_now));
            downloadingBtn.setSelected(false);
        } else if (state == 4) { //下载暂停，可继续下载
            // Paused keeps the progress layout visible and does not call setProgress, so the bar
            // keeps the last value it got while downloading.
            downloadingBtn.setSelected(false);
            downloadingLayout.setVisibility(View.VISIBLE);
            actionText.setVisibility(View.GONE);
            downloadingBtn.setText(getContext().getResources().getString(R.string.mh_download_stop));
            downloadCancelIcon.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 设置广告数据,代表在可用状态下展示的方式
     *
     * @param adData
     */
    public void setAdData(final InterstitialAd adData, final ExposureState exposure,
                          final InterstitialListener listener) {
        // One outer try covers all binding, so an exception in any step is logged and every later
        // step (video or image, coupon) is skipped for this call.
        try {
            this.listener = listener;
            // 加载图标
            BitmapLoadTask bitmapLoadTask = new BitmapLoadTask(rewardIcon);
            // The app icon goes into rewardIcon asynchronously through BitmapLoadTask.
            bitmapLoadTask.load(adData.icon_url);
            if (adLogo != null) {// Logo
                adLogo.setImageText(adData.getAdLogoDrawableRes());
            }
            try {
                // The activity is looked up from the dialog context or the downloading layout;
                // when none is found, no lifecycle forwarder is registered and activityRef stays
                // as it was.
                Activity activity = ViewContextUtil.findActivity(getContext(), downloadingLayout);
                if (activity != null) {
                    activityRef = new WeakReference<>(activity);
                    // The anonymous callbacks capture the listener parameter of this call, so they
                    // keep using it even if the listener field changes later.
                    activityCallback = new ActivityLifecycleCallback() {
                        @Override
                        public void onActivityCreated(Activity act, Bundle savedInstanceState) {
                            if (listener != null) {
                                listener.onActivityCreated(act, savedInstanceState);
                            }
                        }

                        @Override
                        public void onActivityStarted(Activity act) {
                            if (listener != null) {
                                listener.onActivityStarted(act);
                            }
                        }

                        @Override
                        public void onActivityResumed(Activity act) {
                            if (listener != null) {
                                listener.onActivityResumed(act);
                            }
                        }

                        @Override
                        public void onActivityPaused(Activity act) {
                            if (listener != null) {
                                listener.onActivityPaused(act);
                            }
                        }

                        @Override
                        public void onActivityStopped(Activity act) {
                            if (listener != null) {
                                listener.onActivityStopped(act);
                            }
                        }

                        @Override
                        public void onActivitySaveInstanceState(Activity act, Bundle outState) {
                            if (listener != null) {
                                listener.onActivitySaveInstanceState(act, outState);
                            }
                        }

                        @Override
                        public void onActivityDestroyed(Activity act) {
                            if (listener != null) {
                                listener.onActivityDestroyed(act);
                            }
                            // After forwarding, a destroyed activity is removed from
                            // DownloadManager so the registration does not outlive it.
                            DownloadManager.getInstance().unregisterActivity(act);
                        }
                    };
                    // Undone by unregisterActivity when the dialog is dismissed, or by
                    // onActivityDestroyed above.
                    DownloadManager.getInstance().registerActivity(activity, this.activityCallback);
                }
            } catch (Exception e) {
            }

            // Empty or null fields are written as "" so a rebind does not leave text from an
            // earlier ad on screen; the same holds for description and action text.
            if (!TextUtils.isEmpty(adData.title)) {
                titleText.setText(adData.title);
            } else {
                titleText.setText("");
            }
            if (!TextUtils.isEmpty(adData.description)) {
                descText.setText(adData.description);
            } else {
                descText.setText("");
            }
            // For download-type ads bindAppInfo writes this same description again and also copies
            // it onto the downloading button.
            String actionDescription = adData.getActionDescription();
            if (!TextUtils.isEmpty(actionDescription)) {
                actionText.setText(actionDescription);
            } else {
                actionText.setText("");
            }
            //判断是否需要展示app信息
            bindAppInfo(adData);
            // 重置下载跟踪布局
            ViewGroup downloadTraceLayout = (ViewGroup) findViewById(R.id.mh_download_trace_layout);
            // Hides and empties the area that showWebPage fills, so a trace page from an earlier
            // ad is not shown with this one.
            downloadTraceLayout.setVisibility(View.GONE);
            downloadTraceLayout.removeAllViews();
            // 下载取消按钮
            downloadCancelIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The cancel icon opens a confirmation anchored at clickLayout; only onOk
                    // cancels the download, and onCancel does nothing.
                    if (adData != null) {
                        adData.showDownloadCancel(clickLayout, new MhDownloadCancelDialog.Listener() {
                            @Override
                            public void onCancel(View sender) {
                            }

                            @Override
                            public void onOk(View sender) {
                                if (adData != null) {
                                    adData.cancelDownload();
                                }
                            }
                        });
                    }
                }
            });
            //广告类型
            if (adData.getAdType() == 1) {
                //视频类型广告
                adImage.setVisibility(View.INVISIBLE);
                // INVISIBLE keeps the image's layout space while the video is shown, and clearing
                // the drawable drops any previous picture.
                adImage.setImageDrawable(null);
                // Title comes from the app name; mute, URLs and autoplay come from the ad, and
                // player controls are always shown.
                VideoConfig config = VideoConfig
                        .builder()
                        .setTitle(adData.app_name)
                        .setMute(adData.is_mute)
                        .setVideoUrl(adData.video_url)
                        .setCoverUrl(adData.cover_url)
                        .setShowControls(true)
                        .setAutoPlay(adData.isAutoPlayVideo())
                        .build();
                VideoPlayerView videoPlayerView = new VideoPlayerView(getContext());
                videoPlayerView.setMuteTimeVisible(View.VISIBLE);
                videoPlayerView.setSoundVisible(View.VISIBLE);
                videoPlayerView.setVideoConfig(config, adData.video_width, adData.video_height);

                // The container gets the same video width and height as the player so the cover
                // and the video are sized alike.
                VideoContainer videoContainer = new VideoContainer(getContext());
                videoContainer.setVideoSize(adData.video_width, adData.video_height);
                videoContainer.setCoverUrl(adData.cover_url, adData.video_width, adData.video_height);
                // With autoplay, exposure is reported on the first video start and the shared
                // ExposureState flag stops repeats; a null ExposureState means no exposure is
                // reported on this path.
                if (adData.isAutoPlayVideo()) {
                    videoContainer.setOnMediaPlayerListener(new MediaPlayerListener() {
                        @Override
                        public void onPause() {
                        }

                        @Override
                        public void onProgress(long progress, long duration) {
                        }

                        @Override
                        public void onError(String error, Exception e) {

                        }

                        @Override
                        public void onComplete() {
                        }

                        @Override
                        public void onVideoStart() {
                            if (exposure != null && !exposure.exposed) {
                                exposure.exposed = true;
                                if (listener != null) {
                                    listener.onADExposed();
                                }
                            }
                        }
                    });
                } else {
                    // Without autoplay, exposure is reported at once on bind, and the
                    // ExposureState flag is neither checked nor set.
                    if (listener != null) {
                        listener.onADExposed();
                    }
                }
                videoContainer.setVideoContent(videoPlayerView);

                // Old children are removed before the new container is added, so rebinding swaps
                // the video instead of stacking two players.
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                videoLayout.setVisibility(View.VISIBLE);
                videoLayout.removeAllViews();
                videoLayout.addView(videoContainer, layoutParams);
            } else {
                //非视频类型广告
                adImage.setVisibility(View.VISIBLE);
                // 加载图片
                imageCallback = new BitmapCallback() {
                    @Override
                    public void onBitmapLoaded(Bitmap response) {
                        // For image ads exposure is reported from onBitmapLoaded with no
                        // ExposureState check, so each successful load of this callback reports
                        // it.
                        if (listener != null) {
                            listener.onADExposed();
                        }
                    }
                };
                ImageViewLoadTask imageViewLoadTask = new ImageViewLoadTask(adImage, imageCallback);
                // The image is loaded with rounded corners into adImage, and imageCallback is
                // notified when the bitmap arrives.
                imageViewLoadTask.load(adData.img_url, ImageShape.Round);
                // Any video left from an earlier video ad is removed and its layout hidden.
                videoLayout.removeAllViews();
                videoLayout.setVisibility(View.GONE);
            }
            // 优惠券
            hideCouponViews();
            // Coupon views from an earlier bind are cleared first; a new coupon is scheduled only
            // when the ad has one and CouponUtil accepts it.
            MhCouponInfo info = adData.getCouponInfo();
            if (info != null && CouponUtil.isValid(info)) {
                showCoupon(info);
            }
        } catch (Exception e) {
            // Exceptions are logged and swallowed, so the caller gets no failure signal.
            AdLog.e(logTag, "setAdData Exception", e);
        }
    }

    /**
     * 通过 webview 展示下载跟踪
     *
     * @param adData
     */
    public void showWebPage(InterstitialAd adData, String title, String content, int identity, DownloadConfirmListener listener) {
        // Every failure in showing the trace page is swallowed.
        try {
            // Runs only for this ad's own download: title must be non-empty and equal to the ad's
            // download URL, and identity must match; e.g. title "x" with download URL "x" but a
            // different identity returns without change.
            if (adData == null || TextUtils.isEmpty(title) || TextUtils.isEmpty(adData.getDownloadUrl())
                    || !TextUtils.equals(title, adData.getDownloadUrl()) || identity != adData.getIdentity()) {
                return;
            }
            // A null listener also returns silently, since the page content is read from it.
            if (null == listener) {
                return;
            }
            // A fresh WebPageView replaces whatever the trace area held and is loaded with the
            // listener's trace content.
            WebPageView webPageView = new WebPageView(getContext());
            ViewGroup downloadTraceLayout = (ViewGroup) findViewById(R.id.mh_download_trace_layout);
            downloadTraceLayout.removeAllViews();
            downloadTraceLayout.setVisibility(View.VISIBLE);
            downloadTraceLayout.addView(webPageView);
            webPageView.load(listener.traceContent);
        } catch (Exception e) {
        }
    }

    /**
     * Returns the ad image view, which is null until onCreate has run.
     */
    public View getAdImage() {
        return adImage;
    }

    /**
     * Must run after onCreate; a tap anywhere on the root layout reports an interact click using
     * the download button's bounds from computeTargetPoint, not the tap position, and it needs a
     * listener by the time of the tap.
     */
    public void bindRootClick() {
        if (rootLayout != null) {
            rootLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Point targetPoint = computeTargetPoint();
                    listener.onInteractClick(downX, downY, upX, upY, targetPoint);
                }
            });
        }
    }

    /**
     * Tells the listener first, then clears isDetached so progress updates and a pending coupon
     * display take effect.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (listener != null) {
            listener.onAttachedToWindow();
        }
        isDetached = false;
    }


    /**
     * Builds the window and looks up all views; every other method that touches a view relies on
     * this having run.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // Window features must be requested before setContentView, or the framework throws;
            // any Throwable is caught so creation continues.
            getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        } catch (Throwable e) {
        }
        setContentView(R.layout.mh_popupwindow_view);
        // A transparent window background leaves only the layout's own content visible.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        Point point = new Point();
        wm.getDefaultDisplay().getSize(point);
        // Both window dimensions are MATCH_PARENT, which makes the dialog cover the whole screen.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(lp);
        // Touches outside the content do not dismiss the dialog; closing goes through closeIcon's
        // handler.
        setCanceledOnTouchOutside(false);
        // View lookups use ids from the layout set above, so they must stay after setContentView.
        downloadLayout = findViewById(R.id.mh_download_layout);
        adLogo = (ImageTextView) findViewById(R.id.mh_ad_logo);
        rewardIcon = (ImageView) findViewById(R.id.mh_sdk_reward_bar_icon);
        actionText = (TextView) findViewById(R.id.sdk_reward_bar_action);
        downloadingLayout = findViewById(R.id.mh_app_downloading_layout);
        downloadProgress = (ProgressBar) findViewById(R.id.mh_app_download_progressbar);
        downloadCancelIcon = (ImageView) findViewById(R.id.mh_app_download_cancel);
        downloadingBtn = (TextView) findViewById(R.id.mh_app_downloading_btn);
        titleText = (TextView) findViewById(R.id.mh_sdk_reward_bar_2_title);
        descText = (TextView) findViewById(R.id.mh_sdk_reward_bar_2_desc);
        couponSideIcon = (ImageView) findViewById(R.id.mh_ad_coupon_side_iv);
        closeIcon = (ImageView) findViewById(R.id.mh_sdk_cancel_popupwindow_iv);
        couponLayout = (ViewGroup) findViewById(R.id.mh_coupon_layout);
        couponContainer = (ViewGroup) findViewById(R.id.mh_coupon_container);
        giftRainView = (GiftRainView) findViewById(R.id.mh_gift_view);
        adImage = (ImageView) findViewById(R.id.mh_sdk_ad_popupwindow_iv);
        interactLayout = findViewById(R.id.mh_effect_layout);
        // interactCallback filters interaction events by download state before handing them to the
        // listener.
        interactLayout.setOtherClickListener(interactCallback);
        // The two download buttons and the coupon side icon share touchListener, which records
        // coordinates and reports a flower click when the finger lifts.
        downloadingBtn.setOnTouchListener(touchListener);
        actionText.setOnTouchListener(touchListener);
        couponSideIcon.setOnTouchListener(touchListener);
        clickLayout = findViewById(R.id.mh_click_layout);
        rootLayout = findViewById(R.id.mh_root_layout);
        videoLayout = (FrameLayout) findViewById(R.id.mh_video_layout);
        // On dismiss the interaction layout is released and the host activity is unregistered from
        // DownloadManager; a failure in the release is swallowed so unregistering still runs.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface arg0) {
                try {
                    if (null != interactLayout) {
                        interactLayout.release();
                    }
                } catch (Exception e) {
                }
                unregisterActivity();
            }
        });

    }

    /**
     * Releases the players held by the shared MediaManager instance, tells the listener, marks the
     * dialog detached and releases the interaction layout.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        MediaManager.getInstance().releasePlayers();
        if (listener != null) {
            listener.onDetachedFromWindow();
        }
        isDetached = true;
        release();
    }

    @Keep
    public void release() {
        if (interactLayout != null) {
            interactLayout.release();
        }
    }

    /**
     * Unregisters only if the weakly held activity still exists; if it was collected or was never
     * found, nothing happens, and exceptions are swallowed.
     */
    private void unregisterActivity() {
        try {
            if (activityRef != null) {
                Activity activity = activityRef.get();
                if (activity != null) {
                    DownloadManager.getInstance().unregisterActivity(activity);
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Two seconds after binding, shows the coupon: fills its texts, scales it in over one second
     * and then starts the ring countdown; the countdown ending or a tap on the ring hides the
     * coupon layout and slides the side icon in.
     */
    private void showCoupon(final MhCouponInfo info) {
        if (null != couponLayout) {
            //进入页面2.0s后，展示优惠券浮层
            couponLayout.postDelayed(new Runnable() {
                // The runnable runs on the UI thread through couponLayout's handler, and the
                // isDetached check inside it drops the display if the dialog went away during the
                // two seconds.
                @Override
                public void run() {
                    try {
                        if (!isDetached) {
                            couponLayout.setVisibility(View.VISIBLE);
                            final Context aContext = getContext();
                            LayoutInflater inflater = LayoutInflater.from(aContext);
                            // Inflated without a parent; its layout parameters (full width,
                            // wrapped height) are supplied when it is added to the container.
                            final View couponView = inflater.inflate(R.layout.mh_coupon_interstitial_layout, null);
                            couponContainer.addView(couponView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
                            couponContainer.setVisibility(View.VISIBLE);
                            final RingCountdownView cdv = (RingCountdownView) couponView.findViewById(R.id.mh_coupon_count_down);
                            TextView couponPriceTv = (TextView) couponView.findViewById(R.id.mh_coupon_price);
                            TextView couponNumberTimeTv = (TextView) couponView.findViewById(R.id.mh_coupon_number_time);
                            TextView couponOk = (TextView) couponView.findViewById(R.id.mh_coupon_ok);
                            // An empty formatted threshold becomes "0"; the threshold and the
                            // coupon time, turned into a string, fill the two slots of the
                            // discount format string.
                            String couponThreshold = PriceFormatter.format(info.getCouponThreshold(), false);
                            if (TextUtils.isEmpty(couponThreshold)) {
                                couponThreshold = "0";
                            }
                            couponNumberTimeTv.setText(String.format(aContext.getResources()
                                    .getString(R.string.mh_coupon_discount_number_time), couponThreshold, info.getCouponTime() + ""));
                            // When the formatted value is empty the price view keeps its layout
                            // text.
                            String couponValue = PriceFormatter.format(info.getCouponValue(), false);
                            if (!TextUtils.isEmpty(couponValue)) {
                                couponPriceTv.setText(couponValue);
                            }
                            // The OK button goes through touchListener, so pressing it is reported
                            // to the listener as a flower click.
                            couponOk.setOnTouchListener(touchListener);
                            cdv.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View arg0) {
                                    // Disabling the ring and removing its countdown listener
                                    // before the fade stops onFinish from running the side-icon
                                    // animation a second time.
                                    cdv.setEnabled(false);
                                    cdv.setOnCountdownListener(null);
                                    AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
                                    alphaAnimation.setDuration(800);
                                    alphaAnimation.setAnimationListener(new Animation.AnimationListener() {

                                        @Override
                                        public void onAnimationStart(Animation animation) {

                                        }

                                        @Override
                                        public void onAnimationRepeat(Animation animation) {

                                        }

                                        @Override
                                        public void onAnimationEnd(Animation animation) {
                                            couponSideIcon.setVisibility(View.INVISIBLE);
                                            couponLayout.setVisibility(View.GONE);
                                            animateCouponSide();
                                        }
                                    });

                                    // The fade runs on the whole coupon layout over 800 ms; only
                                    // when it ends is the layout set to GONE and the side icon
                                    // animated.
                                    couponLayout.startAnimation(alphaAnimation);
                                }
                            });

                            // Grows the container from zero to full size around its own center
                            // (pivot 0.5, 0.5) over one second.
                            ScaleAnimation scaleAnim = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f,
                                    Animation.RELATIVE_TO_SELF, 0.5f,
                                    Animation.RELATIVE_TO_SELF, 0.5f);
                            scaleAnim.setDuration(1000);
                            scaleAnim.setAnimationListener(new Animation.AnimationListener() {

                                @Override
                                public void onAnimationStart(Animation animation) {
                                }

                                @Override
                                public void onAnimationRepeat(Animation animation) {
                                }

                                @Override
                                public void onAnimationEnd(Animation animation) {
                                    if (couponView != null) {
                                        // The countdown starts only after the scale-in ends; its
                                        // onFinish hides the coupon just as a tap does, but
                                        // without the fade.
                                        cdv.setOnCountdownListener(new RingCountdownView.CountdownListener() {
                                            @Override
                                            public void onTick(long millisUntilFinished) {
                                            }

                                            @Override
                                            public void onFinish() {
                                                couponSideIcon.setVisibility(View.INVISIBLE);
                                                couponLayout.setVisibility(View.GONE);
                                                animateCouponSide();
                                            }
                                        });
                                        cdv.start();
                                    }
                                }
                            });
                            couponContainer.startAnimation(scaleAnim);
                        }
                    } catch (Exception e) {
                    }
                }
            }, 2000L);
        }
    }

    /**
     * Removes the inflated coupon view and hides the container and the side icon; couponLayout's
     * own visibility is left unchanged.
     */
    private void hideCouponViews() {
        if (null != couponContainer) {
            // Clear coupon view
            couponContainer.removeAllViews();
            couponContainer.setVisibility(View.GONE);
        }
        if (null != couponSideIcon) {
            couponSideIcon.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Slides the side icon from two of its own widths right of its place to one width right over
     * 800 ms, then pulses it forever between 1x and 1.25x scale.
     */
    private void animateCouponSide() {
        final TranslateAnimation closeBtnAnim = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 2f,
                Animation.RELATIVE_TO_SELF, 1.0f,
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0);
        closeBtnAnim.setDuration(800);
        // fillAfter keeps the icon at the end of the slide instead of snapping back when it
        // finishes.
        closeBtnAnim.setFillAfter(true);
        couponSideIcon.startAnimation(closeBtnAnim);
        // The listener is added right after startAnimation, which still works because the
        // animation begins on the next drawing pass, where onAnimationStart makes the icon
        // visible.
        closeBtnAnim.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                couponSideIcon.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                ScaleAnimation scaleAnim = new ScaleAnimation(
                        1f, 1.25f, 1f, 1.25f,
                        Animation.RELATIVE_TO_SELF, 0.5f,
                        Animation.RELATIVE_TO_SELF, 0.5f);
                scaleAnim.setDuration(1000);
                // With INFINITE repeats and REVERSE mode each one-second pass runs 1x to 1.25x and
                // the next runs back, so the pulse keeps going until another animation replaces
                // it.
                scaleAnim.setRepeatCount(Animation.INFINITE);
                scaleAnim.setRepeatMode(Animation.REVERSE);
                couponSideIcon.startAnimation(scaleAnim);
            }
        });
    }

    /**
     * Receives every event the dialog reports; because it extends ActivityLifecycleCallback, the
     * same object also gets the host activity's lifecycle events forwarded from setAdData.
     */
    public interface InterstitialListener extends ActivityLifecycleCallback {
        void onSlide(float distanceX, float distanceY, float velocityX, float velocityY, long duration);

        void onInteractClick(int downX, int downY, int upX, int upY, Point point);

        void onTouchStart(View v, float x, float y, float ts);

        void onTouchEnd(View v, int downX, int downY, int upX, int upY, Point point);

        void onInteractRelease(int downX, int downY, int upX, int upY, Point point);

        void onFlowerClick(View v, int dx, int dy, int ux, int uy, Point point);

        void onADExposed();

        void onClose();

        void onAttachedToWindow();

        void onDetachedFromWindow();
    }

    /**
     * Every event is dropped while downloadState is 1; onTouchEnd, onFlowerClick and onFlowerTouch
     * add the touched view's point relative to rootLayout, and onFlowerTouch reports through the
     * listener's onFlowerClick.
     */
    private InteractClickListener interactCallback = new InteractClickListener() {
        @Override
        public void onTouchStart(View v, float x, float y, float ts) {
            if (downloadState != 1 && listener != null) {
                MhInterstitialDialog.this.listener.onTouchStart(v, x, y, ts);
            }
        }

        @Override
        public void onSlide(View v, float distanceX, float distanceY, float velocityX, float velocityY, long duration) {
            if (downloadState != 1 && listener != null) {
                MhInterstitialDialog.this.listener.onSlide(distanceX, distanceY, velocityX, velocityY, duration);
            }
        }

        @Override
        public void onTouchEnd(View v, int dx, int dy, int ux, int uy) {
            if (downloadState != 1 && listener != null) {
                Point props = ViewContextUtil.computeRelativePoint(rootLayout, v);
                MhInterstitialDialog.this.listener.onTouchEnd(v, dx, dy, ux, uy, props);
            }
        }

        @Override
        public void onFlowerClick(View v, int dx, int dy, int ux, int uy) {
            if (downloadState != 1 && listener != null) {
                Point props = ViewContextUtil.computeRelativePoint(rootLayout, v);
                MhInterstitialDialog.this.listener.onFlowerClick(v, dx, dy, ux, uy, props);
            }
        }

        @Override
        public void onFlowerTouch(View v, int dx, int dy, int ux, int uy) {
            if (downloadState != 1 && listener != null) {
                Point props = ViewContextUtil.computeRelativePoint(rootLayout, v);
                MhInterstitialDialog.this.listener.onFlowerClick(v, dx, dy, ux, uy, props);
            }
        }
    };

    /**
     * Binds the interaction layout, passing 3 as given, and sets what the close icon and gift rain
     * do.
     */
    public void setInteractData(InteractConfig config, String pageUrl, boolean outerInteract, boolean showHongBao, String title) {
        if (null != interactLayout) {
            interactLayout.bindAd(config, pageUrl, 3, showHongBao, title);
        }
        // Set cancel listeners
        if (outerInteract) {
            // With outer interaction, closing reports onInteractRelease with the download button's
            // bounds from computeTargetPoint and leaves the dialog open.
            closeIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        Point targetPoint = computeTargetPoint();
                        listener.onInteractRelease(downX, downY, upX, upY, targetPoint);
                    }
                }
            });
        } else {
            // Otherwise closing tells the listener first and then dismisses, swallowing any
            // failure from dismiss.
            closeIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onClose();
                    }
                    try {
                        MhInterstitialDialog.this.dismiss();
                    } catch (Exception e) {
                    }
                }
            });
        }
        // Gift rain clicks are forwarded whatever the download state, unlike the events that pass
        // through interactCallback.
        giftRainView.setOnFlowerClickListener(new GiftRainView.FlowerClickListener() {
            @Override
            public void onFlowerClick(View v, int dx, int dy, int ux, int uy) {
                if (listener != null) {
                    Point props = ViewContextUtil.computeRelativePoint(rootLayout, v);
                    listener.onFlowerClick(v, dx, dy, ux, uy, props);
                }
            }
        });
    }

    /**
     * Coordinates come from event.getX/getY, so they are relative to the touched view; returning
     * true consumes every event, so these views' own click listeners do not fire.
     */
    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN: {
                    // Only the down position is stored here; nothing is reported until the finger
                    // lifts.
                    downX = (int) event.getX();
                    downY = (int) event.getY();
                }
                break;
                case MotionEvent.ACTION_UP: {
                    // Example: down at (10, 5) and up at (12, 6) reports a flower click; if the
                    // finger lifts left of the view, upX is negative and nothing is reported.
                    upX = (int) event.getX();
                    upY = (int) event.getY();
                    if (downX >= 0 && downY >= 0 && upX >= 0 && upY >= 0) {
                        int finalDownX = downX, finalDownY = downY, finalUpX = upX, finalUpY = upY;
                        if (listener != null) {
                            Point targetPoint = ViewContextUtil.computeRelativePoint(rootLayout, v);
                            listener.onFlowerClick(v, finalDownX, finalDownY, finalUpX, finalUpY, targetPoint);
                        }
                    }
                }
            }
            return true;
        }
    };

    /**
     * For download-type ads, shows the app info panel and resets the download controls to the
     * not-started layout labelled with the action description; for other ads the panel is hidden.
     */
    private void bindAppInfo(final InterstitialAd adData) {
        try {
            if (adData.isDownloadType()) {
                downloadCancelIcon.setVisibility(View.VISIBLE);
                downloadingLayout.setVisibility(View.GONE);
                actionText.setVisibility(View.VISIBLE);
                String actionDescription = adData.getActionDescription();
                actionText.setText(actionDescription);
                downloadingBtn.setText(actionDescription);
                downloadingBtn.setSelected(false);
                // Name, version and publisher are written as "" when empty so values from an
                // earlier ad do not remain.
                downloadLayout.setVisibility(View.VISIBLE);
                TextView appNameTv = (TextView) downloadLayout.findViewById(R.id.mh_app_name_tv);
                if (!TextUtils.isEmpty(adData.app_name)) {
                    appNameTv.setText(adData.app_name);
                } else {
                    appNameTv.setText("");
                }
                TextView versionTv = (TextView) downloadLayout.findViewById(R.id.mh_app_version_tv);
                if (!TextUtils.isEmpty(adData.app_version)) {
                    versionTv.setText(adData.app_version);
                } else {
                    versionTv.setText("");
                }
                TextView publisherTv = (TextView) downloadLayout.findViewById(R.id.mh_app_publisher_tv);
                if (!TextUtils.isEmpty(adData.publisher)) {
                    publisherTv.setText(adData.publisher);
                } else {
                    publisherTv.setText("");
                }
                // 应用信息
                downloadLayout.findViewById(R.id.mh_app_info_detail_tv).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // App info prefers the inline text in a text dialog and falls back to the
                        // URL in a web dialog; if both are empty the tap does nothing.
                        if (!TextUtils.isEmpty(adData.appinfo)) {
                            TextDialogActivity.skipTextDialogActivity(getContext(), getContext().getResources().getString(R.string.mh_app_info_l), adData.appinfo);
                        } else if (!TextUtils.isEmpty(adData.appinfo_url)) {
                            WebViewDialogActivity.openWebViewDialog(getContext(), adData.appinfo_url, getContext().getResources().getString(R.string.mh_app_info_l));
                        }
                    }
                });
                //隐私权限
                downloadLayout.findViewById(R.id.mh_privacy_detail_tv).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Privacy opens only a URL; an empty one makes the tap do nothing.
                        if (!TextUtils.isEmpty(adData.privacy_url)) {
                            WebViewDialogActivity.openWebViewDialog(getContext(), adData.privacy_url, getContext().getResources().getString(R.string.mh_privacy_detail_l));
                        }
                    }
                });
                downloadLayout.findViewById(R.id.mh_app_permissions_tv).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Permissions prefer the inline text in a message dialog and fall back to
                        // the URL in a web dialog.
                        if (!TextUtils.isEmpty(adData.permission)) {
                            MessageDialogActivity.skipMessageDialogActivity(getContext(), getContext().getResources().getString(R.string.mh_app_permissions_l), adData.permission);
                        } else if (!TextUtils.isEmpty(adData.permission_url)) {
                            WebViewDialogActivity.openWebViewDialog(getContext(), adData.permission_url, getContext().getResources().getString(R.string.mh_app_permissions_l));
                        }
                    }
                });
            } else {
                // Hiding the panel leaves the download buttons as they are.
                downloadLayout.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            // Any failure is printed and swallowed, so the rest of setAdData still runs.
            e.printStackTrace();
        }
    }
}
