/*
 * A FrameLayout that plays one video from a URI with the platform MediaPlayer onto a TextureView,
 * layered under a VideoCoverView inside a black container. Playback begins only when four
 * conditions hold together: the view is attached, the surface texture exists, the player is
 * prepared, and a start was requested through autoPlay or playWhenReady. The attach, surface,
 * prepare and start paths each call startPlayback again, so whichever of them arrives last
 * actually starts the video. The integer playState is shared by every callback and query method,
 * and the cover view is told of it through onPlayerStateChanged. Detaching from the window
 * releases the player, the Surface and the SurfaceTexture.
 */
package app.video.player;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evveza.common.R;
import com.evveza.common.util.AudioFocusListener;

import java.util.HashMap;
import java.util.Map;

/**
 * Registers itself as every MediaPlayer and surface-texture listener, so all of those events land
 * on the methods below and share playState.
 */
public class VideoPlayer2 extends FrameLayout implements VideoPlayer, TextureView.SurfaceTextureListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnVideoSizeChangedListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener, MediaPlayer.OnBufferingUpdateListener {

    private static final String TAG = "videoPlayer";

    /**
     * Set by start() when playback is requested before the player is prepared; onPrepared clears
     * it and then starts playback.
     */
    public boolean playWhenReady;

    /**
     * Tracks window attachment; startPlayback returns without starting while this is false.
     */
    public  boolean attached;

    /**
     * True from onSurfaceTextureAvailable until onSurfaceTextureDestroyed; startPlayback needs it.
     */
    public  boolean surfaceReady;

    /**
     * Assigned by callers; releasePlayer releases its focus when it is set.
     */
    public AudioFocusListener audioFocusListener;

    public VideoPlayerListener mediaListener;

    /**
     * Picks the loading image in getLoadingDefaultResId, where 0, 1 and 2 select the _l, _m and _s
     * mipmaps; set through setScaleMode.
     */
    private int loadingStyle;



    public int defaultWidth, defaultHeight;

    // 播放状态：0 空闲，1 准备中，2 已准备，3 播放中，4 已暂停，5 缓冲中，6 缓冲中暂停，7 播放完成，-1 出错
    private int playState = 0;
    /**
     * Last percentage passed to onBufferingUpdate.
     */
    private int bufferPercent;
    /**
     * viewWidth/viewHeight are captured once in onMeasure; videoWidth/videoHeight come from the
     * first onVideoSizeChanged; requestedWidth/requestedHeight come from setVideoSize and, once
     * non-zero, keep the native size from being applied.
     */
    private int viewWidth, viewHeight, videoWidth, videoHeight, requestedWidth, requestedHeight;
    /**
     * When true, setting a data source prepares at once, and onPrepared, resume and attach start
     * playback without an explicit start(); changed through setLooping.
     */
    private boolean autoPlay = true;
    /**
     * When true, onPrepared reports onCompletion instead of starting playback; set through
     * setMuted.
     */
    public boolean isSplash;
    /**
     * Set only by setPlayKey and returned by isWebMode.
     */
    private boolean afterUrlSet;
    /**
     * Stays null until a non-empty URL is given; openSource does nothing while it is null.
     */
    private Uri videoUri;
    private Map<String, String> headers;
    private String afterUrl;
    private String beforePicUrl;
    public int adSiteId;

    private FrameLayout container;
    private TextureView textureView;
    private VideoCoverView controlView;
    private SurfaceTexture surfaceTexture;
    private Surface surface;
    /**
     * Created once from the constructor; releasePlayer sets it to null.
     */
    private MediaPlayer mediaPlayer;

    public VideoPlayer2(@NonNull Context context) {
        this(context, null);
    }

    public VideoPlayer2(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    /**
     * Puts a kept SurfaceTexture back on the TextureView only when it differs from the current
     * one; any exception is printed and ignored.
     */
    private void setTextureSurface(SurfaceTexture surface) {
        try {
            if (textureView.getSurfaceTexture() != surface) {
                this.textureView.setSurfaceTexture(surface);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 初始化视图
     */
    private void initViews() {
        // The container must exist first, because the cover and texture views are added into it.
        initContainer();
        initControlView();
        initMediaPlayer();
        initTextureView();
    }

    private void initContainer() {
        if (container == null) {
            // Black fills the start and end margins that adjustVideoLayout leaves beside portrait
            // video.
            container = new FrameLayout(getContext());
            container.setBackgroundColor(Color.BLACK);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            addView(container, params);
        }
    }

    private void initControlView() {
        if (controlView == null) {
            controlView = new VideoCoverView(getContext());
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            container.addView(controlView, params);
            controlView.bindPlayer(this);
            // From the constructor this passes the default 0; setPlayerType forwards later values.
            controlView.setAdSiteId(adSiteId);
        }
    }

    private void initMediaPlayer() {
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.reset();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            // The player starts silent, and only setMute(false) raises the volume to full.
            mediaPlayer.setVolume(0.0f, 0.0f);
            mediaPlayer.setOnPreparedListener(this);
            mediaPlayer.setOnVideoSizeChangedListener(this);
            mediaPlayer.setOnCompletionListener(this);
            mediaPlayer.setOnErrorListener(this);
            mediaPlayer.setOnInfoListener(this);
            mediaPlayer.setOnBufferingUpdateListener(this);
        }
    }

    private void initTextureView() {
        if (textureView == null) {
            textureView = new TextureView(getContext());
            textureView.setSurfaceTextureListener(this);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            container.addView(textureView, 0, params);
        }
    }

    @Override
    public VideoPlayer2 setDataSource(String url) {
        return setDataSourceWithHeaders(url, null);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void setMediaListener(VideoPlayerListener mediaListener) {
        this.mediaListener = mediaListener;
    }

    /**
     * 请求加载或重新加载数据源（准备播放）
     *
     */
    private void openSource() {
        try {
            if (videoUri == null) {
                return;
            }

            if (headers != null && headers.size() > 0) {
                mediaPlayer.setDataSource(getContext(), videoUri, headers);
            } else {
                mediaPlayer.setDataSource(getContext(), videoUri);
            }
            mediaPlayer.setLooping(false);
            // Prepares asynchronously; onPrepared later moves the state to 2. If setDataSource or
            // prepareAsync throws, the exception is printed and playState keeps its old value.
            mediaPlayer.prepareAsync();

            playState = 1;

            if (controlView != null) {
                controlView.onPlayerStateChanged(playState);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Returns quietly unless the player exists, the view is attached, the surface is ready and the
     * state is 2, so a later callback can retry. playState stays 2 here and turns to 3 when onInfo
     * reports that rendering has started.
     */
    private void startPlayback(MediaPlayer mp) {
        if (mp == null) {
            return;
        }

        if (!attached) {
            return;
        }

        if (!surfaceReady) {
            return;
        }

        if (!isPrepared()) {
            return;
        }

        mp.start();

        if (mediaListener != null) {
            // Passes autoPlay, not whether this start came from an explicit start() call.
            mediaListener.onPlayingChanged(autoPlay);
        }

        if (controlView != null) {
            controlView.startProgressUpdates();
        }

    }

    /**
     * Handles start() for states other than 0, 1 and 2: paused (4) resumes to playing, paused
     * while buffering (6) resumes to buffering, error (-1) resets and prepares again, and any
     * other state such as 3, 5 or 7 only tells the listener onPrepared.
     */
    private void startOrRecover() {
        if (playState == 4) {
            mediaPlayer.start();
            playState = 3;

            if (controlView != null) {
                controlView.onPlayerStateChanged(playState);
            }

            if (mediaListener != null) {
                // On resume from a pause, the listener's onPaused callback receives the current
                // position.
                mediaListener.onPaused(mediaPlayer != null ? mediaPlayer.getCurrentPosition() : 0);
            }
        } else if (playState == 6) {
            mediaPlayer.start();
            playState = 5;

            if (controlView != null) {
                controlView.onPlayerStateChanged(playState);
            }

        } else if (playState == -1) {
            // reset returns the player to its idle state, so setDataSource inside openSource can
            // be called again.
            mediaPlayer.reset();
            openSource();
        } else {
            if (mediaListener != null) {
                mediaListener.onPrepared();
            }
        }
    }

    /**
     * 调节TextureView的大小：竖屏视频高度满屏、宽度等比缩放并居中显示，否则宽高均满屏
     */
    private void adjustVideoLayout(int videoWidth, int videoHeight) {
        int viewWidth = this.viewWidth;
        int viewHeight = this.viewHeight;
        // Skips until onMeasure has stored a size and the width is positive. A zero height takes
        // the else branch, so the division only runs when the height exceeds a positive width.
        if (textureView != null && videoWidth > 0 && viewWidth > 0 && viewHeight > 0) {

            ViewGroup.LayoutParams layoutParams = textureView.getLayoutParams();
            int horizontalMargin = 0;
            int targetWidth;
            if (videoWidth < videoHeight) {
                // Example: view 1080x600 and video 720x1280 give width 720*600/1280 = 337 and
                // margins (1080-337)/2 = 371 on each side. The -1 values are MATCH_PARENT.
                targetWidth = videoWidth * viewHeight / videoHeight;
                horizontalMargin = (viewWidth - targetWidth) / 2;
            } else {
                targetWidth = -1;
            }

            FrameLayout.LayoutParams layoutParam;
            if (layoutParams != null) {
                // The cast holds because initTextureView added the TextureView to a FrameLayout
                // with FrameLayout params.
                layoutParam = (FrameLayout.LayoutParams) layoutParams;
                layoutParam.width = targetWidth;
                layoutParam.height = -1;
            } else {
                layoutParam = new FrameLayout.LayoutParams(targetWidth, -1);
            }
            layoutParam.setMarginStart(horizontalMargin);
            layoutParam.setMarginEnd(horizontalMargin);

            textureView.setLayoutParams(layoutParam);
        }
    }

    @Override
    public VideoPlayer2 setVideoSize(int width, int height) {
        // The stored sizes also stop onVideoSizeChanged from applying the stream's own size. With
        // a width of 0 nothing is laid out, and onMeasure uses these values later only if no
        // native size was recorded.
        requestedWidth = width;
        requestedHeight = height;
        if (width > 0) {
            adjustVideoLayout(requestedWidth, requestedHeight);
        }
        return this;
    }

    @Override
    public int getBufferPercentage() {
        return bufferPercent;
    }

    @Override
    public String getAfterUrl() {
        return afterUrl;
    }

    @Override
    public String getBeforePicUrl() {
        return beforePicUrl;
    }


    @Override
    public boolean isCompleted() {
        return playState == 7;
    }

    @Override
    public boolean isIdle() {
        return playState == 0;
    }

    @Override
    public boolean isPaused() {

        return playState == 4;
    }

    @Override
    public boolean isPlaying() {
        return playState == 3;
    }

    @Override
    public boolean isPrepared() {
        return playState == 2;
    }

    @Override
    public boolean isPreparing() {
        return playState == 1;
    }

    @Override
    public long getCurrentPosition() {
        if (mediaPlayer != null) {
            return mediaPlayer.getCurrentPosition();
        }
        return 0;
    }

    @Override
    public long duration() {
        if (mediaPlayer != null) {
            return mediaPlayer.getDuration();
        }
        return 0;
    }

    @Override
    public void pause() {
        // Only playing (3) or buffering (5) can pause. A pause during buffering goes to 6, so
        // BUFFERING_END or start() can later restore the matching state.
        if (3 == playState ||
                5 == playState) {
            // 播放中触发的暂停
            if (3 == playState) {
                mediaPlayer.pause();

                playState = 4;
            } else {
                // 缓冲中触发的暂停
                mediaPlayer.pause();

                playState = 6;
            }

            if (mediaListener != null) {
                // The listener's onStarted callback is the one told of a pause, with the current
                // position.
                mediaListener.onStarted(mediaPlayer != null ? mediaPlayer.getCurrentPosition() : 0);
            }

            if (controlView != null) {
                controlView.onPlayerStateChanged(playState);
            }
        }
    }

    @Override
    public void releasePlayer() {
        // Tears down in this order: audio focus, player, texture view, Surface, then
        // SurfaceTexture. It then stops cover progress, returns the state to 0 and drops the
        // listener. Any exception is printed and the remaining steps are skipped.
        try {
            if (audioFocusListener != null) {
                audioFocusListener.releaseFocus();
            }

            if (mediaPlayer != null) {
                mediaPlayer.setOnCompletionListener(null);
                mediaPlayer.setOnPreparedListener(null);
                mediaPlayer.reset();
                mediaPlayer.release();
                mediaPlayer = null;
            }
            container.removeView(textureView);

            if (surface != null) {
                surface.release();
                surface = null;
            }

            if (surfaceTexture != null) {
                // Freed here because onSurfaceTextureDestroyed returns false, which leaves
                // releasing the texture to the app.
                surfaceTexture.release();
                surfaceTexture = null;
            }
            if (controlView != null) {
                controlView.stopProgress();
            }

            playState = 0;

            if (mediaListener != null) {
                mediaListener = null;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void release() {
        releasePlayer();
        // Only a request to the runtime; no collection is guaranteed.
        Runtime.getRuntime().gc();
    }

    @Override
    public void resume() {
        if (autoPlay) {
            start();
        }
    }

    @Override
    public void start() {  //播放前必须先设置播放地址
        // From state 0 it prepares and sets playWhenReady so onPrepared starts playback; in state
        // 1 it only sets the flag; in state 2 it starts at once.
        if (playState == 0) {
            playWhenReady = true;
            openSource();
            if (controlView != null) {
                controlView.startProgressUpdates();
            }
        } else if (playState == 1) {
            playWhenReady = true;
        } else if (playState == 2) {
            startPlayback(mediaPlayer);
        } else {
            startOrRecover();
        }
    }

    @Override
    public void start(long position) {
        // The position argument is ignored, and playback continues from wherever the player is.
        start();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;

        // startPlayback still waits for the surface and the prepared state, so this only starts
        // playback when attachment is the last condition missing.
        if (autoPlay || playWhenReady) {
            startPlayback(mediaPlayer);
        }

    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        this.bufferPercent = percent;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        playState = 7;

        if (container != null) {
            container.setKeepScreenOn(false);
        }

        if (controlView != null) {
            controlView.onPlayerStateChanged(playState);
        }

        if (mediaListener != null) {
            // The listener hears of completion through onSeekCompleted, with the final position.
            mediaListener.onSeekCompleted(mediaPlayer != null ? mediaPlayer.getCurrentPosition() : 0);
        }

    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        attached = false;
        releasePlayer();
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // The codes -38 and Integer.MIN_VALUE in either argument leave playState unchanged. Any
        // other error moves it to -1, so a later start() resets and reopens the source. The
        // listener hears every error, and returning true keeps MediaPlayer from also calling
        // onCompletion.
        if (what != -38 && what != Integer.MIN_VALUE && extra != -38 && extra != Integer.MIN_VALUE) {

            playState = -1;

        }
        if (mediaListener != null) {
            mediaListener.onError(what, what + " " + extra);
        }
        return true;
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        // After startPlayback, the state turns from 2 to 3 here when the first frame renders.
        // BUFFERING_END maps 5 to 3 and 6 to 4 and leaves other states alone. The cover view is
        // notified for every info code.
        if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
            playState = 3;
        } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
            playState = 5;
        } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
            if (playState == 5) {
                playState = 3;
            }

            if (playState == 6) {
                playState = 4;
            }
        }
        if (controlView != null) {
            controlView.onPlayerStateChanged(playState);
        }
        return true;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = View.MeasureSpec.getSize(widthMeasureSpec);
        int height = View.MeasureSpec.getSize(heightMeasureSpec);

        // Sizes are captured only on the first measure with a non-zero width, so later resizes do
        // not run the layout again. A recorded native video size takes precedence over a requested
        // one.
        if (viewHeight == 0 && width != 0) {
            viewHeight = height;
            viewWidth = width;

            if (videoWidth > 0) {
                adjustVideoLayout(videoWidth, videoHeight);
            } else {
                adjustVideoLayout(requestedWidth, requestedHeight);
            }
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        playState = 2;

        // Splash mode signals onCompletion right after prepare and does not start playback;
        // playWhenReady stays set.
        if (isSplash) {
            if (mediaListener != null) {
                mediaListener.onCompletion();
            }
        } else {
            if (autoPlay || playWhenReady) {
                // The flag is cleared before starting, so one request only triggers one start.
                playWhenReady = false;
                startPlayback(mp);
            }
        }

    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        surfaceReady = true;
        if (this.surfaceTexture == null) {
            this.surfaceTexture = surface;
            if (this.surface == null) {
                this.surface = new Surface(this.surfaceTexture);
            }
            mediaPlayer.setSurface(this.surface);
            setTextureSurface(surface);


            // With state 0 the source is opened here; if the player is already prepared, the
            // surface may be the last condition startPlayback was waiting for.
            if (playState == 0) { //第一次创建初始化
                openSource();
            } else {
                if (isPrepared()) {
                    startPlayback(mediaPlayer);
                }
            }
        } else {
            setTextureSurface(surface);
        }

    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        surfaceReady = false;
        // Returning false keeps the SurfaceTexture alive after the view drops it; releasePlayer
        // frees it.
        return false;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {

    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {

        // Only the first reported size is applied, and only when setVideoSize has supplied no
        // size.
        if (requestedWidth == 0 && requestedHeight == 0 && videoWidth == 0) {
            videoWidth = width;
            videoHeight = height;
            adjustVideoLayout(width, height);
        }

    }


    @Override
    public void notifyProgress(long currentPos, int progress) {
        if (mediaListener != null) {
            // Progress reaches the listener as onBufferUpdate.
            mediaListener.onBufferUpdate(currentPos, progress);
        }
    }

    @Override
    public int getLoadingDefaultResId() {
        // Any loadingStyle other than 0, 1 or 2 keeps this _m default.
        int resId = R.mipmap.yy_common_video_loading_m;
        if (loadingStyle == 0) {
            resId = R.mipmap.yy_common_video_loading_l;
        } else if (loadingStyle == 1) {
            resId = R.mipmap.yy_common_video_loading_m;
        } else if (loadingStyle == 2) {
            resId = R.mipmap.yy_common_video_loading_s;
        }
        return resId;
    }





    public void setMute(boolean mute) {
        // Does nothing once releasePlayer has cleared the player.
        if (mediaPlayer == null) {
            return;
        }
        if (mute) {
            mediaPlayer.setVolume(0, 0);
        } else {
            mediaPlayer.setVolume(1, 1);
        }
    }






    @Override
    public VideoPlayer setMuted(boolean isSplash) {
        // Stores the splash flag that onPrepared checks.
        this.isSplash = isSplash;
        return this;
    }


    @Override
    public boolean isMuted() {
        // True only in state 6, paused while buffering.
        return playState == 6;
    }

    @Override
    public boolean isFullScreen() {
        // True only in the error state -1.
        return playState == -1;
    }


    @Override
    public VideoPlayer2 setLooping(boolean auto) {
        this.autoPlay = auto;
        return this;
    }

    @Override
    public boolean isCoverHidden() {
        // Returns autoPlay.
        return autoPlay;
    }


    @Override
    public VideoPlayer2 setScaleMode(int styleIndex) {
        // Changes the loading image choice and asks the cover view to redraw its pre-play cover.
        loadingStyle = styleIndex;
        if (controlView != null) {
            controlView.refreshBeforeCover();
        }
        return this;
    }

    @Override
    public VideoPlayer2 setDataSourceWithHeaders(String url, Map<String, String> heads) {
        // An empty URL keeps the previous URI, and null or empty headers keep the previous
        // headers. With autoPlay on, the source is opened right away.
        if (!TextUtils.isEmpty(url)) {
            videoUri = Uri.parse(url);
        }
        if (heads != null && heads.size() > 0) {
            if (this.headers == null) {
                this.headers = new HashMap<>();
            }
            this.headers.clear();
            this.headers.putAll(heads);
        }
        if (autoPlay) {
            openSource();
        }
        return this;
    }

    @Override
    public VideoPlayer2 setPlayKey(String url) {
        // Both this and setCachePath write afterUrl, but only this one sets afterUrlSet.
        this.afterUrl = url;
        this.afterUrlSet = true;
        return this;
    }

    @Override
    public VideoPlayer2 setPlayerType(int adSiteId) {
        this.adSiteId = adSiteId;
        if (controlView != null) {
            controlView.setAdSiteId(adSiteId);
        }
        return this;
    }

    @Override
    public VideoPlayer2 setCachePath(String url) {
        this.afterUrl = url;
        return this;
    }

    @Override
    public VideoPlayer2 setReferer(String url) {
        this.beforePicUrl = url;
        return this;
    }

    @Override
    public boolean isWebMode() {
        return afterUrlSet;
    }

    @Override
    public boolean isHtml5Player() {
        // True only in state 5, buffering.
        return playState == 5;
    }
}
