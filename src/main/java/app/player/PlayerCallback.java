/*
 * Receives playback events; IjkVideoPlayer calls every method here except onProgress, always on
 * the main thread.
 */
package app.player;

public interface PlayerCallback {

    void onPrepared();  //准备

    void onComplete();  //完成

    /**
     * IjkVideoPlayer passes either native what and extra values here, or its own ErrorCodes with
     * status 0.
     */
    void onError(int error, int status, String msg);

    void onBufferingUpdate(int percent);

    void onInfo(int what,int extra);

    void onSeekComplete();

    void onVideoSizeChanged(int w,int h);

    /**
     * 进度
     * @param currentTime
     * @param totalTime
     */
    void onProgress(long currentTime, long totalTime);
}
