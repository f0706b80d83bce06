package app.video.player;

import java.util.Map;

/**
 * Player controls plus cover data read by VideoCoverView.
 */
public interface VideoPlayer {

    ApiVideoPlayer setDataSource(String videoUrl);

    ApiVideoPlayer setDataSourceWithHeaders(String videoUrl, Map<String, String> headers);

    ApiVideoPlayer setCachePath(String cachePath);

    ApiVideoPlayer setReferer(String referer);

    ApiVideoPlayer setPlayerType(int playerType);

    ApiVideoPlayer setVideoSize(int playerVideoWidth, int playerVideoHeight);

    void setMediaListener(VideoPlayerListener listener);

    VideoPlayer setMuted(boolean isMute);

    ApiVideoPlayer setScaleMode(int screenScaleType);

    ApiVideoPlayer setLooping(boolean isLooping);

    int getBufferPercentage();

    ApiVideoPlayer setPlayKey(String playKey);

    boolean isPlaying();

    long duration();

    boolean isFullScreen();

    /**
     * providedMs is a start position in milliseconds.
     */
    void start(long providedMs);

    long getCurrentPosition();

    boolean isMuted();

    void pause();

    void resume();

    void start();

    void release();

    void releasePlayer();

    boolean isPrepared();

    boolean isPreparing();

    boolean isIdle();

    boolean isCompleted();

    boolean isPaused();

    boolean isHtml5Player();

    String getAfterUrl();

    String getBeforePicUrl();

    boolean isCoverHidden();

    boolean isWebMode();

    /**
     * total is a percentage of duration, as computed by VideoCoverView.
     */
    void notifyProgress(long current, int total);

    int getLoadingDefaultResId();
}
