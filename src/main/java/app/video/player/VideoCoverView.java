/*
 * Draws the overlay above a video: a before image or default placeholder, an after image or web
 * page, and a play or loading icon, chosen from the bound VideoPlayer's URLs and flags. bindPlayer
 * must come first because the cover methods read the player without checking it.
 * onPlayerStateChanged maps each player state to one layout, the icon click starts playback, and a
 * self-reposting handler polls the position once a second to push progress back through the
 * player. Detaching stops the polling, drops the player and destroys the web view.
 */
package app.video.player;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evveza.ad.R;
import com.evveza.common.ClickUtil;
import com.evveza.common.YYUtils;
import com.evveza.common.glide.YYImageUtil;

public class VideoCoverView extends FrameLayout {

    public static final int MSG_PROGRESS = 1;

    public ImageView beforeImage, beforeDefaultImage, afterImage, playIcon;
    public WebView afterWebView;

    private VideoPlayer player;

    private long lastPosition;

    public int adSiteId;

    @SuppressLint("HandlerLeak")
    private final Handler progressHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_PROGRESS) {
                if (progressHandler != null) {
                    YYUtils.sendEmptyMessageDelayed(progressHandler, MSG_PROGRESS, 1000L);
                }
                updateProgress();
            }
        }
    };

    public VideoCoverView(@NonNull Context context) {
        this(context, null);
    }

    public VideoCoverView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // The layout is inflated into this view itself, so the child lookups below search this
        // cover's own hierarchy.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.api_media_cover_view, this,
                true);
        beforeImage = view.findViewById(R.id.api_media_cover_view_video_before);
        beforeDefaultImage = view.findViewById(R.id.api_media_cover_view_video_default);
        afterWebView = view.findViewById(R.id.api_media_cover_view_video_wv_after);
        afterImage = view.findViewById(R.id.api_media_cover_view_after_default);
        playIcon = view.findViewById(R.id.api_media_cover_view_player_state);
        playIcon.setOnClickListener(this::onPlayIconClick);
        // configureWebView runs second and re-enables the DOM storage that configureWebSettings
        // turned off, so the final setting is enabled.
        configureWebSettings();
        configureWebView();
    }

    // ---------------------------------------------------------------------------------------
    //  View configuration
    // ---------------------------------------------------------------------------------------

    private void configureWebSettings() {
        WebSettings settings = afterWebView.getSettings();
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        settings.setDomStorageEnabled(false);
        // File access, and access from file URLs to other files or origins, is turned off from API
        // 16 up.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            settings.setAllowFileAccess(false);
            settings.setAllowFileAccessFromFileURLs(false);
            settings.setAllowUniversalAccessFromFileURLs(false);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // Removes the three named JavaScript bridge objects from the web view, on API 11 and
            // above.
            afterWebView.removeJavascriptInterface("searchBoxJavaBridge_");
            afterWebView.removeJavascriptInterface("accessibility");
            afterWebView.removeJavascriptInterface("accessibilityTraversal");
        }
    }

    private void configureWebView() {
        WebSettings settings = afterWebView.getSettings();
        settings.setAppCacheEnabled(true);
        settings.setJavaScriptEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        // 200 * 1024 * 1024 is 209,715,200 bytes, a 200 MiB app cache limit.
        settings.setAppCacheMaxSize(200L * 1024L * 1024L);
        settings.setDomStorageEnabled(true);
        settings.setSaveFormData(false);
        // Strictly greater than LOLLIPOP means API 22 and up allow mixed http content on https
        // pages; older levels only unblock network images.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        } else {
            settings.setBlockNetworkImage(false);
        }
        // Each override just calls the base WebViewClient, so loads and errors get default
        // handling.
        afterWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            @TargetApi(Build.VERSION_CODES.M)
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
            }
        });
    }

    // ---------------------------------------------------------------------------------------
    //  Interaction
    // ---------------------------------------------------------------------------------------

    private void onPlayIconClick(View view) {
        // Rapid repeat taps are dropped before playback is touched.
        if (ClickUtil.isFastDoubleClick()) {
            return;
        }
        if (player != null) {
            player.start();
            // adSiteId 1 only hides the icon; any other id shows the loading cover if the player
            // is still preparing, or hides the whole cover.
            if (1 == adSiteId) {
                playIcon.setVisibility(GONE);
            } else {
                showPreparingCover();
            }
        }
    }

    // ---------------------------------------------------------------------------------------
    //  Binding
    // ---------------------------------------------------------------------------------------

    public void bindPlayer(VideoPlayer player) {
        this.player = player;
        if (player != null) {
            // The icon shows only when the player does not ask for a hidden cover.
            playIcon.setVisibility(player.isCoverHidden() ? GONE : VISIBLE);
            // With no before URL the default image view is shown and handed the empty URL with the
            // loading placeholder resource; otherwise the real before image is loaded.
            if (TextUtils.isEmpty(player.getBeforePicUrl())) {
                beforeDefaultImage.setVisibility(VISIBLE);
                beforeImage.setVisibility(GONE);
                YYImageUtil.loadImage(getContext(), player.getBeforePicUrl(),
                        beforeDefaultImage, player.getLoadingDefaultResId());
            } else {
                beforeDefaultImage.setVisibility(GONE);
                beforeImage.setVisibility(VISIBLE);
                YYImageUtil.loadImage(getContext(), player.getBeforePicUrl(), beforeImage,
                        player.getLoadingDefaultResId());
            }
            String pic = player.getAfterUrl();
            if (!TextUtils.isEmpty(pic)) {
                // Web mode loads the after URL into the web view now, while showAfterCover decides
                // when it is shown; otherwise the URL goes into afterImage.
                if (player.isWebMode()) {
                    afterWebView.loadUrl(pic);
                } else {
                    YYImageUtil.loadImage(getContext(), pic, afterImage, player.getLoadingDefaultResId());
                }
            }
        }
    }

    public void refreshBeforeCover() {
        if (player != null) {
            // Unlike bindPlayer, the empty-URL case sets the placeholder resource directly instead
            // of going through the image loader.
            if (TextUtils.isEmpty(player.getBeforePicUrl())) {
                beforeImage.setVisibility(GONE);
                beforeDefaultImage.setVisibility(VISIBLE);
                beforeDefaultImage.setImageResource(player.getLoadingDefaultResId());
            } else {
                beforeImage.setVisibility(VISIBLE);
                beforeDefaultImage.setVisibility(GONE);
                YYImageUtil.loadImage(getContext(), player.getBeforePicUrl(), beforeImage,
                        player.getLoadingDefaultResId());
            }
        }
    }

    public void onPlayerStateChanged(int playerState) {
        // STATE_ERROR and unknown values match no case and leave the cover as it is.
        switch (playerState) {
            case VideoPlayerState.STATE_RESET:
            case VideoPlayerState.STATE_INITIALIZED:
                showBeforeCover();
                break;
            case VideoPlayerState.STATE_PREPARING:
            case VideoPlayerState.STATE_PAUSED:
                showLoadingCover();
                break;
            case VideoPlayerState.STATE_PREPARED:
                showPreparingCover();
                break;
            case VideoPlayerState.STATE_PLAYING:
            case VideoPlayerState.STATE_COMPLETED:
                showPlayCover();
                break;
            case VideoPlayerState.STATE_BUFFERING:
                // Buffering stops the progress ticks before switching to the after cover.
                removeProgressMessages();
                showAfterCover();
                break;
        }
    }

    // ---------------------------------------------------------------------------------------
    //  Cover views
    // ---------------------------------------------------------------------------------------

    public void showLoadingCover() {
        // Hides every image and the web view but keeps the cover visible, so only the loading icon
        // shows over a transparent background.
        setVisibility(VISIBLE);
        setBackgroundColor(Color.TRANSPARENT);
        beforeDefaultImage.setVisibility(GONE);
        beforeImage.setVisibility(GONE);
        afterImage.setVisibility(GONE);
        afterWebView.setVisibility(GONE);
        playIcon.setImageResource(R.mipmap.yy_common_video_loading);
        playIcon.setVisibility(VISIBLE);
    }

    private void showBeforeCover() {
        setVisibility(VISIBLE);
        afterImage.setVisibility(GONE);
        afterWebView.setVisibility(GONE);
        playIcon.setVisibility(VISIBLE);
        // An empty before URL gives a solid light-grey backdrop behind the default image; a URL
        // gives a transparent backdrop and loads the real image.
        if (TextUtils.isEmpty(player.getBeforePicUrl())) {
            setBackgroundColor(0xFFE0E0E0);
            beforeDefaultImage.setVisibility(VISIBLE);
            beforeImage.setVisibility(GONE);
        } else {
            setBackgroundColor(Color.TRANSPARENT);
            beforeDefaultImage.setVisibility(GONE);
            beforeImage.setVisibility(VISIBLE);
            YYImageUtil.loadImage(getContext(), player.getBeforePicUrl(), beforeImage,
                    player.getLoadingDefaultResId());
        }
        // This overrides the VISIBLE set above, so isCoverHidden decides the icon's final state.
        playIcon.setVisibility(player.isCoverHidden() ? GONE : VISIBLE);
    }

    private void showPreparingCover() {
        // While preparing, the loading icon stays up; once not preparing, the whole cover hides
        // and the video shows through.
        if (player.isPreparing()) {
            showLoadingCover();
        } else {
            setVisibility(GONE);
        }
    }

    private void showPlayCover() {
        setVisibility(VISIBLE);
        beforeImage.setVisibility(GONE);
        setBackgroundColor(Color.TRANSPARENT);
        beforeDefaultImage.setVisibility(GONE);
        afterImage.setVisibility(GONE);
        afterWebView.setVisibility(GONE);
        // Playing and completed both end here, with only the play icon over a transparent
        // background.
        playIcon.setImageResource(R.mipmap.yy_common_video_play);
        playIcon.setVisibility(VISIBLE);
    }

    private void showAfterCover() {
        String url = player.getAfterUrl();
        // Without an after URL the cover hides entirely; with one, web mode reveals the preloaded
        // web view and image mode loads the URL into afterImage, and both hide the icon.
        if (TextUtils.isEmpty(url)) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
            if (player.isWebMode()) {
                beforeImage.setVisibility(GONE);
                afterImage.setVisibility(GONE);
                beforeDefaultImage.setVisibility(GONE);
                afterWebView.setVisibility(VISIBLE);
                setBackgroundColor(Color.TRANSPARENT);
                playIcon.setVisibility(GONE);
            } else {
                beforeImage.setVisibility(GONE);
                YYImageUtil.loadImage(getContext(), url, afterImage, player.getLoadingDefaultResId());
                afterImage.setVisibility(VISIBLE);
                beforeDefaultImage.setVisibility(GONE);
                afterWebView.setVisibility(GONE);
                playIcon.setVisibility(GONE);
            }
        }
    }

    // ---------------------------------------------------------------------------------------
    //  Progress handling
    // ---------------------------------------------------------------------------------------

    public void startProgressUpdates() {
        if (progressHandler != null) {
            // The first tick fires one second after the call; later ticks are queued by the
            // handler itself.
            YYUtils.sendEmptyMessageDelayed(progressHandler, MSG_PROGRESS, 1000L);
        }
    }

    public void stopProgress() {
        removeProgressMessages();
    }

    private void removeProgressMessages() {
        if (progressHandler != null) {
            // A null token removes every callback and message on this handler, not only
            // MSG_PROGRESS.
            progressHandler.removeCallbacksAndMessages(null);
        }
    }

    private void updateProgress() {
        if (player != null) {
            long current = player.getCurrentPosition();
            // Progress is pushed only when the position moved, so a paused player sends nothing;
            // lastPosition starts at 0, so an initial position of 0 is not sent.
            if (lastPosition != current) {
                lastPosition = current;
                // Percentage of duration: 15000 of 60000 gives 15000 * 100 / 60000 = 25; with a
                // duration of 0 the float result is infinite and the cast gives Integer.MAX_VALUE.
                int total = (int) (current * 100.0F / player.duration());
                player.notifyProgress(current, total);
            }
        }
    }

    public void setAdSiteId(int adSiteId) {
        this.adSiteId = adSiteId;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Pending progress ticks are removed and the player is dropped before views are cleared.
        removeProgressMessages();
        player = null;
        if (beforeImage != null) {
            beforeImage.setImageBitmap(null);
        }
        if (beforeDefaultImage != null) {
            beforeDefaultImage.setImageBitmap(null);
        }
        if (afterImage != null) {
            afterImage.setImageBitmap(null);
        }
        if (playIcon != null) {
            playIcon.setImageBitmap(null);
        }
        if (afterWebView != null) {
            // The web view is removed from this layout before destroy, so no destroyed view stays
            // in the hierarchy.
            removeView(afterWebView);
            afterWebView.destroy();
        }
    }
}
