/*
 * Wraps Android's MediaPlayer behind MediaPlayerApi, with this object registered for each platform
 * event it implements and forwarding them to one PlayerCallback on the main thread, either
 * directly or by posting through TaskScheduler. setDataSourceWithHeaders creates the platform
 * player when none exists, or resets the existing one, then attaches the source. For URLs
 * containing ".m3u8" the playlist is parsed asynchronously into trackInfos, which switchResolution
 * uses to prepare a second player off to the side and swap it in at the saved position. Surface
 * and looping are kept in fields so a newly created or swapped-in player receives them again.
 */
package app.player;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Surface;

import com.lrz.coroutine.Dispatcher;
import com.evveza.common.Result;
import com.zenvorio.common.Util;

import java.io.IOException;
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

public class MediaPlayerImpl implements MediaPlayerApi, MediaPlayer.OnPreparedListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnBufferingUpdateListener,
        MediaPlayer.OnSeekCompleteListener, MediaPlayer.OnErrorListener,
        MediaPlayer.OnInfoListener, MediaPlayer.OnVideoSizeChangedListener {
    /**
     * Replaced by switchResolution and set to null by release, so a reference held outside this
     * class can point at a released player.
     */
    public MediaPlayer mediaPlayer;
    private PlayerCallback callback;
    /**
     * Stored even when no player exists, so createPlayer and the resolution swap can attach the
     * same output later; release clears it.
     */
    private Surface surface;
    private final String logTag = "YL_PLAYER_MP";
    /**
     * Set in setDataSourceWithHeaders whenever the URL string contains ".m3u8" anywhere, including
     * inside a query.
     */
    private boolean isHls = false;
    /**
     * Variants parsed from the HLS playlist; empty for non-HLS sources and until the asynchronous
     * parse returns. reset and release clear it, and the swap listeners treat an empty list as a
     * sign that the source changed.
     */
    private ArrayList<ResolutionInfo> trackInfos = new ArrayList<>();
    /**
     * Compared in the playlist callback so a late parse result for an earlier URL is dropped; also
     * the target of switchResolution when width is 0.
     */
    private String currentUrl = null;
    /**
     * Applied to each newly created or swapped-in player, so setLooping called before any player
     * exists is not lost.
     */
    private boolean looping = false;

    /**
     * Must run right after a new player is constructed, because the stream type only takes effect
     * before the player is prepared.
     */
    private void initListeners() {
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnBufferingUpdateListener(this);
        mediaPlayer.setScreenOnWhilePlaying(true);
        mediaPlayer.setOnSeekCompleteListener(this);
        mediaPlayer.setOnErrorListener(this);
        mediaPlayer.setOnInfoListener(this);
        mediaPlayer.setOnVideoSizeChangedListener(this);
    }

    /**
     * Returns 0 both when no player exists and when the platform throws in an invalid state, so
     * callers cannot tell the start of playback from an unavailable position.
     */
    @Override
    public long getCurrentPosition() {
        try {
            if (mediaPlayer != null) {
                return mediaPlayer.getCurrentPosition();
            }
        } catch (Exception e) {
            Logger.info(logTag, "player getCurrent error:" + e.getMessage(), e);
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
            Logger.info(logTag, "player getDuration error:" + e.getMessage(), e);
        }
        return 0;
    }

    /**
     * Index 0 holds the width and index 1 the height; without a player both stay 0.
     */
    @Override
    public int[] getVideoSize() {
        int[] size = new int[2];
        if (mediaPlayer != null) {
            size[0] = mediaPlayer.getVideoWidth();
            size[1] = mediaPlayer.getVideoHeight();
        }
        return size;
    }

    /**
     * Reads the platform player rather than the looping field, so it returns false before a player
     * exists even after setLooping(true).
     */
    @Override
    public boolean isLoop() {
        boolean isLoop = false;
        if (mediaPlayer != null) {
            try {
                isLoop = mediaPlayer.isLooping();
            } catch (Exception e) {
                Logger.info(logTag, "player isLoop error:" + e.getMessage(), e);
            }
        }
        return isLoop;
    }

    /**
     * Any exception yields false silently; release relies on this to skip stop on a player in an
     * error state.
     */
    @Override
    public boolean isPlaying() {
        boolean isPlaying = false;
        try {
            if (mediaPlayer != null) {
                isPlaying = mediaPlayer.isPlaying();
            }
        } catch (Exception e) {
        }
        return isPlaying;
    }

    /**
     * Each event handler follows this pattern: call the callback directly on the main thread,
     * otherwise post a Runnable to Dispatcher.MAIN. The callback field is read again inside the
     * Runnable, so a callback replaced or cleared before the post runs is the one used.
     */
    @Override
    public void onBufferingUpdate(MediaPlayer mediaPlayer, int progress) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            if (callback != null) {
                callback.onBufferingUpdate(progress);
            }
        } else {
            TaskScheduler.post(Dispatcher.MAIN, new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onBufferingUpdate(progress);
                    }
                }
            });
        }

    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            if (callback != null) {
                callback.onComplete();
            }
        } else {
            TaskScheduler.post(Dispatcher.MAIN, new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onComplete();
                    }
                }
            });
        }
    }

    /**
     * Returns true in every path, which tells the platform the error was handled so it does not
     * also fire onCompletion.
     */
    @Override
    public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        // The (-38, 0) error pair is swallowed without notifying the callback
        if (what == -38 && extra == 0) {
            return true;
        }
        // notifyError also calls this method with ErrorCodes values, so local and platform codes
        // reach the callback the same way, always with an empty message.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            if (callback != null) {
                callback.onError(what, extra, "");
            }
        } else {
            TaskScheduler.post(Dispatcher.MAIN, new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onError(what, extra, "");
                    }
                }
            });
        }
        return true;
    }

    @Override
    public boolean onInfo(MediaPlayer mediaPlayer, int what, int extra) {
        // An extra of -1004 is reported to the callback as an I/O error
        if (Looper.myLooper() == Looper.getMainLooper()) {
            if (extra == -1004) {
                if (callback != null) {
                    callback.onError(what, extra, "io error");
                }
            } else if (callback != null) {
                callback.onInfo(what, extra);
            }
        } else {
            TaskScheduler.post(Dispatcher.MAIN, new Runnable() {
                @Override
                public void run() {
                    if (extra == -1004) {
                        if (callback != null) {
                            callback.onError(what, extra, "io error");
                        }
                    } else if (callback != null) {
                        callback.onInfo(what, extra);
                    }

                }
            });
        }

        // Returning false reports the info event to the platform as not handled.
        return false;
    }

    /**
     * Fired after prepare's prepareAsync; a switchResolution candidate reports preparation to its
     * own listener instead and is pointed here only once it has been swapped in.
     */
    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            if (callback != null) {
                callback.onPrepared();
            }
        } else {
            TaskScheduler.post(Dispatcher.MAIN, new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onPrepared();
                    }
                }
            });
        }

    }

    @Override
    public void onSeekComplete(MediaPlayer mediaPlayer) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            if (callback != null) {
                callback.onSeekComplete();
            }
        } else {
            TaskScheduler.post(Dispatcher.MAIN, new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onSeekComplete();
                    }
                }
            });
        }
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mediaPlayer, int width, int height) {

        if (Looper.myLooper() == Looper.getMainLooper()) {
            if (callback != null) {
                callback.onVideoSizeChanged(width, height);
            }
        } else {
            TaskScheduler.post(Dispatcher.MAIN, new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onVideoSizeChanged(width, height);
                    }
                }
            });
        }
    }

    /**
     * Catches Throwable, not only Exception; on failure notifyError reports ERROR_PAUSE and then
     * resets the player, dropping its source.
     */
    @Override
    public void pause() {
        try {
            if (mediaPlayer != null) {
                mediaPlayer.pause();
            }
        } catch (Throwable e) {
            Logger.info(logTag, "player pause error:" + e.getMessage(), e);
            notifyError(ErrorCodes.ERROR_PAUSE, 0);
        }
    }

    /**
     * Has no null check: without a player the NullPointerException is caught, but notifyError does
     * nothing without a player, so the failure is only logged.
     */
    @Override
    public void prepare() {
        try {
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            Logger.info(logTag, "player prepare error:" + e.getMessage(), e);
            notifyError(ErrorCodes.ERROR_PREPARE, 0);
        }
    }

    /**
     * Listeners are detached first so the released player no longer calls back into this object.
     * looping and the callback survive, so a later setDataSource builds a fresh player with the
     * same looping flag but no surface.
     */
    @Override
    public void release() {
        if (mediaPlayer != null) {
            if (isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.setOnPreparedListener(null);
            mediaPlayer.setOnCompletionListener(null);
            mediaPlayer.setOnBufferingUpdateListener(null);
            mediaPlayer.setOnSeekCompleteListener(null);
            mediaPlayer.setOnErrorListener(null);
            mediaPlayer.setOnInfoListener(null);
            mediaPlayer.setOnVideoSizeChangedListener(null);
            mediaPlayer.release();
            mediaPlayer = null;
            surface = null;
            currentUrl = null;
            trackInfos.clear();
        }

    }

    /**
     * Keeps the player object, its listeners and the surface; the platform returns it to idle, so
     * a new data source is needed before prepare.
     */
    @Override
    public void reset() {
        if (mediaPlayer != null) {
            mediaPlayer.reset();
            trackInfos.clear();
            currentUrl = null;
        }
    }

    /**
     * Unlike the other controls, an illegal-state failure here is only printed and never reaches
     * the callback.
     */
    @Override
    public void seekTo(long time) {
        try {
            mediaPlayer.seekTo((int) time);
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setDataSource(String uri) {
        setDataSourceWithHeaders(uri, null);
    }

    @Override
    public void setLooping(boolean isLoop) {
        looping = isLoop;
        try {
            if (mediaPlayer != null) {
                mediaPlayer.setLooping(isLoop);
            }
        } catch (Exception e) {
            Logger.info(logTag, "player setLoop error:" + e.getMessage(), e);
        }
    }

    /**
     * Does nothing below API 23 (M), where PlaybackParams is unavailable; exceptions from the
     * platform are not caught here.
     */
    @Override
    public void setSpeed(float speed) {
        if (mediaPlayer != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mediaPlayer.setPlaybackParams(new PlaybackParams().setSpeed(speed));
        }
    }

    /**
     * On failure notifyError reports ERROR_SET_SURFACE and resets the player, but the stored
     * surface is kept for the next player.
     */
    @Override
    public void setSurface(Surface surface) {
        this.surface = surface;
        try {
            if (mediaPlayer != null) {
                mediaPlayer.setSurface(surface);
            }
        } catch (Exception e) {
            Logger.info(logTag, "player setSurface error:" + e.getMessage(), e);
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
            Logger.info(logTag, "player setVolume error:" + e.getMessage(), e);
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
            Logger.info(logTag, "player start error:" + e.getMessage(), e);
            notifyError(ErrorCodes.ERROR_START, 0);
        }
    }

    @Override
    public void stop() {
        if (mediaPlayer != null) {
            try {
                mediaPlayer.stop();
            } catch (Exception e) {
                Logger.info(logTag, "player stop error:" + e.getMessage(), e);
                notifyError(ErrorCodes.ERROR_STOP, 0);
            }
        }
    }

    /**
     * Any failure, including a malformed or null URI, is only printed and the callback is not
     * notified.
     */
    @Override
    public void setDataSourceWithHeaders(String uri, Map<String, String> headers) {
        currentUrl = uri;
        try {
            if (mediaPlayer != null) {
                reset();
                // reset clears currentUrl, so it must be restored here before the playlist
                // callback compares against it.
                currentUrl = uri;
            } else {
                createPlayer();
            }
            Uri videoUri = Uri.parse(uri);
            // For example "a/index.m3u8?token=1" counts as HLS, while a playlist served without
            // that suffix does not.
            isHls = uri.contains(".m3u8");
            // A caller-supplied map is modified in place by the Range entry below; only a null map
            // is replaced by a fresh one.
            if (headers == null) {
                headers = new HashMap<>();
            }
            // bytes=0- asks the server for the whole resource starting at offset 0.
            headers.put("Range", "bytes=0-");
            mediaPlayer.setDataSource(Util.getApp(), videoUri, headers);
            if (isHls) {
                // The result arrives later; it is kept only when non-empty and the source is still
                // the same URL, so an empty result leaves trackInfos as it was.
                HlsParser.getInstance().parsePlaylist(uri, new Result<HashMap<String, ResolutionInfo>>() {
                    @Override
                    public void callBack(HashMap<String, ResolutionInfo> data) {
                        if (!data.isEmpty() && uri.equals(currentUrl)) {
                            trackInfos.clear();
                            trackInfos.addAll(data.values());
                        }
                    }
                });
            } else {
                // Clears variants left from an earlier HLS source when the player was newly
                // created rather than reset.
                trackInfos.clear();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setCallback(PlayerCallback callback) {
        this.callback = callback;
    }

    /**
     * Replaces mediaPlayer without releasing a previous one; setDataSourceWithHeaders calls it
     * only when mediaPlayer is null.
     */
    public void createPlayer() {
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setLooping(looping);
        initListeners();
        if (surface != null) {
            mediaPlayer.setSurface(surface);
        }
    }

    /**
     * Returns early when no variants are known, even for width 0. Width 0 selects currentUrl; any
     * other size must match an entry exactly, otherwise nothing changes. The old player keeps its
     * state until the candidate is prepared.
     */
    @Override
    public void switchResolution(int width, int height) {
        if (trackInfos.size() < 1) {
            return;
        }
        MediaPlayer mPlayer = new MediaPlayer();
        int position = mediaPlayer.getCurrentPosition();
        String url = null;
        // With several entries of the same size the last one wins: two 1280x720 entries leave url
        // set to the second.
        for (ResolutionInfo info : trackInfos) {
            if (info.getWidth() == width && info.getHeight() == height) {
                url = info.getUrl();
            }
        }
        if (width == 0) {
            url = currentUrl;
        }
        if (TextUtils.isEmpty(url)) {
            return;
        }
        try {
            mPlayer.setDataSource(url);
            // Sampled before the pause below so the error listener knows whether to resume the old
            // player.
            final boolean wasPlaying = mediaPlayer.isPlaying();
            mediaPlayer.pause();
            mPlayer.prepareAsync();
            // A failed candidate releases itself and playback resumes on the original player.
            mPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    mp.release();
                    // An empty trackInfos means reset or release ran meanwhile, so the old player
                    // is not restarted.
                    if (wasPlaying && !trackInfos.isEmpty()) {
                        start();
                    }
                    return true;
                }
            });
            // Size changes from the candidate reach the callback through this object while it
            // prepares.
            mPlayer.setOnVideoSizeChangedListener(this);
            mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    // Reset or release ran while the candidate was preparing, so it is discarded
                    // and the current player is left alone.
                    if (trackInfos.isEmpty()) {
                        mp.release();
                        return;
                    }
                    // The old player gives up the surface before release so the candidate can take
                    // the same output.
                    mediaPlayer.stop();
                    mediaPlayer.setSurface(null);
                    mediaPlayer.release();
                    mediaPlayer = mp;
                    mediaPlayer.setSurface(surface);
                    mediaPlayer.setLooping(looping);
                    // position was sampled when the switch began, so playback resumes from there,
                    // and start runs even if the old player was paused before the switch.
                    mediaPlayer.seekTo(position);
                    mediaPlayer.start();
                    // Listeners are attached one by one here instead of through initListeners; the
                    // video-size listener was already set on the candidate.
                    mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                    mediaPlayer.setOnPreparedListener(MediaPlayerImpl.this);
                    mediaPlayer.setOnCompletionListener(MediaPlayerImpl.this);
                    mediaPlayer.setOnBufferingUpdateListener(MediaPlayerImpl.this);
                    mediaPlayer.setScreenOnWhilePlaying(true);
                    mediaPlayer.setOnSeekCompleteListener(MediaPlayerImpl.this);
                    mediaPlayer.setOnErrorListener(MediaPlayerImpl.this);
                    mediaPlayer.setOnInfoListener(MediaPlayerImpl.this);
                }
            });

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Goes through onError, so the (-38, 0) filter and main-thread delivery apply, then resets,
     * which clears the source, currentUrl and trackInfos. Without a player nothing is reported.
     */
    public void notifyError(int what, int extra) {
        if (mediaPlayer != null) {
            onError(mediaPlayer, what, extra);
            reset();
        }
    }

    /**
     * Sorted by width, widest first: widths 640, 1920, 1280 come out as 1920, 1280, 640. Height is
     * not compared, and the starting order follows the values of the parsed map.
     */
    @Override
    public ArrayList<int[]> getVideoSizes() {
        ArrayList<int[]> list = new ArrayList<>();
        for (ResolutionInfo info : trackInfos) {
            list.add(new int[]{info.getWidth(), info.getHeight()});
        }
        Collections.sort(list, new Comparator<int[]>() {
            @Override
            public int compare(int[] util1, int[] util2) {
                return util2[0] - util1[0];
            }
        });
        return list;
    }
}
