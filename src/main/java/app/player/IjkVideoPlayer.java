/*
 * Adapts an IjkMediaPlayer to MediaPlayerApi by registering itself as each of the native player's
 * listeners and passing every event on to a PlayerCallback on the main thread. A data source call
 * creates the native player or rebuilds it through reset, then treats the URL as HLS when it
 * contains ".m3u8". For HLS, native looping is kept off and looping is done by restarting in
 * onCompletion. When an HLS stream prepares with more than three tracks, HlsParser fills
 * sourceList with variants, and switchQuality uses that list to prepare a second player at the
 * current position and swap it in. A failed stop, start, pause, setSurface, prepare or setVolume
 * is logged, reported through onError and followed by reset.
 */
package app.player;

import android.media.AudioManager;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Surface;

import com.lrz.coroutine.Dispatcher;
import com.evveza.common.Result;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

import coroutine.task.Logger;
import app.coroutine.task.scheduler.TaskScheduler;
import app.hls.HlsParser;
import app.hls.ResolutionInfo;
import app.error.ErrorCodes;
import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaMeta;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;
import tv.danmaku.ijk.media.player.misc.ITrackInfo;
import tv.danmaku.ijk.media.player.misc.IjkTrackInfo;

/**
 *  IJKPlayer
 */
public class IjkVideoPlayer implements MediaPlayerApi, IMediaPlayer.OnPreparedListener, IMediaPlayer.OnCompletionListener,
        IMediaPlayer.OnBufferingUpdateListener, IMediaPlayer.OnSeekCompleteListener, IMediaPlayer.OnErrorListener,
        IMediaPlayer.OnInfoListener, IMediaPlayer.OnVideoSizeChangedListener {

    /**
     * Log tag passed to every Logger.info call in this class.
     */
    private final String TAG = "YL_PLAYER_MP";
    /**
     * Null until the first setDataSource; replaced by reset and initPlayer and by the swap at the
     * end of switchQuality, so never cache this reference.
     */
    private IjkMediaPlayer mediaPlayer;
    /**
     * Kept so that a player created later by initPlayer or switchQuality is attached to the same
     * output.
     */
    private Surface surface;
    private PlayerCallback callback;
    /**
     * Recomputed for each data source; it decides whether looping is native or done in
     * onCompletion, and whether onPrepared builds the quality list.
     */
    private boolean isHls;
    /**
     * HLS variants from HlsParser; while empty, switchQuality returns at once; cleared by reset,
     * release and by onPrepared for sources that give no variants.
     */
    private ArrayList<ResolutionInfo> sourceList;
    /**
     * Looping the caller asked for, kept across player rebuilds and reported by isLoop for HLS.
     */
    private boolean isLooping;

    static {
        // Loads the native libraries before any IjkMediaPlayer is constructed; the null argument
        // selects the library's default loader.
        IjkMediaPlayer.loadLibrariesOnce(null);
    }

    /**
     * No native player is created here; the first setDataSource creates it.
     */
    public IjkVideoPlayer() {
        isHls = false;
        sourceList = new ArrayList<>();
        isLooping = false;
    }

    @Override
    public void setDataSource(String url) {
        setDataSourceWithHeaders(url, null);
    }

    @Override
    public void setDataSourceWithHeaders(String url, Map<String, String> headerMap) {
        try {
            // Either branch leaves a new configured player in mediaPlayer; reset also releases the
            // old one and clears sourceList.
            if (mediaPlayer != null) {
                reset();
            } else {
                initPlayer();
            }
            // A plain case-sensitive substring test: "v.m3u8?t=1" counts as HLS, while "V.M3U8"
            // does not.
            isHls = url.contains(".m3u8");
            // Needed even though initPlayer already applied looping, because initPlayer ran with
            // isHls still set for the previous source.
            mediaPlayer.setLooping(!isHls && isLooping);
            if (isHls) {
                // Replaces the probesize of 4096 set in configurePlayer with 204800 for HLS
                // sources only.
                mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "probesize", 200 * 1024L);
            }
            mediaPlayer.setDataSource(url, headerMap);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setCallback(PlayerCallback callback) {
        this.callback = callback;
    }

    @Override
    public void stop() {
        if (mediaPlayer != null) {
            try {
                mediaPlayer.stop();
            } catch (Exception e) {
                Logger.info(TAG, "ijk stop error:" + e.getMessage(), e);
                // handleError also rebuilds the player through reset, so the caller must set the
                // data source again before playing.
                handleError(ErrorCodes.ERROR_STOP, 0);
            }
        }
    }

    @Override
    public void start() {
        try {
            if (mediaPlayer != null) {
                mediaPlayer.start();
            }
        } catch (Exception e) {
            Logger.info(TAG, "ijk start error:" + e.getMessage(), e);
            handleError(ErrorCodes.ERROR_START, 0);
        }
    }

    @Override
    public void pause() {
        // Catches Throwable rather than Exception, so errors as well as exceptions from pause are
        // reported as ERROR_PAUSE.
        try {
            if (mediaPlayer != null)
                mediaPlayer.pause();
        } catch (Throwable e) {
            Logger.info(TAG, "ijk pause error:" + e.getMessage(), e);
            handleError(ErrorCodes.ERROR_PAUSE, 0);
        }
    }


    @Override
    public void setSurface(Surface surface) {
        // Stored even when no player exists yet, so initPlayer attaches it once one is created.
        this.surface = surface;
        try {
            if (mediaPlayer != null) {
                mediaPlayer.setSurface(surface);
            }
        } catch (Exception e) {
            Logger.info(TAG, "ijk setSurface error:" + e.getMessage(), e);
            handleError(ErrorCodes.ERROR_SET_SURFACE, 0);
        }
    }

    @Override
    public void prepare() {
        try {
            // Requires an earlier setDataSource; with no player the resulting NullPointerException
            // is only logged, because handleError does nothing while mediaPlayer is null.
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            Logger.info(TAG, "ijk prepare error:" + e.getMessage(), e);
            handleError(ErrorCodes.ERROR_PREPARE, 0);
        }
    }

    @Override
    public void setSpeed(float speed) {
        if (mediaPlayer != null) {
            mediaPlayer.setSpeed(speed);
        }
    }

    @Override
    public void seekTo(long time) {
        if (mediaPlayer != null) {
            // Completion is reported later through onSeekComplete.
            mediaPlayer.seekTo(time);
        }
    }

    @Override
    public void release() {
        if (mediaPlayer != null) {
            // Mutes the player and detaches every listener before release, so a late native event
            // reaches neither this class nor the callback.
            mediaPlayer.setVolume(0.0f, 0.0f);
            mediaPlayer.setOnPreparedListener(null);
            mediaPlayer.setOnCompletionListener(null);
            mediaPlayer.setOnBufferingUpdateListener(null);
            mediaPlayer.setOnSeekCompleteListener(null);
            mediaPlayer.setOnErrorListener(null);
            mediaPlayer.setOnInfoListener(null);
            mediaPlayer.setOnVideoSizeChangedListener(null);
            mediaPlayer.release();
            surface = null;
            sourceList.clear();
        }
    }

    @Override
    public void reset() {
        try {
            if (mediaPlayer != null) {
                // Detaches the surface before release so the next player built by initPlayer can
                // take it.
                mediaPlayer.setSurface(null);
                mediaPlayer.release();
            }
        } catch (Exception e) {
            Logger.info(TAG, "ijk reset error:" + e.getMessage(), e);
        }
        // Runs even when no player existed, so reset also serves as first-time creation of a
        // configured player.
        sourceList.clear();
        initPlayer();
    }

    /**
     * Collects width and height of the video tracks by reading each IjkTrackInfo's private
     * mStreamMeta field through reflection, sorted widest first; for example {1280,720} and
     * {1920,1080} come back with 1920 first. If the field lookup fails the list is empty, and a
     * track whose metadata cannot be read is skipped.
     */
    @Override
    public ArrayList<int[]> getTrackSizes() {
        ArrayList<int[]> list = new ArrayList<>();
        if (mediaPlayer != null) {
            IjkTrackInfo[] tracks = mediaPlayer.getTrackInfo();
            Field streamMeta = null;
            try {
                streamMeta = IjkTrackInfo.class.getDeclaredField("mStreamMeta");
                streamMeta.setAccessible(true);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (streamMeta != null)
                for (IjkTrackInfo info : tracks) {
                    try {
                        IjkMediaMeta.IjkStreamMeta sm = (IjkMediaMeta.IjkStreamMeta) streamMeta.get(info);
                        if (info.getTrackType() == ITrackInfo.MEDIA_TRACK_TYPE_VIDEO) {
                            list.add(new int[]{sm.mWidth, sm.mHeight});
                        }
                    } catch (Exception ignored) {

                    }
                }
        }
        // Collections.sort is stable, so tracks of equal width keep their track order; widths are
        // not negative, so the subtraction in compare cannot overflow.
        Collections.sort(list, new Comparator<int[]>() {
            @Override
            public int compare(int[] o1, int[] o2) {
                return o2[0] - o1[0];
            }
        });
        return list;
    }

    @Override
    public void setLooping(boolean looping) {
        // Stored first, because initPlayer reapplies this flag to each new player.
        isLooping = looping;
        try {
            if (mediaPlayer != null) {
                if (!isHls) {
                    mediaPlayer.setLooping(looping);
                } else {
                    // HLS keeps native looping off; onCompletion restarts playback when isLooping
                    // is set.
                    mediaPlayer.setLooping(false);
                }
            }
        } catch (Exception e) {
            Logger.info(TAG, "ijk setLoop error:" + e.getMessage(), e);
        }
    }

    @Override
    public void setVolume(float leftVolume, float rightVolume) {
        try {
            if (mediaPlayer != null) {
                mediaPlayer.setVolume(leftVolume, rightVolume);
            }
        } catch (Exception e) {
            Logger.info(TAG, "ijk setVolume error:" + e.getMessage(), e);
            handleError(ErrorCodes.ERROR_SET_VOLUME, 0);
        }
    }

    @Override
    public boolean isPlaying() {
        if (mediaPlayer != null) {
            return mediaPlayer.isPlaying();
        }
        return false;
    }

    /**
     * For HLS the stored flag is returned, since the native flag is always false there; without a
     * player, or when the query throws, the answer is false.
     */
    @Override
    public boolean isLoop() {
        if (isHls)
            return isLooping;
        if (mediaPlayer != null) {
            try {
                return mediaPlayer.isLooping();
            } catch (Exception e) {
                Logger.info(TAG, "ijk isLoop error:" + e.getMessage(), e);
            }
        }
        return false;
    }

    /**
     * Returns 0 when there is no player or the query throws, so 0 cannot tell "at the start" from
     * "unavailable"; getDuration below works the same way.
     */
    @Override
    public long getCurrentPosition() {
        try {
            if (mediaPlayer != null) {
                return mediaPlayer.getCurrentPosition();
            }
        } catch (Exception e) {
            Logger.info(TAG, "ijk getCurrent error:" + e.getMessage(), e);
        }
        return 0L;
    }

    @Override
    public long getDuration() {
        try {
            if (mediaPlayer != null) {
                return mediaPlayer.getDuration();
            }
        } catch (Exception e) {
            Logger.info(TAG, "ijk getDuration error:" + e.getMessage(), e);
        }
        return 0L;
    }

    /**
     * Raw decoded size with no sample-aspect correction, unlike the sizes given to
     * onVideoSizeChanged; {0, 0} when there is no player.
     */
    @Override
    public int[] getVideoSize() {
        if (mediaPlayer != null) {
            return new int[]{mediaPlayer.getVideoWidth(), mediaPlayer.getVideoHeight()};
        }
        return new int[2];
    }

    /**
     * 切换到指定宽高的清晰度，准备完成后从当前进度继续播放
     */
    @Override
    public void switchQuality(int width, int height) {
        // Only HLS sources whose variants were parsed by onPrepared can switch quality.
        if (sourceList.size() < 1)
            return;
        // A second player is prepared next to the current one so that playback can continue until
        // the new stream is ready.
        final IjkMediaPlayer newPlayer = new IjkMediaPlayer();
        if (!isHls) {
            newPlayer.setLooping(isLooping);
        } else {
            newPlayer.setLooping(false);
        }

        // Passed below as seek-at-start, so the new stream opens at this position.
        long currentPosition = mediaPlayer.getCurrentPosition();
        // Mostly mirrors configurePlayer, but start-on-prepared and fflags are not set and
        // probesize uses the HLS value of 204800.
        newPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec", 1); //开启硬解码
        newPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec-auto-rotate", 0);
        newPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec-handle-resolution-change", 1);
        newPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "opensles", 0);
        newPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "overlay-format", IjkMediaPlayer.SDL_FCC_RV32);
        newPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "framedrop", 3);
        newPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "probesize", 200 * 1024L);
        newPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "http-detect-range-support", 0);
        newPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_CODEC, "skip_loop_filter", 0);
        newPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "max-buffer-size", 512 * 1024);
        newPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "seek-at-start", currentPosition);
        newPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "enable-accurate-seek", 0);
        newPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "analyzemaxduration", 100L);
        newPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "analyzeduration", 1L);
        newPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "packet-buffering", 0L);
        newPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "reconnect", 0);
        newPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "flush_packets", 1);
        newPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "soundtouch", 1L);//开启变速不变调

        // Width and height must both match exactly; if several entries match, the last one wins.
        String url = null;
        for (ResolutionInfo info : sourceList) {
            if (info.getWidth() == width && height == info.getHeight())
                url = info.getUrl();
        }
        // With no matching variant, the current player is left as it was.
        if (TextUtils.isEmpty(url))
            return;
        try {
            newPlayer.setDataSource(url);
            // Captured before the pause below so the error path can resume the old player.
            final boolean wasPlaying = mediaPlayer.isPlaying();
            // The error listener compares this against mediaPlayer, so the old player resumes only
            // if it is still the current one.
            final IjkMediaPlayer oldPlayer = mediaPlayer;
            mediaPlayer.pause();
            newPlayer.prepareAsync();
            // If the new stream fails, it is released and the old player resumes when it was
            // playing before; returning true marks the error handled.
            newPlayer.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(IMediaPlayer player, int what, int extra) {
                    newPlayer.release();
                    if (wasPlaying && mediaPlayer == oldPlayer)
                        start();
                    return true;
                }
            });
            // The new player's size changes already reach the callback while it prepares.
            newPlayer.setOnVideoSizeChangedListener(this);
            newPlayer.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(IMediaPlayer player) {
                    // sourceList is cleared by reset and release, so an empty list means the
                    // player was torn down during preparation and the new stream is dropped.
                    if (sourceList.isEmpty()) {
                        newPlayer.release();
                        return;
                    }
                    // The old player is stopped, detached and released before mediaPlayer is
                    // replaced, so only one player ever renders to the surface.
                    mediaPlayer.stop();
                    mediaPlayer.setSurface(null);
                    mediaPlayer.release();
                    mediaPlayer = newPlayer;
                    // The switch does not go through configurePlayer, so the surface, start and
                    // listeners are applied here; setting this instance as a listener replaces the
                    // one-off listeners set above.
                    mediaPlayer.setSurface(surface);
                    mediaPlayer.start();
                    mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                    mediaPlayer.setOnPreparedListener(IjkVideoPlayer.this);
                    mediaPlayer.setOnCompletionListener(IjkVideoPlayer.this);
                    mediaPlayer.setOnBufferingUpdateListener(IjkVideoPlayer.this);
                    mediaPlayer.setScreenOnWhilePlaying(true);
                    mediaPlayer.setOnSeekCompleteListener(IjkVideoPlayer.this);
                    mediaPlayer.setOnErrorListener(IjkVideoPlayer.this);
                    mediaPlayer.setOnInfoListener(IjkVideoPlayer.this);
                }
            });

        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * Always creates a new player and overwrites mediaPlayer; reset releases the previous one
     * before it calls this.
     */
    public void initPlayer() {
        mediaPlayer = new IjkMediaPlayer();
        // Goes through setLooping so that the HLS rule is applied, using the isHls value still set
        // from the last source.
        setLooping(this.isLooping);
        configurePlayer();
        if (surface != null)
            mediaPlayer.setSurface(surface);
    }

    /**
     * Registers this instance as every listener and sets the decoder, buffer and probing options;
     * it is called from initPlayer before any data source is set.
     */
    public void configurePlayer() {
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnBufferingUpdateListener(this);
        mediaPlayer.setScreenOnWhilePlaying(true);
        mediaPlayer.setOnSeekCompleteListener(this);
        mediaPlayer.setOnErrorListener(this);
        mediaPlayer.setOnInfoListener(this);
        mediaPlayer.setOnVideoSizeChangedListener(this);
        mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec", 1); //开启硬解码
        mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec-auto-rotate", 0);
        mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec-handle-resolution-change", 1);
        mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "opensles", 0);
        mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "overlay-format", IjkMediaPlayer.SDL_FCC_RV32);
        mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "framedrop", 3);
        // With this off, playback begins only when start is called after onPrepared.
        mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "start-on-prepared", 0);
        mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "http-detect-range-support", 0);
        mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_CODEC, "skip_loop_filter", 0);
        mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "max-buffer-size", 512 * 1024);
        mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "enable-accurate-seek", 0);
        mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "analyzemaxduration", 100L);
        mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "analyzeduration", 1L);
        // Default probesize for all sources; setDataSourceWithHeaders raises it to 204800 for HLS.
        mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "probesize", 4096L);
        mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "packet-buffering", 0L);
        mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "reconnect", 0);
        mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "flush_packets", 1);
        mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "soundtouch", 1L);//开启变速不变调
        mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "fflags", "fastseek");
    }

    /**
     * Corrects the size for the sample aspect ratio by enlarging one dimension: 720x576 with sar
     * 4:3 gives 960x576, and with sar 3:4 gives 720x768; integer division truncates. A zero
     * numerator or denominator passes the raw size through.
     */
    @Override
    public void onVideoSizeChanged(final IMediaPlayer mp, final int width, final int height, final int sar_num, final int sar_den) {
        // Every event forwarder here calls the callback directly on the main thread and otherwise
        // posts the call there through TaskScheduler.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            if (callback != null) {
                if (sar_num != 0 && sar_den != 0) {
                    if (sar_num > sar_den)
                        callback.onVideoSizeChanged(width * sar_num / sar_den, height);
                    else
                        callback.onVideoSizeChanged(width, height * sar_den / sar_num);
                } else {
                    callback.onVideoSizeChanged(width, height);
                }
            }
        } else TaskScheduler.execute(Dispatcher.MAIN, new Runnable() {
            @Override
            public void run() {
                // The callback field is read when the posted task runs, so a callback cleared in
                // the meantime receives nothing.
                if (callback != null) {
                    if (sar_num != 0 && sar_den != 0) {
                        if (sar_num > sar_den)
                            callback.onVideoSizeChanged(width * sar_num / sar_den, height);
                        else
                            callback.onVideoSizeChanged(width, height * sar_den / sar_num);
                    } else {
                        callback.onVideoSizeChanged(width, height);
                    }
                }
            }
        });
    }

    @Override
    public void onSeekComplete(IMediaPlayer mp) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            if (callback != null)
                callback.onSeekComplete();
        } else TaskScheduler.execute(Dispatcher.MAIN, new Runnable() {
            @Override
            public void run() {
                if (callback != null)
                    callback.onSeekComplete();
            }
        });
    }

    /**
     * Reports code as what and status as extra, then rebuilds the player; does nothing when there
     * is no player.
     */
    public void handleError(int code, int status) {
        if (mediaPlayer != null) {
            onError(mediaPlayer, code, status);
            reset();
        }
    }

    @Override
    public void onBufferingUpdate(IMediaPlayer mp, final int percent) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            if (callback != null)
                callback.onBufferingUpdate(percent);
        } else TaskScheduler.execute(Dispatcher.MAIN, new Runnable() {
            @Override
            public void run() {
                if (callback != null)
                    callback.onBufferingUpdate(percent);
            }
        });
    }

    @Override
    public void onCompletion(IMediaPlayer mp) {
        // HLS looping is done here: playback is restarted instead of reporting completion, so
        // onComplete is never called while looping HLS.
        if (isHls && isLooping) {
            start();
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            if (callback != null)
                callback.onComplete();
        } else TaskScheduler.execute(Dispatcher.MAIN, new Runnable() {
            @Override
            public void run() {
                if (callback != null)
                    callback.onComplete();
            }
        });
    }

    @Override
    public boolean onError(IMediaPlayer mp, final int what, final int extra) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            if (callback != null)
                callback.onError(what, extra, "");
        } else TaskScheduler.execute(Dispatcher.MAIN, new Runnable() {
            @Override
            public void run() {
                if (callback != null)
                    callback.onError(what, extra, "");
            }
        });
        // Returning true tells the native player the error has been handled.
        return true;
    }

    @Override
    public boolean onInfo(IMediaPlayer mp, final int what, final int extra) {

        if (Looper.myLooper() == Looper.getMainLooper()) {
            // An extra of -1004 goes to onError with the message "io error" instead of onInfo;
            // every other value is forwarded to onInfo.
            if (extra == -1004) {
                if (callback != null)
                    callback.onError(what, extra, "io error");
            } else if (callback != null)
                callback.onInfo(what, extra);
        } else TaskScheduler.execute(Dispatcher.MAIN, new Runnable() {
            @Override
            public void run() {
                if (extra == -1004) {
                    if (callback != null)
                        callback.onError(what, extra, "io error");
                } else if (callback != null)
                    callback.onInfo(what, extra);
            }
        });

        // Returns false for every info event, including the one reported as an error.
        return false;
    }

    @Override
    public void onPrepared(IMediaPlayer mp) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            if (callback != null)
                callback.onPrepared();
        } else TaskScheduler.execute(Dispatcher.MAIN, new Runnable() {
            @Override
            public void run() {
                if (callback != null)
                    callback.onPrepared();
            }
        });
        // The callback is notified first; the quality list is then built only for HLS streams
        // reporting more than three tracks.
        if (isHls) {

            ITrackInfo[] info = mediaPlayer.getTrackInfo();

            if (info.length > 3) {
                // create quality list
                HlsParser.getInstance().parsePlaylist(mediaPlayer.getDataSource(), new Result<HashMap<String, ResolutionInfo>>() {
                    @Override
                    public void callBack(HashMap<String, ResolutionInfo> infoHashMap) {
                        // An empty parse result keeps whatever list was there before.
                        if (!infoHashMap.isEmpty()) {
                            sourceList.clear();
                            sourceList.addAll(infoHashMap.values());
                        }

                    }
                });
                return;
            }
        }
        // Non-HLS sources, and HLS streams with three or fewer tracks, end with an empty list, so
        // switchQuality does nothing for them.
        sourceList.clear();
    }
}
