/*
 * Shows a full-screen rewarded ad built from the NativeAd2 and RewardAdListener that setAdData
 * stores in static fields before the activity starts. onCreate looks up the views and calls
 * bindNativeAd, which fills in the video player or the first image, the texts, the icon and the
 * app-info row. It then hands the clickable views to the listener and starts a one-second Handler
 * countdown. The countdown holds while the activity is paused or countDownEnabled is false,
 * reveals the skip text after the jump delay, and at zero swaps the bottom bar for the end page.
 * The back key is ignored, so the ad is closed through the skip or close views, which notify the
 * listener and finish.
 */
package com.evveza.thirdparty.api.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.gyf.immersionbar.BarHide;
import com.evveza.ad.R;
import com.evveza.ad.base.response.app.YYAdAppInfo;
import com.evveza.ad.reader.view.ShakeViewWithoutSensor;
import com.evveza.common.YYUtils;
import com.evveza.common.glide.YYImageUtil;
import com.zenvorio.common.Util;
import com.evveza.thirdparty.api.model.ApiAppInfo;
import com.evveza.thirdparty.api.ui.activity.base.BaseApiActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import ad.config.AdManager2;
import ad.base.NativeAd2;
import app.video.player.ErrorNotifier;
import app.video.player.VideoPlayer2;
import app.video.player.VideoPlayerListener;
import ya.b.yg.y0.yg.config.VideoConfig;
import ad.sdk.AdSdk;
import app.ad.popup.AdPopupDialogs;
import com.gyf.immersionbar.ImmersionBar;

public class ApiRewardActivity extends BaseApiActivity {
    /**
     * Static so that setAdData can pass the ad in before launch; onCreate finishes at once when
     * this is null, and onDestroy clears it.
     */
    public static NativeAd2 nativeAd;
    /**
     * Static companion of nativeAd that receives every callback; each use is null-checked because
     * onDestroy clears it.
     */
    public static RewardAdListener adListener;
    public FrameLayout rootView;
    // 图片相关的View
    public FrameLayout defaultGroup;
    public ImageView imageView;
    // 视频相关的View
    public FrameLayout videoGroup;
    public ImageView logoImage;
    public VideoPlayer2 videoPlayer;
    public LinearLayout countDownLayout;
    public TextView countDownTime;
    public FrameLayout countDownLine;
    public TextView jumpText;
    public FrameLayout bottomLayout;
    public ImageView bottomIcon;
    public TextView bottomTitle;
    public TextView bottomDesc;
    public TextView bottomButton;
    public FrameLayout appInfoGroup;
    public TextView appAuthor;
    public TextView appVersion;
    public FrameLayout appInfoLine1;
    public TextView appPermission;
    public FrameLayout appInfoLine2;
    public TextView appPrivacy;
    public FrameLayout appInfoLine3;
    public TextView appIntro;
    public FrameLayout endGroup;
    public ImageView endCloseButton;
    public ImageView endIcon;
    public TextView endTitle;
    public TextView endDesc;
    public TextView endScore;
    public TextView shakeText;
    public ShakeViewWithoutSensor shakeView;
    public TextView endButton;
    public FrameLayout appEndGroup;
    public TextView appEndAuthor;
    public TextView appEndVersion;
    public FrameLayout appEndLine1;
    public TextView appEndPermission;
    public FrameLayout appEndLine2;
    public TextView appEndPrivacy;
    public FrameLayout appEndLine3;
    public TextView appEndIntro;

    public final String logTag = "ApiRewardInfo";
    public boolean muted = false;
    /**
     * Views that the listener registers as ad click targets; bottomLayout is added in onCreate and
     * the rest in bindNativeAd, before notifyClickViews hands the list over.
     */
    public List<View> clickViews = new ArrayList<>();
    /**
     * The subset of clickViews that are call-to-action buttons, passed separately to
     * registerClickViews.
     */
    public List<View> buttonViews = new ArrayList<>();
    /**
     * Seconds still shown on the countdown, taken from the listener and clamped to 1..60 in
     * bindNativeAd (30 when unset); the handler decrements it once per tick.
     */
    public int countDownSeconds; // 倒计时秒数
    /**
     * Decremented on every updateCountDown call, including those that do not change
     * countDownSeconds; once it reaches 0 the skip text is revealed.
     */
    public int countDownRemaining; // 距离展示跳过按钮的剩余秒数
    public final int messageWhatTick = 1;
    /**
     * Built by buildAdAppInfo only when the ad carries app info; the intro, permission and privacy
     * dialogs read it.
     */
    public YYAdAppInfo adAppInfo;
    // onResume时是否恢复播放视频
    public boolean resumeVideo = false;
    // 是否已暂停
    public boolean paused = false;
    // 是否启用倒计时
    public boolean countDownEnabled = true;
    // 上滑手势按下和抬起时的Y坐标
    public float touchDownY;
    public float touchUpY;

    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (msg.what == messageWhatTick) {
                // 倒计时结束则展示结束页
                if (countDownSeconds <= 1) {
                    showEndPage();
                } else {
                    // updateCountDown is what posts the next tick, so the decrementing branch
                    // relies on it to keep the loop alive.
                    if (!paused && countDownEnabled) {
                        countDownSeconds -= 1;
                        updateCountDown();
                    } else {
                        // Holding without calling updateCountDown leaves both countDownSeconds and
                        // countDownRemaining unchanged, so neither the count nor the skip delay
                        // advances while paused.
                        handler.sendEmptyMessageDelayed(messageWhatTick, 1000);
                    }
                }
            }
        }
    };

    /**
     * Must be called before the activity is started; onCreate reads nativeAd and finishes when it
     * is absent.
     */
    public static void setAdData(NativeAd2 nativeAd2, RewardAdListener listener) {
        nativeAd = nativeAd2;
        adListener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.api_activity_reward);
        // Makes the status bar transparent and hides it so the ad fills the screen.
        ImmersionBar.with(this)
            .transparentStatusBar()
            .statusBarDarkFont(true)
            .fitsSystemWindows(true)
            .hideBar(BarHide.FLAG_HIDE_STATUS_BAR)
            .init();
        rootView = findViewById(R.id.api_reward_root);
        defaultGroup = findViewById(R.id.api_reward_default_group);
        imageView = findViewById(R.id.api_reward_img);
        videoGroup = findViewById(R.id.api_reward_video_group);
        logoImage = findViewById(R.id.api_reward_logo);
        ImageView muteButton = findViewById(R.id.api_reward_voice);
        // The mute button is a local variable, so the lambda passes it to toggleMute to swap its
        // icon.
        muteButton.setOnClickListener(v -> toggleMute(muteButton, v));
        countDownLayout = findViewById(R.id.api_reward_count_down);
        countDownTime = findViewById(R.id.api_reward_count_down_time);
        countDownLine = findViewById(R.id.api_reward_count_down_line);
        jumpText = findViewById(R.id.api_reward_count_down_jump);
        shakeText = findViewById(R.id.api_reward_shake_text);
        shakeView = findViewById(R.id.api_reward_shake_view);
        bottomLayout = findViewById(R.id.api_reward_bottom);
        clickViews.add(bottomLayout);
        bottomIcon = findViewById(R.id.api_reward_bottom_icon);
        bottomTitle = findViewById(R.id.api_reward_bottom_title);
        bottomDesc = findViewById(R.id.api_reward_bottom_desc);
        bottomButton = findViewById(R.id.api_reward_bottom_button);
        // 应用信息布局
        appInfoGroup = findViewById(R.id.api_reward_app_info_group);
        appAuthor = findViewById(R.id.api_reward_app_author);
        appVersion = findViewById(R.id.api_reward_app_info_version);
        appInfoLine1 = findViewById(R.id.api_reward_app_info_line1);
        appPermission = findViewById(R.id.api_reward_app_info_permission);
        appInfoLine2 = findViewById(R.id.api_reward_app_info_line2);
        appPrivacy = findViewById(R.id.api_reward_app_info_privacy);
        appInfoLine3 = findViewById(R.id.api_reward_app_info_line3);
        appIntro = findViewById(R.id.api_reward_app_info_intro);
        appPermission.setOnClickListener(this::onPermissionClick);
        appPrivacy.setOnClickListener(this::onPrivacyClick);
        appIntro.setOnClickListener(this::onIntroClick);
        // 倒计时结束组件
        endGroup = findViewById(R.id.api_reward_count_down_end_group);
        endCloseButton = findViewById(R.id.api_reward_count_down_end_close);
        endIcon = findViewById(R.id.api_reward_count_down_end_icon);
        endTitle = findViewById(R.id.api_reward_count_down_end_title);
        endDesc = findViewById(R.id.api_reward_count_down_end_desc);
        endScore = findViewById(R.id.api_reward_count_down_end_score);
        endButton = findViewById(R.id.api_reward_count_down_end_button);
        // 倒计时结束时的应用信息
        appEndGroup = findViewById(R.id.api_reward_count_down_end_app);
        appEndAuthor = findViewById(R.id.api_reward_count_down_end_app_author);
        appEndVersion = findViewById(R.id.api_reward_count_down_end_app_version);
        appEndLine1 = findViewById(R.id.api_reward_count_down_end_app_line1);
        appEndPermission = findViewById(R.id.api_reward_count_down_end_app_permission);
        appEndLine2 = findViewById(R.id.api_reward_count_down_end_app_line2);
        appEndPrivacy = findViewById(R.id.api_reward_count_down_end_app_privacy);
        appEndLine3 = findViewById(R.id.api_reward_count_down_end_app_line3);
        appEndIntro = findViewById(R.id.api_reward_count_down_end_app_intro);
        appEndPermission.setOnClickListener(this::onPermissionDetailClick);
        appEndPrivacy.setOnClickListener(this::onPrivacyDetailClick);
        appEndIntro.setOnClickListener(this::onIntroDetailClick);
        // The close handlers are bound before the null check, so they are attached even when the
        // activity finishes straight away.
        bindCloseClicks();
        if (nativeAd == null) {
            finish();
            return;
        }
        bindNativeAd(nativeAd);
    }

    /**
     * Passes the root view and both click lists to the listener; it is a no-op once the listener
     * has been cleared.
     */
    public void notifyClickViews() {
        if (adListener != null) {
            adListener.registerClickViews(rootView, clickViews, buttonViews);
        }
    }

    /**
     * One tenth of the screen height; on a 2000-pixel-tall screen the threshold is 200 pixels.
     */
    private float getSwipeThreshold() {
        return Util.Size.getScreenHeight() * 0.1f;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops any pending countdown tick so the handler does not run showEndPage after the
        // activity is gone.
        handler.removeCallbacksAndMessages(null);
        // The statics are cleared here, before notifyListenerClose runs, so that call finds
        // adListener null and returns early.
        nativeAd = null;
        adListener = null;
        notifyListenerClose();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Makes the handler hold the countdown; a video is paused only when it was playing, and
        // resumeVideo records that case for onResume.
        paused = true;
        if (videoPlayer != null && videoPlayer.isPlaying()) {
            videoPlayer.pause();
            resumeVideo = true;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        paused = false;
        // Resumes only a video that onPause itself paused; the flag is then reset so a later
        // resume does not restart a video the user stopped.
        if (resumeVideo && videoPlayer != null) {
            videoPlayer.resume();
        }
        resumeVideo = false;
    }

    @Override
    public void onBackPressed() {
        // 屏蔽返回键
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The string is built on every touch event but is not used afterwards.
        String log = "dispatchTouchEvent action: " + ev.getAction() + " Y:" + ev.getY() + " Distance:" + getSwipeThreshold();
        // Swipe detection applies only when the listener reports interaction type 2; otherwise
        // touches are dispatched normally.
        if (adListener == null || adListener.getInteractionType() != 2) {
            return super.dispatchTouchEvent(ev);
        }
        // 处理上下滑动事件
        int action = ev.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            touchDownY = ev.getY();
        } else if (action == MotionEvent.ACTION_UP) {
            touchUpY = ev.getY();
            // 判断是否是向上滑动
            if (touchDownY - touchUpY >= getSwipeThreshold()) {
                adListener.onSwipeUp(this, ev.getX(), touchUpY);
                return true;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Interaction type 2 shows the animated swipe-up hint and returns, so shaking is never started
     * for it. Otherwise a positive getSwipeDistance shows the shake views and starts shaking
     * through the listener.
     */
    private void showInteractionHint() {
        if (adListener == null) {
            return;
        }
        // 上滑交互
        if (adListener.getInteractionType() == 2) {
            shakeText.setVisibility(View.VISIBLE);
            shakeText.setText(AdSdk.getContext().getResources().getString(R.string.ad_text_splash_open_desc_top1_upward));
            ImageView swipeUpImage = findViewById(R.id.ad_reward_upward_view);
            swipeUpImage.setVisibility(View.VISIBLE);
            int resImage = R.mipmap.yyad_api_upward;
            // The same resource id is passed both as the GIF to load and as the second argument.
            YYImageUtil.loadResGifImage(this, resImage, swipeUpImage, resImage);
            return;
        }
        // 摇一摇
        if (adListener.getSwipeDistance() > 0) {
            shakeText.setVisibility(View.VISIBLE);
            shakeView.setVisibility(View.VISIBLE);
            adListener.onShakeStart(this);
        }
    }

    /**
     * The skip text and the end-page close button both close the ad; they lead to the same notify,
     * close and finish sequence.
     */
    public void bindCloseClicks() {
        jumpText.setOnClickListener(this::onJumpClick);
        endCloseButton.setOnClickListener(this::onEndCloseClick);
    }

    @SuppressLint("SetTextI18n")
    private void bindNativeAd(NativeAd2 nativeAd) {
        if (adListener != null) {
            // Without a listener, both values stay at their default of 0, so the countdown falls
            // back to 30 below and the skip text is eligible from the first update.
            countDownSeconds = adListener.getCountDownSeconds();
            countDownRemaining = adListener.getJumpDelay();
        }
        // 优先使用本地Logo资源
        if (nativeAd.getRating() != 0) {
            // A non-zero getRating() is used directly as a drawable resource id for the logo
            // background.
            logoImage.setBackgroundResource(nativeAd.getRating());
        } else {
            // 其次加载Logo地址
            if (!TextUtils.isEmpty(nativeAd.getLogoUrl())) {
                YYImageUtil.loadImage(this, nativeAd.getLogoUrl(), logoImage);
            } else {
                // 没有时不显示
                logoImage.setVisibility(View.GONE);
            }
        }
        // 视频创意
        if (nativeAd.getMaterialType() == 2) {
            videoGroup.setVisibility(View.VISIBLE);
            // The player auto-plays and is added to videoGroup to fill it; clicking it toggles
            // between pause and resume.
            videoPlayer = nativeAd.createVideoPlayer(this,
                new VideoConfig.Builder()
                    .setAutoPlay(true)
                    .setLoadingStyle(0)
                    .build());
            videoPlayer.setMediaListener(new VideoPlayerListener() {
                @Override
                public void onStarted(long mSecond) {
                    // The countdown holds from playback start until onPlayingChanged or onPaused
                    // sets the flag back to true.
                    countDownEnabled = false;
                }

                @Override
                public void onPrepared() {

                }

                @Override
                public void onBufferUpdate(long second, int percent) {

                }

                @Override
                public void onSeekCompleted(long mSecond) {

                }

                @Override
                public void onPlayingChanged(boolean playing) {
                    countDownEnabled = true;
                }

                @Override
                public void onPaused(long mSecond) {
                    countDownEnabled = true;
                }

                @Override
                public void onCompletion() {

                }

                @Override
                public void onError(int code, String msg) {
                    ErrorNotifier.reportError(this, code, msg);
                }
            });
            videoGroup.addView(videoPlayer, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            videoPlayer.setMute(false);
            countDownEnabled = true;
            // 点击视频暂停或继续播放
            videoPlayer.setOnClickListener(v -> toggleVideoPlayback(v));
            // When the listener gave no positive countdown, the player's duration() truncated to
            // int is used instead, and it is then clamped by the range check below.
            if (countDownSeconds <= 0) {
                countDownSeconds = (int) videoPlayer.duration();
            }
        } else {
            List<String> urlList = nativeAd.getImageUrls();
            if (urlList != null && urlList.size() > 0) {
                Glide.with(imageView).load(urlList.get(0)).into(imageView);
            } else {
                defaultGroup.setVisibility(View.VISIBLE);
            }
        }
        // 值不设置时倒计时默认30，最多为60
        if (countDownSeconds <= 0) {
            countDownSeconds = 30;
        } else if (countDownSeconds >= 60) {
            countDownSeconds = 60;
        }
        // 按钮文案为空时使用默认文案
        String buttonName = nativeAd.getButtonText();
        if (TextUtils.isEmpty(buttonName)) {
            // Behavior 13 gets the download label and every other value gets the view label; the
            // same text goes to the bottom button and the end button.
            if (nativeAd.getBehavior() != 13) {
                buttonName = "点击查看";
            } else {
                buttonName = "立即下载";
            }
        }
        bottomButton.setText(buttonName);
        endButton.setText(buttonName);
        // 图标
        String iconUrl = nativeAd.getIconUrl();
        if (!TextUtils.isEmpty(iconUrl)) {
            Glide.with(this).load(iconUrl).into(bottomIcon);
            Glide.with(this).load(iconUrl).into(endIcon);
        }
        String title = nativeAd.getTitle();
        String desc = nativeAd.getDesc();
        // The debug string below is built but not used afterwards.
        boolean isEnableLog = AdManager2.config.debug;
        if (isEnableLog) {
            String log = "API激励视频广告 标题: " + title + " 描述: " + desc;
        }
        // 标题与描述都存在则直接展示
        if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(desc)) {
            bottomTitle.setText(title);
            bottomDesc.setText(desc);
            endTitle.setText(title);
            endDesc.setText(desc);
        }
        // 只有标题时描述使用默认文案
        else if (!TextUtils.isEmpty(title) && TextUtils.isEmpty(desc)) {
            bottomTitle.setText(title);
            endTitle.setText(title);
            bottomDesc.setText("支持正版阅读");
            endDesc.setText("支持正版阅读");
        }
        // 只有描述时标题使用描述，描述使用默认文案
        else if (TextUtils.isEmpty(title) && !TextUtils.isEmpty(desc)) {
            bottomTitle.setText(desc);
            endTitle.setText(desc);
            bottomDesc.setText("支持正版阅读");
            endDesc.setText("支持正版阅读");
        }
        // 标题与描述都不存在
        else if (TextUtils.isEmpty(title) && TextUtils.isEmpty(desc)) {
            bottomTitle.setText("支持正版阅读");
            endTitle.setText("支持正版阅读");
            // When neither text exists, only endDesc is hidden, and the bottom title is pushed
            // down 11dp by a top margin in place of the missing description line.
            endDesc.setVisibility(View.GONE);
            FrameLayout.LayoutParams ll = (FrameLayout.LayoutParams) bottomTitle.getLayoutParams();
            ll.topMargin = YYUtils.dp2px(11.0F);
            bottomTitle.setLayoutParams(ll);
        }
        String score = nativeAd.getScore();
        // The score row is shown, and made clickable, only when a score string exists.
        if (!TextUtils.isEmpty(score)) {
            endScore.setText("评分: " + score);
            endScore.setVisibility(View.VISIBLE);
            clickViews.add(endScore);
        }
        // 添加可点击组件
        clickViews.add(bottomIcon);
        clickViews.add(endIcon);
        clickViews.add(bottomButton);
        clickViews.add(endButton);
        buttonViews.add(bottomButton);
        buttonViews.add(endButton);
        clickViews.add(bottomTitle);
        clickViews.add(endTitle);
        clickViews.add(bottomDesc);
        clickViews.add(endDesc);
        clickViews.add(endGroup);
        // 处理应用信息
        bindAppInfo();
        updateCountDown();
        notifyClickViews();
        showInteractionHint();
    }

    /**
     * 播放时点击暂停或继续
     *
     * @param view 点击到的View
     */
    private void toggleVideoPlayback(View view) {
        if (videoPlayer.isPlaying()) {
            videoPlayer.pause();
        } else {
            videoPlayer.resume();
        }
    }


    private void toggleMute(ImageView muteButton, View view) {
        if (!muted) {
            muted = true;
            muteButton.setBackgroundResource(R.mipmap.api_reward_voice_mute);
        } else {
            muted = false;
            muteButton.setBackgroundResource(R.mipmap.api_reward_voice);
        }
        // 同步静音状态到播放器
        if (videoPlayer != null) {
            videoPlayer.setMute(muted);
        }
    }

    /**
     * Shows both app-info rows only when the ad carries app info, then hides each empty item
     * together with its separator line so no stray dividers remain. Building adAppInfo happens
     * first so the dialogs opened from these rows have data.
     */
    private void bindAppInfo() {
        if (nativeAd == null) {
            return;
        }
        ApiAppInfo appInfo = nativeAd.getAppInfo();
        boolean isEnableLog = AdManager2.config.debug;
        if (isEnableLog) {
            String log = "处理六要素，六要素为空: " + (appInfo == null);
        }
        if (appInfo == null) {
            return;
        }
        // 初始化广告应用信息，弹窗会用到
        buildAdAppInfo(appInfo);
        appInfoGroup.setVisibility(View.VISIBLE);
        appEndGroup.setVisibility(View.VISIBLE);
        String author = appInfo.authorName;
        if (isEnableLog) {
            String log = "处理六要素，开发者名称: " + author;
        }
        if (TextUtils.isEmpty(author)) {
            appAuthor.setVisibility(View.GONE);
            appEndAuthor.setVisibility(View.GONE);
        } else {
            appAuthor.setVisibility(View.VISIBLE);
            appAuthor.setText(author);
            appEndAuthor.setVisibility(View.VISIBLE);
            appEndAuthor.setText(author);
        }
        String version = appInfo.versionName;
        if (isEnableLog) {
            String log = "处理六要素，版本: " + version;
        }
        if (TextUtils.isEmpty(version)) {
            appVersion.setVisibility(View.GONE);
            appInfoLine1.setVisibility(View.GONE);
            appEndVersion.setVisibility(View.GONE);
            appEndLine1.setVisibility(View.GONE);
        } else {
            // The "V" prefix is added only when the text has no "V" anywhere, so "1.2.0" becomes
            // "V1.2.0" and "V2.0" stays as it is.
            if (!version.contains("V")) {
                version = "V" + version;
            }
            appVersion.setVisibility(View.VISIBLE);
            appVersion.setText(version);
            appEndVersion.setVisibility(View.VISIBLE);
            appEndVersion.setText(version);
        }
        String permissionUrl = appInfo.permissionsUrl;
        Map<String, String> permissionMap = appInfo.permissionsMap;
        if (isEnableLog) {
            String log = "处理六要素，权限Url: " + permissionUrl + " 权限Map数量: " + (permissionMap == null ? 0 : permissionMap.size());
        }
        // The permission entry stays visible when either a URL or a non-empty map is present; only
        // when both are missing is it hidden with its separator.
        if (TextUtils.isEmpty(permissionUrl) && (permissionMap == null || permissionMap.size() <= 0)) {
            appPermission.setVisibility(View.GONE);
            appInfoLine2.setVisibility(View.GONE);
            appEndPermission.setVisibility(View.GONE);
            appEndLine2.setVisibility(View.GONE);
        } else {
            appPermission.setVisibility(View.VISIBLE);
            appEndPermission.setVisibility(View.VISIBLE);
        }
        String privacyUrl = appInfo.privacyAgreement;
        if (isEnableLog) {
            String log = "处理六要素，隐私链接: " + privacyUrl;
        }
        if (TextUtils.isEmpty(privacyUrl)) {
            appPrivacy.setVisibility(View.GONE);
            appInfoLine3.setVisibility(View.GONE);
            appEndPrivacy.setVisibility(View.GONE);
            appEndLine3.setVisibility(View.GONE);
        } else {
            appPrivacy.setVisibility(View.VISIBLE);
            appEndPrivacy.setVisibility(View.VISIBLE);
        }
        String introduceUrl = appInfo.introduceUrl;
        String introduceTxt = appInfo.introduceText;
        if (isEnableLog) {
            String log = "处理六要素，应用介绍URL: " + introduceUrl + " 应用介绍文本: " + introduceTxt;
        }
        // The intro entry is shown when either an intro URL or intro text exists.
        if (TextUtils.isEmpty(introduceUrl) && TextUtils.isEmpty(introduceTxt)) {
            appIntro.setVisibility(View.GONE);
            appEndIntro.setVisibility(View.GONE);
        } else {
            appIntro.setVisibility(View.VISIBLE);
            appEndIntro.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Both the in-play rows and the end-page rows open the same three dialogs; they differ only in
     * which view was tapped.
     */
    private void onPermissionClick(View view) {
        openPermissionDialog();
    }

    private void onPrivacyClick(View view) {
        openPrivacyDialog();
    }

    private void onIntroClick(View view) {
        openIntroDialog();
    }

    private void onPermissionDetailClick(View view) {
        openPermissionDialog();
    }

    private void onPrivacyDetailClick(View view) {
        openPrivacyDialog();
    }

    private void onIntroDetailClick(View view) {
        openIntroDialog();
    }

    /**
     * 关闭激励视频广告
     */
    private void onJumpClick(View view) {
        // The listener's onListenerDestroy runs first, then closeAd cancels pending ticks and
        // reports onAdClose, and only then does the activity finish.
        notifyListenerClose();
        closeAd();
        finish();
    }

    /**
     * 关闭激励视频广告
     */
    private void onEndCloseClick(View view) {
        notifyListenerClose();
        closeAd();
        finish();
    }

    /**
     * 更新倒计时
     */
    @SuppressLint("SetTextI18n")
    private void updateCountDown() {
        // 跳过按钮在跳过计时结束后展示
        if (countDownRemaining <= 0 && jumpText.getVisibility() == View.GONE) {
            countDownLine.setVisibility(View.VISIBLE);
            jumpText.setVisibility(View.VISIBLE);
        }
        countDownRemaining -= 1;
        // Posting here is what keeps the handler loop running; a second call before a tick fires
        // would queue two ticks.
        handler.sendEmptyMessageDelayed(messageWhatTick, 1000);
        if (countDownTime != null) {
            countDownTime.setText(countDownSeconds + "S");
        }
    }

    private void closeAd() {
        // Removes queued ticks so that a close cannot be followed by showEndPage from a pending
        // message.
        handler.removeCallbacksAndMessages(null);
        if (adListener != null) {
            adListener.onAdClose();
        }
    }

    /**
     * Reports the countdown end and then the video completion to the listener, and replaces the
     * bottom bar, app info and countdown with the end group, which is a registered click view.
     */
    private void showEndPage() {
        if (adListener != null) {
            adListener.onCountDownEnd();
            adListener.onVideoComplete();
        }
        appInfoGroup.setVisibility(View.GONE);
        bottomLayout.setVisibility(View.GONE);
        countDownLayout.setVisibility(View.GONE);
        endGroup.setVisibility(View.VISIBLE);
    }

    private void openIntroDialog() {
        AdPopupDialogs.showIntroSheet(this, adAppInfo);
    }

    private void openPermissionDialog() {
        AdPopupDialogs.showPermissionSheet(this, adAppInfo);
    }

    private void openPrivacyDialog() {
        AdPopupDialogs.showPrivacySheet(this, adAppInfo);
    }

    /**
     * Copies the app details into the YYAdAppInfo that the dialogs take. A non-empty intro URL
     * wins over intro text; text is used only when the URL is empty and is flagged with
     * setIntroduceTxt(true). The permissions map is set only when it is non-null.
     */
    public void buildAdAppInfo(@NonNull ApiAppInfo nativeInfo) {
        adAppInfo = new YYAdAppInfo(nativeInfo.cp, nativeInfo.appName, nativeInfo.authorName, nativeInfo.versionName, nativeInfo.packageName);
        adAppInfo.setPermissionsUrl(nativeInfo.permissionsUrl);
        Map<String, String> permissionsMap = nativeInfo.permissionsMap;
        if (permissionsMap != null) {
            adAppInfo.setPermissionsMap(permissionsMap);
        }
        adAppInfo.setPrivacyAgreement(nativeInfo.privacyAgreement);
        if (!TextUtils.isEmpty(nativeInfo.introduceUrl)) {
            adAppInfo.setIntroduce(nativeInfo.introduceUrl);
        } else if (!TextUtils.isEmpty(nativeInfo.introduceText)) {
            adAppInfo.setIntroduceTxt(true);
            adAppInfo.setIntroduce(nativeInfo.introduceText);
        }
        adAppInfo.setApkSizeBytes(nativeInfo.apkSize);
    }

    /**
     * Tells the listener to release itself; it does nothing once adListener has been cleared.
     */
    private void notifyListenerClose() {
        if (adListener == null) {
            return;
        }
        adListener.onListenerDestroy();
    }

    /**
     * Callbacks through which the host supplies the countdown length, skip delay and interaction
     * settings, and receives close, completion, swipe, shake and click-view registration events.
     */
    public interface RewardAdListener {

        /**
         * 广告关闭
         */
        void onAdClose();

        /**
         * 视频播放完毕
         */
        void onVideoComplete();

        /**
         * 摇一摇距离，大于0时会启动摇一摇
         *
         * @return 摇一摇距离
         */
        float getSwipeDistance();

        /**
         * 向上滑动
         *
         * @param activity 当前页面
         * @param x        x轴
         * @param y        y轴
         */
        void onSwipeUp(Activity activity, float x, float y);

        /**
         * 广告倒计时结束
         */
        void onCountDownEnd();

        /**
         * 摇一摇开始
         *
         * @param activity 当前页面
         */
        void onShakeStart(Activity activity);

        /**
         * 通知监听器销毁
         */
        void onListenerDestroy();

        /**
         * 广告交互方式
         *
         * @return 广告交互方式
         */
        int getInteractionType();

        /**
         * 获取跳过按钮展示时机(秒)
         *
         * @return 跳过按钮展示时机(秒)
         */
        int getJumpDelay();

        /**
         * 注册可点击的组件
         *
         * @param rootView    根布局
         * @param clickViews  可点击的组件
         * @param buttonViews 按钮组件
         */
        void registerClickViews(View rootView, List<View> clickViews, List<View> buttonViews);

        /**
         * 获取广告倒计时秒
         *
         * @return 广告倒计时秒
         */
        int getCountDownSeconds();
    }
}
