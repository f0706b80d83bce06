/*
 * Contract for a video player: setters return the player so configuration can be chained, followed
 * by playback control and state queries. VideoCoverView reads the cover URLs, the web-mode and
 * hidden-cover flags and the placeholder resource, and calls notifyProgress on each progress tick.
 */
package app.video.player;

import java.util.Map;

public interface VideoPlayer {

    VideoPlayer setDataSource(String videoUrl);

    VideoPlayer setDataSourceWithHeaders(String videoUrl, Map<String, String> headers);

    VideoPlayer setCachePath(String cachePath);

    VideoPlayer setReferer(String referer);

    VideoPlayer setPlayerType(int playerType);

    VideoPlayer setVideoSize(int playerVideoWidth, int playerVideoHeight);

    void setMediaListener(VideoPlayerListener listener);

    VideoPlayer setMuted(boolean isMute);

    VideoPlayer setScaleMode(int screenScaleType);

    VideoPlayer setLooping(boolean isLooping);

    int getBufferPercentage();

    VideoPlayer setPlayKey(String playKey);

    boolean isPlaying();

    long duration();

    boolean isFullScreen();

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
     * Called by VideoCoverView with the current position and a percentage of duration as total.
     */
    void notifyProgress(long current, int total);

    int getLoadingDefaultResId();
}
