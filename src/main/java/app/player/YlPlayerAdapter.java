/*
 * Wraps a native media player behind the MediaPlayerApi interface and falls back to the
 * platform-backed implementation when the native libraries cannot be loaded. Callers set a data
 * source, then prepare, start and control playback, while the player's callbacks come back to this
 * adapter and are relayed to one PlayerCallback on the main thread. Each data source change or
 * error recovery discards the native player and builds a new one with the same looping flag,
 * options and surface. For HLS sources the adapter handles looping itself and can build a second
 * player to switch to another resolution from the parsed playlist.
 */
package app.player;

import android.media.AudioManager;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Surface;

import com.lrz.coroutine.Dispatcher;
import com.zenvorio.player.ylplayer.YLPlayerConfig;
import com.evveza.common.Result;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

import app.hls.HlsParser;
import app.hls.ResolutionInfo;
import coroutine.task.Logger;
import app.coroutine.task.scheduler.TaskScheduler;
import app.error.ErrorCodes;
import tv.yilan.media.player.IMediaPlayer;
import tv.yilan.media.player.YlMediaMeta;
import tv.yilan.media.player.YlMediaPlayer;
import tv.yilan.media.player.misc.YlTrackInfo;

/**
 * Holds one live native player at a time in mediaPlayer; reset and switchQuality swap it for a new
 * instance, so code that keeps a reference to the old one must check it is still current.
 */
public class YlPlayerAdapter implements MediaPlayerApi, IMediaPlayer.OnPreparedListener, IMediaPlayer.OnCompletionListener, IMediaPlayer.OnBufferingUpdateListener, IMediaPlayer.OnSeekCompleteListener, IMediaPlayer.OnErrorListener, IMediaPlayer.OnInfoListener, IMediaPlayer.OnVideoSizeChangedListener {
    private final String tag = "YL_PLAYER_MP";
    /**
     * Replaced on reset, on data source changes and on a successful quality switch, and stays null
     * until the first setDataSource or reset.
     */
    private YlMediaPlayer mediaPlayer;
    /**
     * Kept so every newly built player, whether from initPlayer or a quality switch, can be
     * attached to the same output surface.
     */
    private Surface surface;
    /**
     * Set per data source from the path; when true, native looping stays off and onCompletion
     * restarts playback instead.
     */
    private boolean hls = false;
    /**
     * Filled asynchronously from the parsed HLS playlist and cleared on reset, release and non-HLS
     * prepare; switchQuality does nothing while it is empty.
     */
    private ArrayList<ResolutionInfo> qualities = new ArrayList<>();
    private PlayerCallback listener;

    /**
     * The looping flag the caller asked for, reapplied to each new player because reset and
     * initPlayer discard the old one.
     */
    private boolean looping = false;

    private YlPlayerAdapter() {
    }


    /**
     * Factory entry point: returns this adapter only when the native libraries load, otherwise the
     * platform-backed MediaPlayerImpl, so callers always get a usable MediaPlayerApi.
     */
    public static MediaPlayerApi create() {
        if (loadLibraries()) {
            return new YlPlayerAdapter();
        }
        Logger.info("YL_PLAYER_MP", "create system player");
        return new MediaPlayerImpl();
    }

    /**
     * Catches Throwable rather than Exception so that link errors from missing native libraries
     * also lead to the fallback instead of a crash.
     */
    public static boolean loadLibraries() {
        try {
            YlMediaPlayer.loadLibrariesOnce(null);
            return true;
        } catch (Throwable t) {
            Logger.error("YL_PLAYER_MP", "ylplayer load libraries error:" + t.getMessage(), t);
            return false;
        }
    }

    @Override
    public long getCurrentPosition() {
        try {
            if (mediaPlayer != null) {
                return mediaPlayer.getCurrentPosition();
            }
        } catch (Exception e) {
            Logger.error(tag, "ylplayer getCurrent error:" + e.getMessage(), e);
        }
        return 0;
    }

    @Override
    public long getDuration() {
        try {
            if (mediaPlayer != null) {
                return mediaPlayer.getDuration();
            }
        } catch (Exception e) {
            Logger.error(tag, "ylplayer getDuration error:" + e.getMessage(), e);
        }
        return 0;
    }

    @Override
    public int[] getVideoSize() {
        if (mediaPlayer != null) {
            return new int[]{mediaPlayer.getVideoWidth(), mediaPlayer.getVideoHeight()};
        }
        return new int[2];
    }

    @Override
    public boolean isLoop() {
        if (hls) {
            return looping;
        }
        if (mediaPlayer != null) {
            try {
                return mediaPlayer.isLooping();
            } catch (Exception e) {
                Logger.error(tag, "ylplayer isLoop error:" + e.getMessage(), e);
            }
        }
        return false;
    }

    @Override
    public boolean isPlaying() {
        if (mediaPlayer != null) {
            return mediaPlayer.isPlaying();
        }
        return false;
    }

    @Override
    public void onBufferingUpdate(IMediaPlayer mp, final int percent) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            if (listener != null) {
                listener.onBufferingUpdate(percent);
            }
        } else {
            TaskScheduler.post(Dispatcher.MAIN, new Runnable() {
                @Override
                public void run() {
                    if (getListener() != null) {
                        getListener().onBufferingUpdate(percent);
                    }
                }
            });
        }
    }

    @Override
    public void onCompletion(IMediaPlayer mp) {
        // HLS looping is done here: playback is restarted and the listener is not told about
        // completion, because the native player was set not to loop for HLS.
        if (hls && looping) {
            start();
        } else {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                if (listener != null) {
                    listener.onComplete();
                }
            } else {
                TaskScheduler.post(Dispatcher.MAIN, new Runnable() {
                    @Override
                    public void run() {
                        if (getListener() != null) {
                            getListener().onComplete();
                        }
                    }
                });
            }
        }
    }

    @Override
    public boolean onError(IMediaPlayer mp, final int what, final int extra) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            if (listener != null) {
                listener.onError(what, extra, "");
            }
        } else {
            TaskScheduler.post(Dispatcher.MAIN, new Runnable() {
                @Override
                public void run() {
                    if (getListener() != null) {
                        getListener().onError(what, extra, "");
                    }
                }
            });
        }
        // Returns true to the native player no matter whether a listener exists.
        return true;
    }

    @Override
    public boolean onInfo(IMediaPlayer mp, final int what, final int extra) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            // An info event whose extra is -1004 is relayed as an error with the message "io
            // error" instead of as info; every other pair goes to onInfo unchanged.
            if (extra == -1004) {
                if (listener != null) {
                    listener.onError(what, extra, "io error");
                }
            } else {
                if (listener != null) {
                    listener.onInfo(what, extra);
                }
            }
        } else {
            TaskScheduler.post(Dispatcher.MAIN, new Runnable() {
                @Override
                public void run() {
                    if (extra == -1004) {
                        if (getListener() != null) {
                            getListener().onError(what, extra, "io error");
                        }
                    } else {
                        if (getListener() != null) {
                            getListener().onInfo(what, extra);
                        }
                    }
                }
            });
        }
        return false;
    }

    @Override
    public void onPrepared(IMediaPlayer mp) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            if (listener != null) {
                listener.onPrepared();
            }
        } else {
            TaskScheduler.post(Dispatcher.MAIN, new Runnable() {
                @Override
                public void run() {
                    if (getListener() != null) {
                        getListener().onPrepared();
                    }
                }
            });
        }

        // The playlist is parsed only for HLS with more than three tracks; the callback replaces
        // the qualities only when the result is non-empty, so an empty parse keeps the old list.
        if (hls && mediaPlayer.getTrackInfo().length > 3) {
            HlsParser.getInstance().parsePlaylist(mediaPlayer.getDataSource(), new Result<HashMap<String, ResolutionInfo>>() {
                @Override
                public void callBack(HashMap<String, ResolutionInfo> res) {
                    if (!res.isEmpty()) {
                        getQualities().clear();
                        getQualities().addAll(res.values());
                    }
                }
            });
        } else {
            qualities.clear();
        }
    }

    @Override
    public void onSeekComplete(IMediaPlayer mp) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            if (listener != null) {
                listener.onSeekComplete();
            }
        } else {
            TaskScheduler.post(Dispatcher.MAIN, new Runnable() {
                @Override
                public void run() {
                    if (getListener() != null) {
                        getListener().onSeekComplete();
                    }
                }
            });
        }
    }

    @Override
    public void onVideoSizeChanged(IMediaPlayer mp, final int width, final int height, final int sarNum, final int sarDen) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            if (listener != null) {
                if (sarNum != 0 && sarDen != 0) {
                    if (sarNum > sarDen) {
                        listener.onVideoSizeChanged(width * sarNum / sarDen, height);
                    } else {
                        listener.onVideoSizeChanged(width, height * sarDen / sarNum);
                    }
                } else {
                    listener.onVideoSizeChanged(width, height);
                }
            }
        } else {
            TaskScheduler.post(Dispatcher.MAIN, new Runnable() {
                @Override
                public void run() {
                    if (getListener() != null) {
                        if (sarNum != 0 && sarDen != 0) {
                            if (sarNum > sarDen) {
                                getListener().onVideoSizeChanged(width * sarNum / sarDen, height);
                            } else {
                                getListener().onVideoSizeChanged(width, height * sarDen / sarNum);
                            }
                        } else {
                            getListener().onVideoSizeChanged(width, height);
                        }
                    }
                }
            });
        }
    }

    @Override
    public void pause() {
        try {
            if (mediaPlayer != null) {
                mediaPlayer.pause();
            }
        } catch (Throwable t) {
            Logger.error(tag, "ylplayer pause error:" + t.getMessage(), t);
            notifyError(ErrorCodes.ERROR_PAUSE, 0);
        }
    }

    @Override
    public void prepare() {
        try {
            // There is no null check. setDataSource must have run first so a player exists,
            // otherwise the exception is reported as ERROR_PREPARE.
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            Logger.error(tag, "ylplayer prepare error:" + e.getMessage(), e);
            notifyError(ErrorCodes.ERROR_PREPARE, 0);
        }
    }

    @Override
    public void release() {
        if (mediaPlayer != null) {
            mediaPlayer.setVolume(0f, 0f);
            mediaPlayer.setOnPreparedListener(null);
            mediaPlayer.setOnCompletionListener(null);
            mediaPlayer.setOnBufferingUpdateListener(null);
            mediaPlayer.setOnSeekCompleteListener(null);
            mediaPlayer.setOnErrorListener(null);
            mediaPlayer.setOnInfoListener(null);
            mediaPlayer.setOnVideoSizeChangedListener(null);
            mediaPlayer.release();
            surface = null;
            qualities.clear();
        }
    }

    @Override
    public void reset() {
        try {
            if (mediaPlayer != null) {
                mediaPlayer.setSurface(null);
                mediaPlayer.release();
            }
        } catch (Exception e) {
            Logger.error(tag, "ylplayer reset error:" + e.getMessage(), e);
        }
        qualities.clear();
        initPlayer();
    }

    @Override
    public void seekTo(long position) {
        if (mediaPlayer != null) {
            mediaPlayer.seekTo(position);
        }
    }

    @Override
    public void setDataSource(String path) {
        setDataSourceWithHeaders(path, null);
    }

    @Override
    public void setLooping(boolean looping) {
        this.looping = looping;
        try {
            if (mediaPlayer != null) {
                // Native looping is disabled for HLS because onCompletion performs the restart
                // itself.
                if (!hls) {
                    mediaPlayer.setLooping(looping);
                } else {
                    mediaPlayer.setLooping(false);
                }
            }
        } catch (Exception e) {
            Logger.error(tag, "ylplayer setLoop error:" + e.getMessage(), e);
        }
    }

    @Override
    public void setSpeed(float speed) {
        if (mediaPlayer != null) {
            mediaPlayer.setSpeed(speed);
        }
    }

    @Override
    public void setSurface(Surface surface) {
        this.surface = surface;
        try {
            if (mediaPlayer != null) {
                mediaPlayer.setSurface(surface);
            }
        } catch (Exception e) {
            Logger.error(tag, "ylplayer setSurface error:" + e.getMessage(), e);
            notifyError(ErrorCodes.ERROR_SET_SURFACE, 0);
        }
    }

    @Override
    public void setVolume(float leftVolume, float rightVolume) {
        try {
            if (mediaPlayer != null) {
                mediaPlayer.setVolume(leftVolume, rightVolume);
            }
        } catch (Exception e) {
            Logger.error(tag, "ylplayer setVolume error:" + e.getMessage(), e);
            notifyError(ErrorCodes.ERROR_SET_VOLUME, 0);
        }
    }

    @Override
    public void start() {
        try {
            if (mediaPlayer != null) {
                mediaPlayer.start();
            }
        } catch (Exception e) {
            Logger.info(tag, "ylplayer start error:" + e.getMessage());
            notifyError(ErrorCodes.ERROR_START, 0);
            e.printStackTrace();
        }
    }

    @Override
    public void stop() {
        if (mediaPlayer != null) {
            try {
                mediaPlayer.stop();
            } catch (Exception e) {
                Logger.error(tag, "ylplayer stop error:" + e.getMessage(), e);
                notifyError(ErrorCodes.ERROR_STOP, 0);
            }
        }
    }

    @Override
    public void setDataSourceWithHeaders(String path, Map<String, String> headers) {
        try {
            if (mediaPlayer != null) {
                reset();
            } else {
                initPlayer();
            }
            // Any path containing ".m3u8", including in a query string, is treated as HLS.
            this.hls = path.contains(".m3u8");
            setLooping(looping);
            if (hls) {
                // Raises the probesize for HLS to 1024 * 200 = 204800, over the 1024 * 4 = 4096
                // set in configureOptions.
                mediaPlayer.setOption(1, "probesize", 1024 * 200);

            }
            mediaPlayer.setDataSource(path, headers);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setListener(PlayerCallback callback) {
        this.listener = callback;
    }

    @Override
    public void switchQuality(int width, int height) {
        if (qualities.size() < 1) return;
        YlMediaPlayer player = new YlMediaPlayer();
        if (!hls) {
            player.setLooping(looping);
        } else {
            player.setLooping(false);
        }
        // The current position is passed as seek-at-start so the new stream resumes roughly where
        // the old one was.
        long seek = mediaPlayer.getCurrentPosition();
        // These options largely repeat configureOptions, but with the larger probesize, accurate
        // seek off and no start-on-prepared setting, because the prepared callback below starts
        // playback itself.
        player.setOption(4, "mediacodec", 1);
        player.setOption(4, "mediacodec-auto-rotate", 0);
        player.setOption(4, "mediacodec-handle-resolution-change", 1);
        player.setOption(4, "opensles", 0);
        player.setOption(4, "overlay-format", 842225234);
        player.setOption(4, "framedrop", 3);
        player.setOption(1, "probesize", 1024 * 200);
        player.setOption(1, "http-detect-range-support", 0);
        player.setOption(2, "skip_loop_filter", 0);
        player.setOption(4, "max-buffer-size", 1024 * 512);
        player.setOption(4, "seek-at-start", seek);
        player.setOption(4, "enable-accurate-seek", 0);
        player.setOption(1, "analyzemaxduration", 100L);
        player.setOption(1, "analyzeduration", 1);
        player.setOption(4, "packet-buffering", 0);
        player.setOption(1, "reconnect", 0);
        player.setOption(1, "flush_packets", 1);
        player.setOption(4, "soundtouch", 1);
        String uri = null;
        // Every entry is checked, so if several share the same size the last matching URL wins.
        for (ResolutionInfo info : qualities) {
            if (info.getWidth() == width && info.getHeight() == height) {

                uri = info.getUrl();
            }
        }
        // With no matching variant the unused player is released and playback is left untouched.
        if (TextUtils.isEmpty(uri)) {
            player.release();
            return;
        }
        try {
            player.setDataSource(uri);
            final YlMediaPlayer current = mediaPlayer;
            // Recorded so the error handler can resume the old player only if it was playing
            // before the switch.
            final boolean wasPlaying = current.isPlaying();
            mediaPlayer.pause();
            player.prepareAsync();
            player.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(IMediaPlayer mp, int what, int extra) {
                    player.release();
                    // The old player is resumed only when it is still the active one, since a
                    // reset or another switch may have replaced it meanwhile.
                    if (wasPlaying && getMediaPlayer() == current) {
                        current.start();
                    }
                    return true;
                }
            });
            // Size changes from the new player are relayed at once so the view can adapt before
            // the swap completes.
            player.setOnVideoSizeChangedListener(YlPlayerAdapter.this);
            player.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(IMediaPlayer mp) {
                    // An empty list means a reset or release ran while this player was preparing,
                    // so the switch is abandoned.
                    if (getQualities().isEmpty()) {
                        player.release();
                        return;
                    }
                    // The old player is stopped, detached from the surface and released before the
                    // new one takes its place, then the new one gets the surface and this
                    // adapter's listeners.
                    getMediaPlayer().stop();
                    getMediaPlayer().setSurface(null);
                    getMediaPlayer().release();
                    setMediaPlayer(player);
                    getMediaPlayer().setSurface(getSurface());
                    getMediaPlayer().start();
                    getMediaPlayer().setAudioStreamType(AudioManager.STREAM_MUSIC);
                    getMediaPlayer().setOnPreparedListener(YlPlayerAdapter.this);
                    getMediaPlayer().setOnCompletionListener(YlPlayerAdapter.this);
                    getMediaPlayer().setOnBufferingUpdateListener(YlPlayerAdapter.this);
                    getMediaPlayer().setScreenOnWhilePlaying(true);
                    getMediaPlayer().setOnSeekCompleteListener(YlPlayerAdapter.this);
                    getMediaPlayer().setOnErrorListener(YlPlayerAdapter.this);
                    getMediaPlayer().setOnInfoListener(YlPlayerAdapter.this);
                }
            });

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds and configures a new native player; looping is applied before options and the surface
     * is attached only if one was set earlier.
     */
    public void initPlayer() {
        mediaPlayer = new YlMediaPlayer();
        setLooping(looping);
        configureOptions();
        if (surface != null) {
            mediaPlayer.setSurface(surface);
        }
    }

    @Override
    public ArrayList<int[]> getVideoSizes() {
        ArrayList<int[]> sizes = new ArrayList<>();
        if (mediaPlayer != null) {
            YlTrackInfo[] trackInfos = mediaPlayer.getTrackInfo();
            Field fields = null;
            try {
                fields = YlTrackInfo.class.getDeclaredField("mStreamMeta");
                fields.setAccessible(true);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // If the field cannot be found, an empty list is returned rather than failing.
            if (fields != null) {
                for (YlTrackInfo trackInfo : trackInfos) {
                    try {
                        YlMediaMeta.IjkStreamMeta metas = (YlMediaMeta.IjkStreamMeta) fields.get(trackInfo);
                        // track type 1 is video
                        if (trackInfo.getTrackType() == 1) {
                            sizes.add(new int[]{metas.mWidth, metas.mHeight});
                        }
                    } catch (Exception e) {
                    }
                }
            }
        }
        Collections.sort(sizes, new Comparator<int[]>() {
            @Override
            public int compare(int[] o1, int[] o2) {
                // Subtraction is safe here because widths are small non-negative values, so it
                // cannot overflow.
                return o2[0] - o1[0];
            }
        });
        return sizes;
    }

    /**
     * Registers this adapter for every callback and applies the playback options; it must run on
     * each new player before setDataSource, as initPlayer does.
     */
    public void configureOptions() {
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnBufferingUpdateListener(this);
        mediaPlayer.setScreenOnWhilePlaying(true);
        mediaPlayer.setOnSeekCompleteListener(this);
        mediaPlayer.setOnErrorListener(this);
        mediaPlayer.setOnInfoListener(this);
        mediaPlayer.setOnVideoSizeChangedListener(this);

        mediaPlayer.setOption(4, "mediacodec", 1);
        mediaPlayer.setOption(4, "mediacodec-auto-rotate", 0);
        mediaPlayer.setOption(4, "mediacodec-handle-resolution-change", 1);
        mediaPlayer.setOption(4, "opensles", 0);
        mediaPlayer.setOption(4, "overlay-format", 842225234);
        mediaPlayer.setOption(4, "framedrop", 3);
        mediaPlayer.setOption(4, "start-on-prepared", 0);
        mediaPlayer.setOption(1, "http-detect-range-support", 0);
        mediaPlayer.setOption(2, "skip_loop_filter", 0);
        // 1024 * 512 = 524288.
        mediaPlayer.setOption(4, "max-buffer-size", 1024 * 512);
        mediaPlayer.setOption(4, "enable-accurate-seek", YLPlayerConfig.getInstance().isAccurateSeek() ? 1 : 0);  //对seekto,使用精准模式(速度会慢)
        mediaPlayer.setOption(1, "analyzemaxduration", 100L);
        mediaPlayer.setOption(1, "analyzeduration", 1);
        // The base probesize of 4096; setDataSourceWithHeaders raises it for HLS sources
        // afterwards.
        mediaPlayer.setOption(1, "probesize", 1024 * 4);
        mediaPlayer.setOption(4, "packet-buffering", 0);

        mediaPlayer.setOption(1, "reconnect", 0);//重连
        mediaPlayer.setOption(1, "flush_packets", 1);
        mediaPlayer.setOption(4, "soundtouch", 1);
        mediaPlayer.setOption(1, "fflags", "fastseek");//提高seek速度
    }

    /**
     * Reports the error through the same relay as native errors and then resets, so after any
     * reported failure the adapter holds a fresh player that needs a new data source; nothing
     * happens if no player exists.
     */
    public void notifyError(int what, int extra) {
        if (mediaPlayer != null) {
            onError(mediaPlayer, what, extra);
            reset();
        }
    }

    /**
     * These accessors let the anonymous callbacks read the current field values at run time
     * instead of values captured when they were created.
     */
    private ArrayList<ResolutionInfo> getQualities() {
        return qualities;
    }

    private YlMediaPlayer getMediaPlayer() {
        return mediaPlayer;
    }

    private YlMediaPlayer setMediaPlayer(YlMediaPlayer player) {
        this.mediaPlayer = player;
        return mediaPlayer;
    }

    private Surface getSurface() {
        return surface;
    }

    private PlayerCallback getListener() {
        return listener;
    }
}
