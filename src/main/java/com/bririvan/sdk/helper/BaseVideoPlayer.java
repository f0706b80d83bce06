/*
 * Plays one ad video into a TextureView and falls back to a cover image when it finishes or fails.
 * startPlay picks a source and wires the MediaPlayer callbacks through setListeners. onPrepared
 * then starts playback, sets PLAYING and reports the start, while onCompletion and onError release
 * the player and call loadCover. playState is changed by onPrepared, onCompletion and playError,
 * and it gates pausePlay, resumePlay, onError and the progress report in destroy. Subclasses must
 * set textureView, coverView and loadingView before startPlay and implement notifyAdShow.
 */
package com.bririvan.sdk.helper;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Surface;
import android.view.TextureView;
import android.widget.ImageView;

import com.bririvan.sdk.ads.R;
import com.bririvan.sdk.device.FileProviderUtils;
import com.bririvan.sdk.device.ImageLoader;
import com.bririvan.sdk.device.Logger;
import com.bririvan.sdk.device.ViewUtils;
import com.bririvan.sdk.common.proto.DMAdsApi;
import com.bririvan.sdk.report.AdEventReporter;

import java.io.File;

/**
 * 功能介绍 : 视频播放基类
 */
public abstract class BaseVideoPlayer {

    public Context context;
    public DMAdsApi.RTBAdsResponseInfo.Seat.Ad ad;
    public TextureView textureView;
    public ImageView coverView;
    public ImageView loadingView;
    public File localFile;
    public String remoteUrl;
    public String onlineUrl = "";
    public MediaPlayer mediaPlayer;

    public String logTag = "信息流播放器->";
    /**
     * Starts at INIT; only INIT and PLAYING let onError act.
     */
    public int playState = State.INIT;
    /**
     * Set once by destroy so that a second call returns at once.
     */
    public boolean destroyed = false;
    public boolean muted = false;

    /**
     * 视频播放状态
     */
    public static class State {

        /**
         * 等待初始化
         */
        public static final int INIT = 10;

        /**
         * 播放中
         */
        public static final int PLAYING = 11;

        /**
         * 播放结束
         */
        public static final int COMPLETE = 12;

        /**
         * 播放失败
         */
        public static final int ERROR = 13;

    }

    /**
     * Only stores the arguments and prepares nothing until startPlay; an exception here is routed
     * to playError, which leaves playState at ERROR.
     */
    public BaseVideoPlayer(Context context, DMAdsApi.RTBAdsResponseInfo.Seat.Ad ad, File localFile, String remoteUrl, String onlineUrl, boolean muted,
            String logTag) {
        try {
            this.context = context;
            this.ad = ad;
            this.localFile = localFile;
            this.remoteUrl = remoteUrl;
            this.onlineUrl = onlineUrl;
            this.muted = muted;
            this.logTag = logTag;
        } catch (final Throwable e) {
            playError("视频初始化异常: " + e);
        }
    }

    /**
     * 视频播放前准备
     */
    public void startPlay() {
        try {
            // Without a context or a texture view no source is tried, and the method ends in
            // playError.
            if (null != context && null != textureView) {
                //noinspection UnnecessaryLocalVariable
                final Context context = this.context;
                this.mediaPlayer = new MediaPlayer();
                // The Surface wraps the view's current SurfaceTexture, so this must run after that
                // texture exists; TemplateVideoPlayer calls startPlay from
                // onSurfaceTextureAvailable.
                mediaPlayer.setSurface(new Surface(textureView.getSurfaceTexture()));
                Uri uri = null;
                // A local file that exists wins: it is opened through a FileProviderUtils uri and
                // prepared synchronously. A null uri drops through to the remote URL instead of
                // failing.
                if (this.localFile != null && this.localFile.exists()) {
                    uri = FileProviderUtils.getFileUri(context, localFile);
                    if (uri != null) {
                        Logger.debug(logTag + "准备播放 本地 视频");
                        mediaPlayer.setDataSource(context, uri);
                        mediaPlayer.prepare();
                        setListeners();
                        return;
                    } else {
                        Logger.error(logTag + "本地视频资源uri为空,即将在线播放");
                    }
                }
                // Remote playback shows the loading GIF and prepares asynchronously, so onPrepared
                // runs later and hides the loading view again.
                if (!TextUtils.isEmpty(this.remoteUrl)) {
                    Logger.debug(logTag + "准备播放 在线 视频");
                    if (null != loadingView) {
                        ViewUtils.show(loadingView);
                        ImageLoader.loadGif(context, R.drawable.dm_ads_gif_loading, loadingView);
                    }
                    mediaPlayer.setDataSource(this.remoteUrl);
                    mediaPlayer.prepareAsync();
                    setListeners();
                    return;
                }
            }
            //  没发现资源,错误
            playError("未发现有效资源,播放失败");
        } catch (Throwable e) {
            playError("视频准备异常 : " + e);
        }
    }

    /**
     * 设置监听
     */
    public final void setListeners() {
        try {
            // Method references keep these handlers as instance methods, so they read and write
            // the same playState, views and player field as the rest of the class.
            mediaPlayer.setOnPreparedListener(this::onPrepared);
            mediaPlayer.setOnCompletionListener(this::onCompletion);
            mediaPlayer.setOnErrorListener(this::onError);
        } catch (Throwable e) {
            Logger.error(logTag + "设置视频播放监听异常 : " + e);
        }
    }

    private void onPrepared(MediaPlayer mediaPlayer) {
        try {
            if (null != mediaPlayer) {
                int videoWidth = mediaPlayer.getVideoWidth();
                int videoHeight = mediaPlayer.getVideoHeight();
                Logger.debug(logTag + "视频准备完成,即将播放->width= " + videoWidth + ", height= " + videoHeight);
                // The texture view is resized to the video's own width and height, with coverView
                // also handed to ViewUtils.
                ViewUtils.resizeVideoView(textureView, videoWidth, videoHeight, coverView);
                // Volume is set to zero before start, so a muted video starts silent.
                if (null != this.mediaPlayer && muted) {
                    //  设置静音
                    this.mediaPlayer.setVolume(0f, 0f);
                }
                mediaPlayer.start();
                playState = State.PLAYING;
                ViewUtils.hide(loadingView);
                // Playback starting is the normal point where the ad counts as shown; loadCover's
                // error branch is the other caller.
                notifyAdShow();
                AdEventReporter.report(ad, 1, 0, "信息流视频开始播放事件->");
                // Requests the same onlineUrl that loadCover later loads into coverView, while the
                // video is still playing.
                if (!TextUtils.isEmpty(onlineUrl)) {
                    ImageLoader.preloadImage(context, onlineUrl);
                }
            }
        } catch (Throwable e) {
            playError("视频准备完播放时出现异常 : " + e);
        }
    }

    /**
     * 回调 广告Show
     */
    public abstract void notifyAdShow();

    private void onCompletion(MediaPlayer mediaPlayer) {
        try {
            Logger.debug(logTag + "视频播放完成");
            // COMPLETE stops destroy from sending a partial progress report and makes a later
            // onError do nothing.
            playState = State.COMPLETE;
            AdEventReporter.report(ad, 8, 100, "信息流视频播放完成事件->");
            loadCover(false);
            // Releasing and nulling the field lets destroy, pausePlay and resumePlay see that no
            // player is left.
            mediaPlayer.release();
            //  这里必须设置为null
            this.mediaPlayer = null;
        } catch (Throwable e) {
            playError("视频播放完成后处理出现异常 : " + e);
        }
    }

    /**
     * Returning true tells MediaPlayer the error was handled, so onCompletion is not called after
     * it. Errors arriving in COMPLETE or ERROR are ignored.
     */
    private boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        try {
            if (playState == State.INIT || playState == State.PLAYING) {
                mediaPlayer.release();
                //  这里必须设置为null
                this.mediaPlayer = null;
                ViewUtils.hide(loadingView);
                playError("视频播放失败, what = " + what + " ,extra = " + extra);
            }
        } catch (Throwable e) {
            Logger.error(logTag + "播放失败处理异常: " + e);
        }
        return true;
    }

    /**
     * 播放错误处理
     *
     * @param msg 错误原因
     */
    public void playError(String msg) {
        // Every failure path ends here: ERROR blocks pause, resume and onError handling, and the
        // cover replaces the video.
        try {
            playState = State.ERROR;
            Logger.error(logTag + msg);
            loadCover(true);
        } catch (Throwable e) {
            Logger.error(logTag + "playError()出现异常: " + e + " ,msg: " + msg);
        }
    }

    /**
     * 加载封面
     * 1. 播放完成
     * 2. 播放失败
     *
     * @param isPlayError true: 播放失败展示封面; <br>
     * false: 播放完成展示封面 <br>
     */
    public final void loadCover(final boolean isPlayError) {
        // Needs a context, a non-empty onlineUrl and a cover view; without any one of them nothing
        // is swapped and only an error is logged.
        try {
            if (null != this.context && !TextUtils.isEmpty(this.onlineUrl) && null != this.coverView) {
                // On failure the cover is shown and the video hidden at once, before the image
                // loads. On completion the swap waits for onSuccess, so the last frame stays
                // visible until the cover arrives.
                if (isPlayError) {
                    ViewUtils.show(coverView);
                    ViewUtils.hide(textureView);
                }
                Logger.info(logTag + "开始加载视频缩略图,是否播放失败: " + isPlayError);
                ImageLoader.loadImage(this.context, this.onlineUrl, coverView, new ImageLoader.ImageLoadCallback() {
                    @Override
                    public boolean onFailure(String s) {
                        Logger.debug(logTag + "视频缩略图加载失败");
                        return true;
                    }

                    @Override
                    public boolean onSuccess() {
                        Logger.debug(logTag + "视频缩略图加载成功");
                        if (isPlayError) {
                            // After a failed playback, the loaded cover stands in for the video,
                            // so the ad show is signalled here instead of in onPrepared.
                            notifyAdShow();
                        } else {
                            ViewUtils.show(coverView);
                            ViewUtils.hide(textureView);
                        }
                        return false;
                    }
                });
            } else {
                Logger.error(logTag + "缩略图加载失败,view为空");
            }
        } catch (Throwable e) {
            Logger.error(logTag + "加载缩略图异常: " + e);
        }
    }

    /**
     * 视频暂停
     */
    public void pausePlay() {
        try {
            // Pause acts only while PLAYING and while a player exists, so calls before prepare,
            // after completion or after an error are no-ops; resumePlay follows the same rule.
            if (playState == State.PLAYING) {
                if (null != mediaPlayer && mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                    Logger.info(logTag + "视频暂停播放");
                }
            }
        } catch (Throwable e) {
            Logger.error(logTag + "pausePlay()出现异常: " + e);
        }
    }

    /**
     * 视频继续
     */
    public void resumePlay() {
        try {
            if (playState == State.PLAYING) {
                if (null != mediaPlayer && !mediaPlayer.isPlaying()) {
                    mediaPlayer.start();
                    Logger.info(logTag + "视频继续播放");
                }
            }
        } catch (Throwable e) {
            Logger.error(logTag + "resumePlay()出现异常: " + e);
        }
    }

    /**
     * 视频销毁
     */
    public void destroy() {
        try {
            // The destroyed flag makes the release and progress report happen at most once,
            // however often destroy is called.
            if (destroyed) {
                //  已经执行了销毁操作
                return;
            }
            destroyed = true;
            Logger.error(logTag + "开始执行页面销毁");
            if (null != mediaPlayer) {
                // A finished video was already reported at 100 in onCompletion, so only an
                // unfinished one sends its progress here.
                if (playState != State.COMPLETE && null != ad) {
                    int totalDuration = mediaPlayer.getDuration();
                    int currentDuration = mediaPlayer.getCurrentPosition();
                    if (totalDuration > 0 && currentDuration > 0) {
                        // Integer percentage, truncated: 7500 ms played of 30000 ms gives 750000 /
                        // 30000 = 25.
                        int progress = (currentDuration * 100) / totalDuration;
                        Logger.info(logTag + "视频停止时的实际播放进度是: " + progress + "%");
                        AdEventReporter.report(ad, 8, progress, "信息流视频播放进度事件->");
                    }
                }
                // stop is called only while playing; release follows in either case.
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();
                }
                mediaPlayer.release();
                //  这里必须设置为null
                mediaPlayer = null;
            }
        } catch (Throwable e) {
            Logger.error(logTag + "计算视频播放进度出现异常: " + e);
        }
    }
}
