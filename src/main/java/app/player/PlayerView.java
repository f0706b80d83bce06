/*
 * Hosts video playback inside a rounded layout: a TextureView child supplies the drawing surface,
 * and a MediaPlayerApi backend does the decoding. The backend is picked at construction, either
 * from the configured media model or by probing which player library classes load. Public control
 * methods record the new PlayerState on the calling thread, then post the real backend calls to
 * one player thread shared by all instances. Each posted message is tagged with its view, so
 * releasePlayer and resetPlayer drop only that view's pending work. Backend callbacks arrive
 * through the PlayerCallback methods, update the PlayData statistics and are forwarded, mostly on
 * the main thread, to the PlayerViewAdapter, the state listener and a weakly held player UI. A 200
 * ms ticker reports progress and treats a position that stops moving as buffering.
 */
package app.player;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.os.Build;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lrz.coroutine.Dispatcher;
import com.zenvorio.player.core.PlayData;
import com.zenvorio.player.ylplayer.PlayerState;
import com.zenvorio.player.ylplayer.YLPlayerConfig;
import com.zenvorio.player.ylplayer.ui.IYLPlayerUI;
import com.zenvorio.player.ylplayer.ui.RoundFrameLayout;
import com.zenvorio.common.Util;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Map;

import coroutine.task.Logger;
import app.coroutine.task.scheduler.TaskScheduler;
import coroutine.task.thread.ThreadHandler;
import coroutine.task.thread.ThreadHandlerImpl;
import coroutine.task.thread.ThreadHandlerSingle;

public class PlayerView extends RoundFrameLayout implements TextureView.SurfaceTextureListener, PlayerCallback {
    /**
     * Shared by every instance and created once, lazily, in initView. The kind of handler depends
     * on the backend model chosen when the first view was built.
     */
    private static volatile ThreadHandler playerThread;
    /**
     * Backend selector shared by all instances: 0 ijkplayer, 1 ExoPlayer wrapper, 2
     * YlPlayerAdapter, anything else the system MediaPlayerImpl. It stays -1 until the first
     * initView chooses a model, and createPlayer increments it after a failed creation.
     */
    public static int playerModel = -1;
    /**
     * Written only by setState, which copies the outgoing state here before replacing it.
     * setPlayerUi replays the previous and current pair to a newly attached UI.
     */
    private volatile PlayerState previousState;
    private volatile PlayerState state;
    /**
     * When true, onPrepared calls play as soon as preparation ends. prepareAndPlay and play set
     * it; preload and pause clear it.
     */
    private volatile boolean autoPlay = false;
    /**
     * Set and cleared by the surface texture callbacks. play waits briefly for it before starting.
     */
    private boolean surfaceReady = false;
    /**
     * Set when onInfo receives what equal to 3, cleared by every prepareInternal, and exposed by
     * isRendering.
     */
    private volatile boolean rendering = false;
    private boolean prepareAction = false;
    /**
     * Counts seeks announced through onSeekStarted. onSeekComplete reports to the callback and
     * decrements it only while it is positive.
     */
    private volatile int pendingSeekCount = 0;
    /**
     * True from seekInternal until onSeekComplete. While it is set, the ticker declares buffering
     * after a single unchanged tick and counts the episode as a seek.
     */
    private volatile boolean seeking = false;
    /**
     * Uptime of the first play attempt that found the surface not ready; 0 when play is not
     * waiting.
     */
    private long focusWaitStart = 0;
    /**
     * Position seen by the previous ticker run, compared with the current one to detect a stall or
     * a loop wrap.
     */
    private long lastPosition = 0;
    private boolean buffering = false;
    /**
     * Consecutive unchanged ticks seen before buffering is declared. It never goes above 1 because
     * the next unchanged tick converts it into buffering.
     */
    private byte stallCount = 0;
    /**
     * Uptime when the current buffering episode began. Its length is added to seek_tm and
     * reBufferTm when the episode ends.
     */
    private long bufferStartTime = 0;
    /**
     * prepareStartTime and startRxBytes are snapshots taken in prepareInternal. net_speed is
     * computed from them as kilobytes received divided by seconds elapsed.
     */
    private long prepareStartTime;
    private long startRxBytes;
    /**
     * Posted on this view's own handler every 200 ms, so it runs on the main thread. startPlayback
     * starts it; stopPlayer and onComplete remove it.
     */
    private final Runnable progressTicker = new Runnable() {
        public void run() {
            PlayerView.this.onProgress(PlayerView.this.getCurrentPosition(), PlayerView.this.getDuration());
            // The loop continues when a backend exists and the state is START, or when the state
            // is RESUME. Any other state ends it after this one progress report.
            if (!(PlayerView.this.mediaPlayer == null || PlayerView.this.state != PlayerState.START) || PlayerView.this.state == PlayerState.RESUME) {
                PlayerView playerView = PlayerView.this;
                playerView.postDelayed(playerView.progressTicker, 200);
                long currentPosition = PlayerView.this.mediaPlayer.getCurrentPosition();
                // Stall detection applies only past the first 500 ms; at or below that mark, the
                // position is checked for a loop wrap instead.
                if (currentPosition > 500) {
                    //位置连续不变时视为缓冲
                    if (currentPosition == PlayerView.this.lastPosition) {
                        if (!PlayerView.this.buffering) {
                            // Example without a seek: the first unchanged tick only raises
                            // stallCount to 1 and the second declares buffering, roughly 400 ms
                            // without movement. After a seek, one unchanged tick is enough.
                            if (PlayerView.this.stallCount != 0 || PlayerView.this.seeking) {
                                PlayerView.this.buffering = true;
                                PlayerView.this.stallCount = (byte) 0;
                                if (PlayerView.this.seeking) {
                                    PlayerView.this.getPlayData().seek_count++;
                                }
                                // The start time and rebuffer count are recorded only when a
                                // callback is set, although the buffering flag is set either way.
                                if (PlayerView.this.playerCallback != null) {
                                    PlayerView.this.bufferStartTime = SystemClock.uptimeMillis();
                                    PlayerView.this.getPlayData().reBufferCount++;
                                    PlayerView.this.playerCallback.onBufferStateChanged(PlayerView.this, true);
                                }
                            } else {
                                PlayerView.this.stallCount = (byte) (PlayerView.this.stallCount + 1);
                            }
                        }
                    } else {
                        // Any movement clears the stall counter. If buffering, it ends the
                        // episode: the length always goes to seek_tm, and to reBufferTm only when
                        // a callback is set.
                        PlayerView.this.stallCount = (byte) 0;
                        if (PlayerView.this.buffering) {
                            PlayerView.this.buffering = false;
                            long uptimeMillis = SystemClock.uptimeMillis() - PlayerView.this.bufferStartTime;
                            PlayerView.this.getPlayData().seek_tm += uptimeMillis;
                            if (PlayerView.this.playerCallback != null) {
                                PlayerView.this.getPlayData().reBufferTm += uptimeMillis;
                                PlayerView.this.playerCallback.onBufferStateChanged(PlayerView.this, false);
                            }
                        }
                    }
                } else if (SystemClock.uptimeMillis() - PlayerView.this.seekCompleteTime > 500 && PlayerView.this.getDuration() - PlayerView.this.lastPosition < 500 && PlayerView.this.mediaPlayer != null && PlayerView.this.mediaPlayer.isLoop()) {
                    PlayerView.this.getPlayData().pos = 0;
                    if (PlayerView.this.playerCallback != null) {
                        PlayerView.this.playerCallback.onPrepared(PlayerView.this);
                    }
                    PlayerView.this.getPlayData().rn++;
                }
                // Saved on every tick that reschedules, as the baseline for the next comparison.
                PlayerView.this.lastPosition = currentPosition;
            }
        }
    };
    /**
     * Uptime when START or RESUME was entered; 0 while play time is not being counted. setState
     * adds the elapsed time to playTm.
     */
    private long playStartTime = 0;
    /**
     * Last requested channel volumes. setVolume compares against them to skip repeats, and
     * applyVolume reapplies them after each prepare.
     */
    private float leftVolume = 1, rightVolume = 1;
    /**
     * Uptime of the last reported seek completion. The ticker skips loop-wrap detection within 500
     * ms of it.
     */
    private volatile long seekCompleteTime = 0;
    /**
     * Video size last passed to applyVideoScale; 0 until the backend reports a size.
     */
    public int videoWidth = 0, videoHeight = 0;
    /**
     * Bit 0 selects the adaptive scaling branch in applyVideoScale.
     */
    public int renderModel = YLPlayerConfig.Companion.getRenderModel();

    /**
     * Set through setStyle; onMeasure constrains the view to it only when it is positive, and
     * initView starts it at -1.
     */
    private volatile float aspectRatio;
    /**
     * Created lazily by getPlayData. It collects the playback statistics and sizes that listeners
     * and the UI read.
     */
    private volatile PlayData playData;
    private TextureView textureView;
    /**
     * The first texture is kept and reused when the TextureView reattaches, so the backend keeps
     * drawing into the same Surface.
     */
    private volatile SurfaceTexture surfaceTexture;
    private volatile Surface surface;
    private PlayerViewAdapter playerCallback;
    private PlayerStateListener onPlayerStateChanged;
    /**
     * Remembers that hideTexture was called, so onSurfaceTextureAvailable can hide the texture
     * again when the surface comes back.
     */
    private boolean textureHidden = false;

    //注意，所有mediaplayer 的操作都要在这个方法内执行
    private void postToPlayerThread(Runnable task, long delayMills) {
        Message message = Message.obtain(playerThread.getHandler(), task);
        message.obj = this;
        playerThread.getHandler().sendMessageDelayed(message, delayMills);
    }

    /**
     * Held weakly, so attaching a UI does not keep it alive; getPlayerUI returns null once it has
     * been collected.
     */
    private volatile WeakReference<IYLPlayerUI> playerUiRef = null;

    /**
     * Volatile because it is read on the main thread and written or used on the player thread.
     */
    private volatile MediaPlayerApi mediaPlayer;

    /**
     * Every constructor sets both state fields to RESET before initView, because later code
     * compares state values and never expects null.
     */
    public PlayerView(Context context) {
        super(context);
        this.previousState = this.state = PlayerState.RESET;
        initView();
    }

    /**
     * The supplied backend is replaced when the configured media model is 0 to 3, since initView
     * assigns mediaPlayer in those cases; otherwise it is kept and createPlayer is skipped.
     */
    public PlayerView(Context context, MediaPlayerApi mediaPlayerApi) {
        super(context);
        this.previousState = this.state = PlayerState.RESET;
        this.mediaPlayer = mediaPlayerApi;
        initView();
    }

    public PlayerView(final Context context, final AttributeSet attributeSet) {
        super(context, attributeSet);
        this.previousState = this.state = PlayerState.RESET;
        initView();
    }

    public PlayerView(final Context context, final AttributeSet attributeSet, final int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        this.previousState = this.state = PlayerState.RESET;
        initView();
    }

    /**
     * Scales the TextureView around the view's centre so the video keeps its proportions; ratios
     * here are height over width. The size and model are stored first so onLayout and
     * reapplyVideoScale can run it again. Nothing is scaled while the video or the view has a zero
     * dimension.
     */
    private void applyVideoScale(final int width, final int height, final int renderModel) {
        this.renderModel = renderModel;
        videoHeight = height;
        videoWidth = width;
        if (width == 0 || height == 0) return;

        if (getWidth() == 0 || getHeight() == 0) return;
        textureView.setPivotX(getWidth() / 2f);
        textureView.setPivotY(getHeight() / 2f);
        float videoRatio = (height * 1f) / width;
        float viewRatio = getHeight() * 1f / getWidth();
        float scale;
        // Bit 0 set: an adaptive mode that fills the view and crops when the shapes are close, and
        // fits otherwise.
        if ((renderModel & 1) != 0) {
            // The video is relatively taller than the view. If the view's ratio is under 0.7 of
            // the video's, the width shrinks to fit the height; otherwise the height grows to fill
            // the width. Example: view 1080x1920 (1.778), video 1080x2400 (2.222); 1.778 is not
            // under 1.556, so scaleY = 2.222 / 1.778 = 1.25, and a fifth of the height is cropped.
            if (videoRatio >= viewRatio) {
                if (viewRatio < videoRatio * 0.7) {
                    scale = (getHeight() * 1f * width / height / getWidth());
                    if (scale > Float.MAX_VALUE) {
                        return;
                    }
                    textureView.setScaleY(1);
                    textureView.setScaleX(scale);
                } else {
                    scale = (height * 1f * getWidth() / width / getHeight());
                    if (scale > Float.MAX_VALUE) {
                        return;
                    }
                    textureView.setScaleY(scale);
                    textureView.setScaleX(1);
                }
            } else if (videoRatio < viewRatio) {
                // Tall videos above ratio 1.45 widen to fill the view's height and crop the sides.
                // Example: view 1080x1920 (1.778), video 1080x1700 (1.574) gives scaleX = 1.778 /
                // 1.574, about 1.13.
                if (videoRatio > 1.45) {
                    scale = (width * 1f * getHeight() / height / getWidth());
                    if (scale > Float.MAX_VALUE) {
                        return;
                    }
                    textureView.setScaleX(scale);
                    textureView.setScaleY(1);
                } else {
                    // For shorter videos, a shape within 10% of the view's also fills by widening;
                    // anything else fits the width with bars above and below. Example: view ratio
                    // 1.4, video ratio 1.3; 1.3 / 1.4 = 0.93, so scaleX = 1.4 / 1.3, about 1.08.
                    if (videoRatio / viewRatio > 0.9f) {
                        scale = (getHeight() * 1f * width / height / getWidth());
                        textureView.setScaleY(1);
                        textureView.setScaleX(scale);
                    } else {
                        scale = (getWidth() * 1f * height / width / getHeight());
                        if (scale > Float.MAX_VALUE) {
                            return;
                        }
                        textureView.setScaleY(scale);
                        textureView.setScaleX(1);
                    }
                }
            }
        } else {
            // Non-adaptive mode always fits: one axis shrinks and the other stays 1. Example: view
            // 1080x1920, video 1920x1080; scaleY = 0.5625 / 1.778, about 0.316, which shows about
            // 607 px of height.
            if (videoRatio >= viewRatio) {
                scale = (getHeight() * 1f * width / height / getWidth());
                if (scale > Float.MAX_VALUE) {
                    return;
                }
                textureView.setScaleY(1);
                textureView.setScaleX(scale);
            } else if (videoRatio < viewRatio) {
                scale = (getWidth() * 1f * height / width / getHeight());
                if (scale > Float.MAX_VALUE) {
                    return;
                }
                textureView.setScaleY(scale);
                textureView.setScaleX(1);
            }
        }
        // The recorded on-screen size is the view size times the scale now applied. An early
        // return above leaves the previous values in place.
        getPlayData().showWith = (int)(textureView.getScaleX() * getWidth());
        getPlayData().showHeight = (int)(textureView.getScaleY() * getHeight());
    }

    /**
     * Builds the backend for the current playerModel and labels it in PlayData; values above 2
     * take the system player branch. If construction throws or yields null, playerModel is
     * incremented and the method recurses, so a failing 0 tries 1, then 2, then the system player.
     */
    private MediaPlayerApi createPlayer() {
        MediaPlayerApi api = null;
        try {
            switch (playerModel) {
                case 0:
                    api  = new IjkVideoPlayer();
                    getPlayData().playerSoftWareName = "ijkplayer";
                    getPlayData().playerSoftWareVersion = "";
                    break;
                case 1:
                    api = new ExoPlayerWrapper();
                    getPlayData().playerSoftWareName = "exoplayer";
                    getPlayData().playerSoftWareVersion = Build.VERSION.SDK;
                    break;
                case 2:
                    api = YlPlayerAdapter.create();
                    getPlayData().playerSoftWareName = "ylplayer";
                    getPlayData().playerSoftWareVersion = "qc";
                    break;
                default:
                    getPlayData().playerSoftWareName = "systemplayer";
                    getPlayData().playerSoftWareVersion = Build.VERSION.SDK;
                    api = new MediaPlayerImpl();
                    break;
            }
        } catch (Exception e) {
            Logger.info("YL_PLAYER", "player create error!", e);
        }
        if (api == null) {
            playerModel++;
            api = createPlayer();
        }
        return api;
    }

    /**
     * Adds a full-size TextureView and turns off the aspect constraint with setStyle(-1). The
     * backend is then chosen from the configured media model after its library class loads.
     * Failing that, the classpath is probed in the order ylplayer, ijkplayer, ExoPlayer, system.
     * Last, createPlayer builds a backend for whatever model resulted.
     */
    private void initView() {
        textureView = new TextureView(getContext());
        addView(textureView, -1, -1);
        setStyle(-1);
        textureView.setSurfaceTextureListener(this);

        try {
            //按配置设定的播放器标志选择，没有设定走下面的选择
            switch (YLPlayerConfig.getInstance().getMediaModel()) {
                case 0:
                    // Class.forName throws when the library is absent, which jumps to the catch
                    // before mediaPlayer or playerModel change.
                    Class.forName("tv.danmaku.ijk.media.player.IjkMediaPlayer");
                    mediaPlayer = new IjkVideoPlayer();
                    playerModel = 0;
                    getPlayData().playerSoftWareName = "ijkplayer";
                    getPlayData().playerSoftWareVersion = "";
                    break;
                case 1:
                    Class.forName("com.google.android.exoplayer2.ExoPlayer");
                    mediaPlayer = new ExoPlayerWrapper();
                    playerModel = 1;
                    getPlayData().playerSoftWareName = "exoplayer";
                    getPlayData().playerSoftWareVersion = Build.VERSION.SDK_INT + "";
                    break;
                case 2:
                    Class.forName("tv.yilan.media.player.YlMediaPlayer");
                    mediaPlayer = YlPlayerAdapter.create();
                    playerModel = 2;
                    getPlayData().playerSoftWareName = "ylplayer";
                    getPlayData().playerSoftWareVersion = "qc";
                    break;
                case 3:
                    getPlayData().playerSoftWareName = "systemplayer";
                    getPlayData().playerSoftWareVersion = Build.VERSION.SDK_INT + "";
                    mediaPlayer = new MediaPlayerImpl();
                    playerModel = 3;
                    break;
            }
        } catch (Exception e) {
            Logger.info("YL_PLAYER", "this media model not fount, model:" + YLPlayerConfig.getInstance().getMediaModel(), e);
        }

        //类型获取失败，自动获取
        if (playerModel == -1) {
            try {
                Class.forName("tv.yilan.media.player.YlMediaPlayer");
                playerModel = 2;
            } catch (Exception e) {
                Logger.debug("YL_PLAYER", "YlMediaPlayer not fount");
                try {
                    Class.forName("tv.danmaku.ijk.media.player.IjkMediaPlayer");
                    playerModel = 0;
                } catch (Throwable e1) {
                    Logger.info("YL_PLAYER", "ijkplayer not fount", e1);
                    try {
                        Class.forName("com.google.android.exoplayer2.ExoPlayer");
                        playerModel = 1;
                    } catch (Throwable e2) {
                        playerModel = 3;
                        Logger.info("YL_PLAYER", "exoplayer not fount", e2);
                    }
                }
            }
        }
        // Still null when the configured class failed to load or the configured model was outside
        // 0 to 3.
        if(mediaPlayer == null) {
            mediaPlayer = createPlayer();
        }
        if (mediaPlayer != null) {
            mediaPlayer.setCallback(this);
        }
        // Double-checked locking on the class object creates the shared thread once; the volatile
        // field publishes it to other threads. Model 1 gets a ThreadHandlerSingle, and the others
        // a ThreadHandlerImpl named player_thread on Dispatcher.IO.
        if (playerThread == null)
            synchronized (PlayerView.class) {
                if(playerThread == null) {
                    if(playerModel == 1) {
                        playerThread = new ThreadHandlerSingle();
                    } else {
                        playerThread = new ThreadHandlerImpl("player_thread", true, Dispatcher.IO);
                    }
                }
            }
    }

    public void setPrepareAction(boolean prepare) {
        prepareAction = prepare;
    }

    public boolean isPrepareAction() {
        return prepareAction;
    }

    public void beginSeek() {
        onSeekStarted();
    }

    /**
     * Marks a seek started by the caller. The pending count makes the next onSeekComplete report
     * to the callback, the pre-seek position is saved, and the callback's onRelease is invoked.
     */
    public void onSeekStarted() {
        pendingSeekCount++;
        getPlayData().pos = getCurrentPosition();
        if (playerCallback != null) {
            playerCallback.onRelease(this);
        }
    }

    /**
     * Clearing autoPlay stops a prepare still in flight from starting playback. A backend pause is
     * posted for any state from PREPARING to RESUME by value, but PREPARING and PREPARED keep
     * their state instead of becoming PAUSE.
     */
    public void pause() {
        autoPlay = false;
        if (this.state.value <= PlayerState.RESUME.value && this.state.value >= PlayerState.PREPARING.value) {
            if (state != PlayerState.PREPARING && state != PlayerState.PREPARED) {
                setState(PlayerState.PAUSE);
            }
            postToPlayerThread(new Runnable() {
                @Override
                public void run() {
                    pausePlayback();
                }
            }, 0);
        }
    }

    /**
     * Prepares without starting; prepareAndPlay differs only in setting autoPlay, so onPrepared
     * calls play.
     */
    public void preload() {
        autoPlay = false;
        prepareInternal();
    }

    public void prepareAndPlay() {
        autoPlay = true;
        prepareInternal();
    }

    /**
     * Runnable that carries an old and a new state for a subclass to act on.
     */
    public abstract static class StateChangeTask implements Runnable {
        public PlayerState oldState, newState;

        public StateChangeTask(PlayerState oldState, PlayerState newState) {
            this.oldState = oldState;
            this.newState = newState;
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * Drops this view's queued player-thread tasks first, so none of them runs after the release.
     * A state between RESET and COMPLETE passes through STOP, letting setState close the
     * preparation statistics and play time before RELEASE. Surfaces are released on the calling
     * thread, the backend is stopped and released on the player thread, and PlayData is reset on
     * the main thread.
     */
    public void releasePlayer() {
        playerThread.getHandler().removeCallbacksAndMessages(this);
        if (state.value < PlayerState.COMPLETE.value && state.value > PlayerState.RESET.value) {
            setState(PlayerState.STOP);
        }
        setState(PlayerState.RELEASE);
        if (surface != null) {
            surface.release();
        }
        if (surfaceTexture != null) {
            surfaceTexture.release();
        }
        postToPlayerThread(new ReleaseTask(mediaPlayer), 0);
        TaskScheduler.execute(Dispatcher.MAIN, () -> resetPlayData());
    }

    /**
     * Static, so it holds only the backend captured when it was posted, not the view. Nulling the
     * field after release makes a second run do nothing.
     */
    public static class ReleaseTask implements Runnable {
        public MediaPlayerApi mediaPlayer;

        public ReleaseTask(MediaPlayerApi mediaPlayer) {
            this.mediaPlayer = mediaPlayer;
        }

        @Override
        public void run() {
            if (mediaPlayer != null) {
                mediaPlayer.stop();
                mediaPlayer.release();
                mediaPlayer = null;
            }
        }
    }

    /**
     * Cancels this view's pending backend tasks and clears the statistics at once. The backend
     * reset itself is queued on the player thread.
     */
    public void resetPlayer() {
        playerThread.getHandler().removeCallbacksAndMessages(this);
        setState(PlayerState.RESET);
        getPlayData().reset();
        postToPlayerThread(new Runnable() {
            @Override
            public void run() {
                if (mediaPlayer != null) {
                    mediaPlayer.reset();
                }
            }
        }, 0);
    }


    @Override
    public void onSeekComplete() {
        // The position is read back after the seek, so PlayData shows where playback actually
        // landed.
        getPlayData().pos = getCurrentPosition();
        seeking = false;
        // Seeks not counted by onSeekStarted, such as internal ones, update only the position and
        // the seeking flag and are not reported.
        if (pendingSeekCount > 0) {
            if (playerCallback != null) {
                playerCallback.onSeekComplete(this);
            }
            pendingSeekCount--;
            seekCompleteTime = SystemClock.uptimeMillis();
        }
    }

    /**
     * Clamps the target to at least 300 ms and to 300 ms before the end, then posts the seek.
     * Example: with duration 60000, target 70000 becomes 59700 and target 100 becomes 300. With
     * duration 0, as before preparation, the target becomes -300 and then 300.
     */
    public void seekTo(final long time) {
        long timeReal = time;
        if (timeReal >= getDuration()) {
            timeReal = getDuration() - 300;
        }
        if (timeReal < 300) {
            timeReal = 300;
        }
        getPlayData().pos = getCurrentPosition();

        final long f = timeReal;
        postToPlayerThread(new Runnable() {
            @Override
            public void run() {
                seekInternal(f);
            }
        }, 0);
    }


    /**
     * Queued like every backend call, so it runs before any prepare posted after it.
     */
    public void setDataSourceWithHeaders(final String url, final Map<String, String> headers) {
        postToPlayerThread(new Runnable() {
            @Override
            public void run() {
                setHeadersInternal(url, headers);
            }
        }, 0);
    }

    /**
     * Passed to the backend's switchQuality on the player thread.
     */
    public void setVideoSize(final int width, final int height) {
        postToPlayerThread(new Runnable() {
            @Override
            public void run() {
                setVideoSizeInternal(width, height);
            }
        }, 0);
    }

    /**
     * Repeated values are skipped. New values are stored immediately so applyVolume can reuse them
     * after a later prepare.
     */
    public void setVolume(final float cLeft, final float cRight) {
        if (leftVolume != cLeft || rightVolume != cRight) {
            leftVolume = cLeft;
            rightVolume = cRight;
            postToPlayerThread(new Runnable() {
                @Override
                public void run() {
                    setVolumeInternal(cLeft, cRight);
                }
            }, 0);
        }
    }

    public void showTexture() {
        textureHidden = false;
        textureView.setAlpha(1f);
        if (textureView != null)
            textureView.setVisibility(View.VISIBLE);
    }

    public void showPlayerUi() {
        if (getPlayerUI() != null) {
            getPlayerUI().show();
        }
    }

    /**
     * Plays again: resumes a paused or prepared video and starts a completed one over.
     */
    public void restart() {
        play();
    }

    public void replay() {
        play();
    }

    /**
     * Keeps the screen on, requests transient audio focus, and waits for the surface by re-posting
     * itself until it is ready or 30 ms have passed since the first attempt. After that, it starts
     * the backend only for states from PREPARED to just below STOP, choosing RESUME from PAUSE and
     * START otherwise. In any other state autoPlay stays true, so onPrepared starts playback once
     * preparation finishes.
     */
    public void play() {
        post(new Runnable() {
            @Override
            public void run() {
                PlayerView.this.keepScreenOn();
            }
        });
        autoPlay = true;
        AudioManager audioManager = (AudioManager) PlayerView.this.getContext().getSystemService(Context.AUDIO_SERVICE);
        if (audioManager != null) audioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        if (PlayerView.this.focusWaitStart == 0) PlayerView.this.focusWaitStart = SystemClock.uptimeMillis();
        if (!PlayerView.this.isSurfaceReady() && SystemClock.uptimeMillis() - PlayerView.this.focusWaitStart < 30) PlayerView.this.post(PlayerView.this::play);
        else {
            PlayerView.this.focusWaitStart = 0;
            if (state.value >= PlayerState.PREPARED.value && state.value < PlayerState.STOP.value) {
                if (state == PlayerState.PAUSE) {
                    setState(PlayerState.RESUME);
                } else {
                    setState(PlayerState.START);
                }
                postToPlayerThread(new Runnable() {
                    @Override
                    public void run() {
                        startPlayback();
                    }
                }, 0);
            }
        }
    }

    /**
     * The state becomes STOP at once; the progress ticker is removed and the backend is stopped on
     * the player thread.
     */
    public void stopPlayer() {
        setState(PlayerState.STOP);
        postToPlayerThread(new Runnable() {
            @Override
            public void run() {
                if (mediaPlayer != null) {
                    removeCallbacks(progressTicker);
                    mediaPlayer.stop();
                }
            }
        }, 0);
    }

    /**
     * The current transition is replayed to the new UI immediately, so it starts in step with the
     * player.
     */
    public PlayerView setPlayerUi(IYLPlayerUI uiWrapper) {
        this.playerUiRef = new WeakReference<>(uiWrapper);
        if (this.getPlayerUI() != null) {
            this.getPlayerUI().onPlayStateChange(this.getPlayData(), this.previousState, this.getState());
        }
        return this;
    }

    public ArrayList<int[]> getAllSize() {
        return mediaPlayer.getVideoSizes();
    }

    public Bitmap getBitmap() {
        if (textureView != null) {
            return textureView.getBitmap();
        }
        return null;
    }

    /**
     * Queries the backend only strictly between PREPARING and STOP; getDuration also accepts
     * PREPARING. Both return 0 outside their range.
     */
    public long getCurrentPosition() {
        if (this.mediaPlayer != null && this.state.value > PlayerState.PREPARING.value && this.state.value < PlayerState.STOP.value) {
            return this.mediaPlayer.getCurrentPosition();
        }
        return 0L;
    }

    public long getDuration() {
        if (this.mediaPlayer != null && this.state.value >= PlayerState.PREPARING.value && this.state.value < PlayerState.STOP.value) {
            return this.mediaPlayer.getDuration();
        }
        return 0L;
    }

    public MediaPlayerApi getMediaPlayer() {
        return mediaPlayer;
    }

    /**
     * Created on first use, so statistics can be written even during construction.
     */
    public PlayData getPlayData() {
        if (this.playData == null) {
            this.playData = new PlayData();
        }
        return this.playData;
    }

    public IYLPlayerUI getPlayerUI() {
        if (this.playerUiRef != null) {
            return this.playerUiRef.get();
        }
        return null;
    }

    public PlayerState getState() {
        return this.state;
    }

    public float getStyle() {
        return this.aspectRatio;
    }

    public int[] getVideoSize() {
        return mediaPlayer.getVideoSize();
    }

    /**
     * Pins the position to the duration and stops the ticker. A final progress equal to the
     * duration is sent, then the state becomes COMPLETE and the callback's onStart is invoked.
     */
    @Override
    public void onComplete() {
        this.getPlayData().pos = this.getDuration();
        if (playerThread != null) {
            removeCallbacks(progressTicker);
            onProgress(getDuration(), getDuration());
        }
        setState(PlayerState.COMPLETE);
        if (this.playerCallback != null) {
            this.playerCallback.onStart(this);
        }
    }

    /**
     * what equal to 3 sets rendering. Every info event is then forwarded to the callback on the
     * main thread.
     */
    @Override
    public void onInfo(final int what, final int extra) {
        if(what == 3) {
            rendering = true;
        }
        TaskScheduler.execute(Dispatcher.MAIN, () -> notifyInfo(what, extra));
    }

    /**
     * The view size can change on each layout, so scaling is recomputed here and the view size is
     * recorded.
     */
    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        applyVideoScale(videoWidth, videoHeight, renderModel);
        getPlayData().viewWith = getWidth();
        getPlayData().viewHeight = getHeight();
    }

    /**
     * With a positive aspect ratio, the measured box shrinks to that ratio and is capped at the
     * screen size. Example: ratio 1.778 in a 1080x1920 space; 1920 >= 1080 / 1.778 = 607, so the
     * result is 1080x607.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (this.aspectRatio > 0.0f) {
            final int measuredWidth = this.getMeasuredWidth();
            final int measuredHeight = this.getMeasuredHeight();
            if (measuredHeight >= measuredWidth / this.aspectRatio) {
                this.setMeasuredDimension(Math.min(measuredWidth, Util.Size.getScreenWidth()), Math.min((int) (measuredWidth / this.aspectRatio), Util.Size.getScreenHeight()));
            }
            else {
                this.setMeasuredDimension(Math.min((int) (measuredHeight * this.aspectRatio), Util.Size.getScreenWidth()), Math.min(measuredHeight, Util.Size.getScreenHeight()));
            }
        }
        // Match-parent children, such as the TextureView, are measured exactly to the constrained
        // box minus padding and margins. Other children get FrameLayout's usual child specs.
        for (int childCount = this.getChildCount(), i = 0; i < childCount; ++i) {
            final View child = this.getChildAt(i);
            final ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) child.getLayoutParams();
            child.measure(
                    marginLayoutParams.width == -1 ?
                            MeasureSpec.makeMeasureSpec(
                                    Math.max(0,
                                            this.getMeasuredWidth() - this.getPaddingLeft() - this.getPaddingRight() -
                                                    marginLayoutParams.leftMargin -
                                                    marginLayoutParams.rightMargin),
                                    MeasureSpec.EXACTLY) : FrameLayout.getChildMeasureSpec(widthMeasureSpec,
                            this.getPaddingLeft() + this.getPaddingRight() +
                                    marginLayoutParams.leftMargin +
                                    marginLayoutParams.rightMargin,
                            marginLayoutParams.width),
                    (marginLayoutParams.height == -1) ?
                            MeasureSpec.makeMeasureSpec(
                                    Math.max(0,
                                            this.getMeasuredHeight() - this.getPaddingTop() - this.getPaddingBottom() -
                                                    marginLayoutParams.topMargin -
                                                    marginLayoutParams.bottomMargin),
                                    MeasureSpec.EXACTLY) : FrameLayout.getChildMeasureSpec(heightMeasureSpec,
                            this.getPaddingTop() + this.getPaddingBottom() +
                                    marginLayoutParams.topMargin +
                                    marginLayoutParams.bottomMargin,
                            marginLayoutParams.height));
        }
    }

    @Override
    public void onPrepared() {
        // Events arriving when the state value is above COMPLETE's are ignored. net_speed averages
        // the download rate since prepareInternal; for example, 1048576 bytes over 4000 ms gives
        // 1024 KB / 4 s = 256 KB/s. The stored volume is then reapplied on the player thread, and
        // play runs when autoPlay is set.
        if (this.state.value > PlayerState.COMPLETE.value) return;
        this.getPlayData().duration = this.getDuration();
        this.getPlayData().pos = 0L;
        this.getPlayData().preparedTime = SystemClock.uptimeMillis();
        this.getPlayData().net_speed = (Util.Network.getNowRxBytes() - startRxBytes) / 1024.0F / ((SystemClock.uptimeMillis() - prepareStartTime) / 1000.0F);
        this.setState(PlayerState.PREPARED);
        if (this.playerCallback != null) {
            this.playerCallback.onComplete(this);
        }
        postToPlayerThread(new Runnable() {
            @Override
            public void run() {
                applyVolume();
            }
        }, 0);
        if (this.autoPlay) {
            this.play();
        }
    }

    /**
     * Backend progress may arrive on another thread, so it is moved onto the view's handler before
     * listeners see it.
     */
    @Override
    public void onProgress(final long currentTime, final long totalTime) {
        this.post(new Runnable() {
            @Override
            public void run() {
                notifyProgress(currentTime, totalTime);
            }
        });
    }

    /**
     * On first availability, a Surface is made from the texture and given to the backend. Later,
     * on API 16 and up, the kept texture is reattached to the TextureView so the backend's Surface
     * stays valid; older versions switch to the new texture and a new Surface.
     */
    @Override
    public void onSurfaceTextureAvailable(final SurfaceTexture surfaceTexture, final int width, final int height) {
        surfaceReady = true;
        if (this.surfaceTexture == null) {
            this.surfaceTexture = surfaceTexture;
            this.surface = new Surface(this.surfaceTexture);
            if (this.mediaPlayer != null) {
                this.mediaPlayer.setSurface(this.surface);
            }
        } else {
            if (textureHidden) hideTexture();
            if (Build.VERSION.SDK_INT >= 16) {
                textureView.setSurfaceTexture(this.surfaceTexture);
            } else {
                this.surfaceTexture.release();
                this.surfaceTexture = surfaceTexture;
                this.surface = new Surface(this.surfaceTexture);
                if (this.mediaPlayer != null) {
                    this.mediaPlayer.setSurface(this.surface);
                }
            }
        }
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        textureView.setVisibility(View.VISIBLE);
        surfaceReady = false;
        return false;
    }

    /**
     * The sizes are recorded immediately. Scaling is posted to the main thread using the
     * configured render model rather than the current field.
     */
    @Override
    public void onVideoSizeChanged(final int width, final int height) {
        this.getPlayData().videoWith = width;
        this.getPlayData().videoHeight = height;
        this.post(new Runnable() {
            @Override
            public void run() {
                PlayerView.this.applyVideoScale(width, height, YLPlayerConfig.Companion.getRenderModel());
            }
        });
    }


    /**
     * An active state first passes through STOP, so setState closes the previous attempt's
     * statistics. The method resets rendering, sets the round count rn to 1, takes the byte and
     * time snapshots for net_speed, and enters PREPARING. On the player thread, an existing
     * Surface is replaced by a fresh one on the same texture before prepare.
     */
    private void prepareInternal() {
        if (this.state.value > PlayerState.RESET.value && this.state.value < PlayerState.STOP.value) {
            this.setState(PlayerState.STOP);
        }
        rendering = false;
        this.getPlayData().rn = 1;
        startRxBytes = Util.Network.getNowRxBytes();
        prepareStartTime = SystemClock.uptimeMillis();
        this.getPlayData().prepareTime = prepareStartTime;
        this.setState(PlayerState.PREPARING);
        postToPlayerThread(new Runnable() {
            @Override
            public void run() {
                if (PlayerView.this.mediaPlayer != null) {
                    if (PlayerView.this.surface != null) {
                        PlayerView.this.surface.release();
                        PlayerView.this.surface = new Surface(PlayerView.this.surfaceTexture);
                        PlayerView.this.mediaPlayer.setSurface(PlayerView.this.surface);
                    }
                    PlayerView.this.mediaPlayer.prepare();
                }
            }
        }, 0);
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public void setDataSource(final String url) {
        postToPlayerThread(new Runnable() {
            @Override
            public void run() {
                setDataSourceInternal(url);
            }
        }, 0);
    }

    /**
     * Nothing is posted when there is no backend yet.
     */
    public void setLooping(final boolean looping) {
        if (this.mediaPlayer != null) {
            postToPlayerThread(new Runnable() {
                @Override
                public void run() {
                    PlayerView.this.mediaPlayer.setLooping(looping);
                }
            }, 0);
        }
    }

    public void setOnPlayerStateChanged(final PlayerStateListener onPlayerStateChanged) {
        this.onPlayerStateChanged = onPlayerStateChanged;
    }

    public void setPlayerCallback(final PlayerViewAdapter playerCallback) {
        this.playerCallback = playerCallback;
    }

    public void setSpeed(final float speed) {
        postToPlayerThread(new Runnable() {
            @Override
            public void run() {
                if (mediaPlayer != null) mediaPlayer.setSpeed(speed);
            }
        }, 0);
    }

    /**
     * Relayout happens only when the value changes; a value of 0 or below disables the constraint
     * in onMeasure.
     */
    public void setStyle(final float aspectRatio) {
        if (aspectRatio != this.aspectRatio) {
            this.aspectRatio = aspectRatio;
            this.requestLayout();
        }
    }

    private void applyVolume() {
        if (this.mediaPlayer != null) {
            this.mediaPlayer.setVolume(this.leftVolume, this.rightVolume);
        }
    }

    private void keepScreenOn() {
        this.setKeepScreenOn(true);
    }

    private void notifyError(int what, int extra) {
        if (playerCallback != null) {
            playerCallback.onError(PlayerView.this, what, extra);
        }

    }

    private void notifyInfo(int what, int extra) {
        if (playerCallback != null) {
            playerCallback.onInfo(PlayerView.this, what, extra);
        }
    }

    private void notifyProgress(long currentTime, long totalTime) {
        getPlayData().pos = currentTime;
        getPlayData().duration = totalTime;
        if (playerCallback != null) {
            playerCallback.onProgress(PlayerView.this, currentTime, totalTime);
        }
        if (getPlayerUI() != null) {
            getPlayerUI().onProgress(getPlayData());
        }
    }

    /**
     * Runs on the main thread, because setState schedules it there.
     */
    private void notifyStateChanged(PlayerState old, PlayerState state) {
        if (onPlayerStateChanged != null) {
            onPlayerStateChanged.onStateChanged(this, old, state);
        }
        if (getPlayerUI() != null) {
            getPlayerUI().onPlayStateChange(getPlayData(), old, state);
        }
    }

    /**
     * Reported as muted only when both channels are exactly 0.
     */
    private void notifyMuteChange(float cLeft, float cRight) {
        IYLPlayerUI playerUI = getPlayerUI();
        if (playerUI != null) {
            playerUI.onMuteChange(cLeft == 0 && cRight == 0);
        }
    }

    /**
     * Runs on the player thread. The current position becomes the ticker's baseline, and removing
     * the ticker before posting it keeps just one loop running on the view's handler.
     */
    private void startPlayback() {
        if (mediaPlayer != null) {
            mediaPlayer.start();
            lastPosition = getCurrentPosition();
            removeCallbacks(progressTicker);
            postDelayed(progressTicker, 200);
        }
    }

    private void pausePlayback() {
        if (mediaPlayer != null) {
            mediaPlayer.pause();
            playerThread.getHandler().removeCallbacks(progressTicker);
        }
    }

    private void resetPlayData() {
        if (getPlayData() != null)
            getPlayData().reset();
    }

    /**
     * seeking is set before seekTo, so the ticker and onSeekComplete see the seek in progress.
     */
    private void seekInternal(long time) {
        if (mediaPlayer != null) {
            seeking = true;
            mediaPlayer.seekTo(time);
        }
    }

    private void setDataSourceInternal(String dataSource) {
        if (mediaPlayer != null) {
            mediaPlayer.setDataSource(dataSource);
        }
    }

    private void setHeadersInternal(String url, Map headers) {
        if (mediaPlayer != null) {
            mediaPlayer.setDataSourceWithHeaders(url, headers);
        }
    }

    /**
     * Acts only on a real change. Leaving PREPARING records the outcome in buffer: 0 for prepared,
     * 1 for error, 2 for stopped. The stopped case also stamps preparedTime, sets prepareTime to 1
     * ms earlier if it was 0, and computes net_speed. Play time runs from START or RESUME until a
     * state at or above PAUSE by value; for example, START at 10000 and PAUSE at 25000 add 15000
     * to playTm.
     */
    private void setState(PlayerState state) {
        if (state != this.state) {
            previousState = this.state;
            this.state = state;
            if (previousState == PlayerState.PREPARING) {
                //记录准备状态
                if (state == PlayerState.ERROR) {
                    getPlayData().buffer = 1;
                } else if (state == PlayerState.PREPARED) {
                    getPlayData().buffer = 0;
                } else if (state == PlayerState.STOP) {
                    getPlayData().buffer = 2;
                    getPlayData().preparedTime = SystemClock.uptimeMillis();
                    if (getPlayData().prepareTime == 0) {
                        getPlayData().prepareTime = getPlayData().preparedTime - 1;
                    }
                    getPlayData().net_speed = ((Util.Network.getNowRxBytes() - startRxBytes) / 1024F) / ((SystemClock.uptimeMillis() - prepareStartTime) / 1000F);
                }
            }
            if (state == PlayerState.START || state == PlayerState.RESUME) {
                playStartTime = SystemClock.uptimeMillis();
            } else if (state.value >= PlayerState.PAUSE.value && playStartTime != 0) {
                getPlayData().playTm += (SystemClock.uptimeMillis() - playStartTime);
                playStartTime = 0;
            }
            // Any state other than START or RESUME ends a buffering episode, so its time is not
            // left open.
            if (buffering && state != PlayerState.START && state != PlayerState.RESUME) {
                buffering = false;
                if (playerCallback != null) {
                    long uptimeMillis = SystemClock.uptimeMillis() - bufferStartTime;
                    getPlayData().reBufferTm += uptimeMillis;
                    getPlayData().seek_tm += uptimeMillis;
                    playerCallback.onBufferStateChanged(this, false);
                }
            }
            // The states are captured now because the fields can change again before the
            // main-thread task runs.
            final PlayerState p = previousState;
            final PlayerState c = state;
            TaskScheduler.execute(Dispatcher.MAIN, () -> notifyStateChanged(p, c));
        }
    }

    /**
     * Runs on the player thread; the mute change is passed to the UI on the main thread.
     */
    private void setVolumeInternal(float lV, float rV) {
        if (mediaPlayer != null) {
            mediaPlayer.setVolume(lV, rV);
            post(new Runnable() {
                @Override
                public void run() {
                    notifyMuteChange(lV, rV);
                }
            });
        }
    }

    private void setVideoSizeInternal(int wi, int hi) {
        mediaPlayer.switchQuality(wi, hi);
    }

    @Override
    public void onSurfaceTextureSizeChanged(final SurfaceTexture surfaceTexture, final int width, final int height) {
    }

    @Override
    public void onSurfaceTextureUpdated(final SurfaceTexture surfaceTexture) {
    }

    public boolean isSurfaceReady() {
        return surfaceReady;
    }

    @Override
    public void onBufferingUpdate(int percent) {
        if (playerCallback != null) {
            playerCallback.onBufferingUpdate(this, percent);
        }
    }

    /**
     * Does nothing until the backend has reported a video size.
     */
    public void reapplyVideoScale(int renderModel) {
        if (videoWidth != 0 && videoHeight != 0)
            applyVideoScale(videoWidth, videoHeight, renderModel);
    }

    /**
     * The error text is kept in PlayData, and a failure during preparation also stamps
     * preparedTime. The callback is called directly on the main thread, or posted there from any
     * other thread.
     */
    @Override
    public void onError(final int what, final int extra, final String msg) {
        this.getPlayData().msg = "what:" + what + " extra:" + extra + " msg:" + msg;
        if (this.state == PlayerState.PREPARING) {
            this.getPlayData().preparedTime = SystemClock.uptimeMillis();
        }
        this.setState(PlayerState.ERROR);
        if (Looper.myLooper() == Looper.getMainLooper()) {
            if (this.playerCallback != null) {
                this.playerCallback.onError(this, what, extra);
            }
            return;
        }
        TaskScheduler.execute(Dispatcher.MAIN, () -> notifyError(what, extra));
    }

    public boolean isRendering() {
        return rendering;
    }

    /**
     * A near-zero alpha hides the picture. INVISIBLE is applied only while the surface exists, and
     * the flag lets the texture be hidden again when the surface returns.
     */
    public void hideTexture() {
        textureHidden = true;
        textureView.setAlpha(0.0001f);
        if (textureView != null) {
            if (isSurfaceReady())
                textureView.setVisibility(View.INVISIBLE);
        }
    }

    public void hidePlayerUi() {
        if (getPlayerUI() != null) {
            getPlayerUI().hide();
        }
    }

    /**
     * Asks the backend directly, whatever the view's recorded state.
     */
    public boolean isPlaying() {
        if (mediaPlayer != null) return mediaPlayer.isPlaying();
        return false;
    }
}
