/*
 * Adapts ExoPlayer to MediaPlayerApi and turns its Player.Listener events into PlayerCallback
 * calls. The expected order is setDataSource, which builds or rebuilds the player and attaches the
 * media, then prepare, then start once onPrepared arrives. The fields preparing and
 * firstFrameRendered track that sequence, while looping and surface outlive each rebuild because
 * initPlayer reapplies them. When an operation throws, notifyError reports a code from ErrorCodes
 * and resets, which replaces the player and discards its media. Track-level resolution listing and
 * switching go through the shared DefaultTrackSelector.
 */
package app.player;

import android.view.Surface;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.source.TrackGroup;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultDataSource;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.zenvorio.common.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.error.ErrorCodes;
import coroutine.task.Logger;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.text.Cue;
import com.google.android.exoplayer2.trackselection.MappingTrackSelector;
import com.google.android.exoplayer2.video.VideoSize;

public class ExoPlayerWrapper implements MediaPlayerApi, Player.Listener {
    private final String LOG_TAG = "YL_PLAYER_MP";

    private PlayerCallback listener;
    private ExoPlayer player;
    /**
     * The surface is kept so that initPlayer can attach it again to every player built after a
     * reset.
     */
    private Surface surface;
    /**
     * Created once and reused across rebuilds; release sets it to null so the next initPlayer
     * creates a new one.
     */
    public DefaultTrackSelector trackSelector;
    /**
     * True from prepare() until the first ready state. It limits onPrepared to one call and holds
     * back the first-frame info event.
     */
    private boolean preparing = false;
    private boolean seeking = false;
    /**
     * Remembered so that a rebuilt player gets the same repeat mode.
     */
    private boolean looping = false;
    /**
     * Set when a frame is drawn; start() consumes it to send the first-frame info event once.
     */
    public boolean firstFrameRendered = false;

    public ExoPlayerWrapper() {
    }

    @Override
    public void setDataSource(String url) {
        // With null headers, the only request header sent is the Range header added in
        // setDataSourceWithHeaders.
        setDataSourceWithHeaders(url, null);
    }

    @Override
    public void onIsLoadingChanged(boolean isLoading) {

    }

    @Override
    public void onPlaybackStateChanged(int playbackState) {
        // The ready state recurs after every buffering or seek, so only the first one after
        // prepare() produces onPrepared. Buffering reports a fixed value of 99, not a measured
        // percentage.
        switch (playbackState) {
            case 3: // ready
                if (preparing) {
                    preparing = false;
                    if (listener != null) {
                        listener.onPrepared();
                    }
                }
                break;
            case 4: // ended
                if (listener != null) {
                    listener.onComplete();
                }
                break;
            case 2: // buffering
                if (listener != null) {
                    listener.onBufferingUpdate(99);
                }
                break;

        }
    }

    @Override
    public void onPlayerError(PlaybackException playbackError) {
        // The cast relies on ExoPlayer delivering an ExoPlaybackException here; its type field
        // fills both the what and the extra arguments.
        ExoPlaybackException error = (ExoPlaybackException) playbackError;
        if (listener != null) {
            listener.onError(error.type, error.type, error.getMessage());
        }
    }

    @Override
    public void onRenderedFirstFrame() {
        firstFrameRendered = true;
        if (listener != null) {
            // A frame drawn while preparing does not send info code 3 now; the flag stays true so
            // start() sends it later.
            if (!preparing) {
                listener.onInfo(3, 0);
            }
        }
    }

    @Override
    public void onPositionDiscontinuity(Player.PositionInfo oldPosition, Player.PositionInfo newPosition, int reason) {
        // reason 1: discontinuity caused by a seek
        if (1 == reason) {
            if (listener != null) {
                listener.onSeekComplete();
            }
        }
    }

    @Override
    public void onVideoSizeChanged(VideoSize videoSize) {
        if (listener != null) {
            listener.onVideoSizeChanged(videoSize.width, videoSize.height);
        }
    }

    @Override
    public void onMetadata(Metadata metadata) {

    }

    @Override
    public void onCues(List<Cue> cues) {

    }

    @Override
    public void setLooping(boolean isLooping) {
        // The value is stored before the player check, so a later initPlayer applies it even if no
        // player exists yet.
        looping = isLooping;
        try {
            if (player != null) {
                player.setRepeatMode(isLooping ? 2 : 0);
            }
        } catch (Exception e) {
            Logger.info(LOG_TAG, "exo setLoop error:" + e.getMessage(), e);
        }
    }

    @Override
    public void setVolume(float leftVolume, float rightVolume) {
        try {
            if (player != null) {
                // ExoPlayer takes a single volume, so leftVolume sets the level for both channels.
                player.setVolume(leftVolume);
            }
        } catch (Exception e) {
            Logger.info(LOG_TAG, "exo setVolume error:" + e.getMessage(), e);
            notifyError(ErrorCodes.ERROR_SET_VOLUME, 0);
        }
    }

    @Override
    public void start() {
        try {
            if (player != null) {
                // The deferred first-frame event is sent here, and the flag is cleared so it fires
                // once; the flag is cleared only when a listener is set.
                if (firstFrameRendered) {
                    if (listener != null) {
                        listener.onInfo(3, 0);
                        firstFrameRendered = false;
                    }
                }

                // Starting within 200 ms of the end replays from the beginning, e.g. duration
                // 10000 and position 9900 leave 100, so playback seeks to 0 first.
                if (player.getDuration() - player.getCurrentPosition() < 200) {
                    player.seekTo(0);
                }
                player.play();
            }
        } catch (Exception e) {
            Logger.info(LOG_TAG, "exo start error:" + e.getMessage(), e);
            notifyError(ErrorCodes.ERROR_START, 0);
        }
    }

    @Override
    public void pause() {
        try {
            if (player != null) {
                player.pause();
            }
        } catch (Throwable e) {
            Logger.info(LOG_TAG, "exo pause error:" + e.getMessage(), e);
            notifyError(ErrorCodes.ERROR_PAUSE, 0);
        }
    }

    @Override
    public void prepare() {
        try {
            // Both flags must be set before player.prepare() so the coming ready state is
            // recognised as the end of preparation. Without an earlier setDataSource, player is
            // null; the exception is caught, and notifyError then does nothing because it checks
            // player.
            firstFrameRendered = false;
            preparing = true;
            player.prepare();
        } catch (Exception e) {
            Logger.info(LOG_TAG, "exo prepare error:" + e.getMessage(), e);
            notifyError(ErrorCodes.ERROR_PREPARE, 0);
        }
    }

    @Override
    public long getCurrentPosition() {
        try {
            if (player != null) {
                return player.getCurrentPosition();
            }
        } catch (Exception e) {
            Logger.info(LOG_TAG, "exo getCurrent error:" + e.getMessage(), e);
        }

        // Returns 0 when there is no player or the query throws; getDuration does the same.
        return 0;
    }

    @Override
    public long getDuration() {
        try {
            if (player != null) {
                return player.getDuration();
            }
        } catch (Exception e) {
            Logger.info(LOG_TAG, "exo getDuration error:" + e.getMessage(), e);
        }

        return 0;
    }

    @Override
    public void release() {
        if (player != null) {
            // The player is muted and its listener removed before release, so no audio or
            // callbacks follow. Clearing trackSelector makes the next initPlayer start with a new
            // selector.
            player.setVolume(0);
            player.removeListener(this);

            player.release();
            surface = null;

            trackSelector = null;
        }
    }

    @Override
    public void reset() {
        // Clears both flags and releases the old player, then initPlayer builds an idle
        // replacement with looping and surface reapplied but no media source, so setDataSource
        // must follow before prepare.
        preparing = false;
        firstFrameRendered = false;
        try{
            if (player != null) {
                player.clearVideoSurface();
                player.release();
            }
        } catch (Exception e) {
            Logger.info(LOG_TAG, "exo reset error:" + e.getMessage(), e);
        }

        initPlayer();
    }

    @Override
    public void seekTo(long msec) {
        if (player != null) {
            seeking = true;
            player.seekTo(msec);
        }
    }

    @Override
    public void setSpeed(float speed) {
        if (player != null) {
            // Only the speed changes; pitch stays at 1.0.
            player.setPlaybackParameters(new PlaybackParameters(speed, 1.0f));
        }
    }

    @Override
    public void setSurface(Surface surface) {
        // Stored even without a player, so initPlayer attaches it once one is built.
        this.surface = surface;
        try {
            if (player != null) {
                player.setVideoSurface(surface);
            }
        } catch (Exception e) {
            Logger.info(LOG_TAG, "exo setSurface error:" + e.getMessage(), e);
            notifyError(ErrorCodes.ERROR_SET_SURFACE, 0);
        }
    }

    @Override
    public void setDataSourceWithHeaders(String url, Map<String, String> headers) {
        try{
            // An existing player is rebuilt through reset, and a missing one is created, so this
            // always works on a fresh player.
            if (null != player) {
                reset();
            } else {
                initPlayer();
            }
            if (headers == null) {
                headers = new HashMap();
            }
            // The Range header is put into the caller's own map when one is given.
            headers.put("Range", "bytes=0-");

            // The headers go both to DRM license requests and, as default properties, to every
            // HTTP request. DefaultDataSource also serves non-HTTP URIs, using the HTTP factory
            // only for network schemes. Failures are only printed, and the listener is not called.
            MediaItem mediaItem = new MediaItem.Builder().setUri(url).setDrmLicenseRequestHeaders(headers).build();
            DefaultHttpDataSource.Factory httpFactory = new DefaultHttpDataSource.Factory().setDefaultRequestProperties(headers);
            player.setMediaSource(new DefaultMediaSourceFactory(new DefaultDataSource.Factory(Util.getApp(), httpFactory)).createMediaSource(mediaItem));
        }catch (Exception ignored) {
            ignored.printStackTrace();
        }

    }

    @Override
    public void setListener(PlayerCallback listener) {
        this.listener = listener;
    }

    @Override
    public boolean isLoop() {
        if (player != null) {
            try{
                // repeat mode 2: repeat all
                return 2 == player.getRepeatMode();
            } catch (Exception e) {
                Logger.info(LOG_TAG, "exo isLoop error:" + e.getMessage(), e);
                e.printStackTrace();
            }
        }
        return false;
    }

    @Override
    public boolean isPlaying() {
        if (player != null)
            return player.isPlaying();
        return false;
    }

    @Override
    public void stop() {
        if (player != null) {
            try {
                player.stop();
            } catch (Exception e) {
                Logger.info(LOG_TAG, "exo stop error:" + e.getMessage(), e);
                notifyError(ErrorCodes.ERROR_STOP, 0);
            }
        }
    }

    @Override
    public int[] getVideoSize() {
        if (player != null) {
            return new int[]{player.getVideoSize().width, player.getVideoSize().height};
        }

        return new int[]{};
    }

    @Override
    public void setResolution(int with, int height) {																		//切换分辨率

        DefaultTrackSelector.Parameters currentParameters = trackSelector.getParameters();
        DefaultTrackSelector.Parameters.Builder parametersBuilder = currentParameters.buildUpon();

        // When either dimension is negative, the current parameters are written back unchanged.
        // Otherwise, overrides are cleared on each renderer up to and including the first video
        // renderer, and the first track group of that renderer is searched for an exact size
        // match. Example: tracks 1920x1080 and 1280x720 with (1280, 720) select index 1. With no
        // match, no override is set and the selector chooses tracks itself.
        if (with >= 0 && height >= 0) {
            MappingTrackSelector.MappedTrackInfo mappedTrackInfo = trackSelector.getCurrentMappedTrackInfo();
            if (mappedTrackInfo != null) {
                for (int rendererIndex = 0; rendererIndex < mappedTrackInfo.getRendererCount(); ++rendererIndex) {
                    parametersBuilder.clearSelectionOverrides(rendererIndex);
                    TrackGroupArray trackGroups = mappedTrackInfo.getTrackGroups(rendererIndex);

                    // Make sure this is a video renderer
                    if (mappedTrackInfo.getRendererType(rendererIndex) == 2) {
                        TrackGroup trackGroup = trackGroups.length > 0 ? trackGroups.get(0) : null;
                        if (trackGroup != null && trackGroup.length > 0) {
                            for (int index = 0; index < trackGroup.length; ++index) {
                                if (trackGroup.getFormat(index).width == with &&
                                        trackGroup.getFormat(index).height == height) {
                                    parametersBuilder.setSelectionOverride(rendererIndex, trackGroups,
                                            new DefaultTrackSelector.SelectionOverride(rendererIndex, index));
                                    break;
                                }
                            }
                        }
                        // Only the first video renderer is handled
                        break;
                    }
                }
            }
        }
        trackSelector.setParameters(parametersBuilder);
    }

    @Override
    public ArrayList<int[]> getResolutions() {
        // Lists every format in the first track group of the first video renderer, in group order.
        // Until tracks are mapped after prepare, the list is empty.
        ArrayList<int[]> resolutions = new ArrayList<>();

        MappingTrackSelector.MappedTrackInfo mappedTrackInfo = trackSelector.getCurrentMappedTrackInfo();
        if (mappedTrackInfo != null) {
            for (int rendererIndex = 0; rendererIndex < mappedTrackInfo.getRendererCount(); ++rendererIndex) {
                TrackGroupArray trackGroups = mappedTrackInfo.getTrackGroups(rendererIndex);
                // Make sure it is video track
                if (mappedTrackInfo.getRendererType(rendererIndex) == 2) {
                    TrackGroup trackGroup = trackGroups.length > 0 ? trackGroups.get(0) : null;
                    if (trackGroup != null && trackGroup.length > 0) {
                        for (int index = 0; index < trackGroup.length; ++index) {
                            resolutions.add(new int[]{trackGroup.getFormat(index).width, trackGroup.getFormat(index).height});
                        }
                    }
                    break;
                }
            }
        }
        return resolutions;
    }

    public void initPlayer() {
        preparing = false;
        firstFrameRendered = false;
        if (null == trackSelector) {
            trackSelector = new DefaultTrackSelector(Util.getApp());
        }

        // Overrides left by setResolution are cleared so new media starts with the selector's own
        // choice.
        DefaultTrackSelector.Parameters currentParameters = trackSelector.getParameters();
        DefaultTrackSelector.Parameters.Builder parametersBuilder = currentParameters.buildUpon();
        DefaultTrackSelector.Parameters parameters = parametersBuilder.clearSelectionOverrides().build();
        trackSelector.setParameters(parameters);

        // 使用构建器模式创建播放器
        player = new ExoPlayer.Builder(Util.getApp())
                .setTrackSelector(trackSelector)
                .build();
        // The repeat mode and the surface are reapplied because each reset creates a new player
        // instance.
        player.setRepeatMode(looping ? 2 : 0);

        setupPlayer();
        if (null != surface) {
            player.setVideoSurface(surface);
        }
    }

    public void setupPlayer() {
        player.addListener(this);
        // playWhenReady is false, so reaching the ready state only prepares the player and
        // playback waits for start().
        player.setPlayWhenReady(false);
    }

    public void notifyError(int what, int extra) {
        // With no player there is nothing to reset, so nothing is reported. Otherwise the listener
        // receives the code with a fixed message, and reset rebuilds the player without its media.
        if (null != player) {
            if (null != listener) {
                listener.onError(what, extra, "see code");
            }

            reset();
        }
    }

}
