/*
 * Receives player lifecycle, seek and progress events; a player takes one through
 * setMediaListener.
 */
package app.video.player;

public interface VideoPlayerListener {

    void onPrepared();

    void onError(int type, String path);

    void onCompletion();

    void onPaused(long currentTime);

    void onSeekCompleted(long currentTime);

    void onPlayingChanged(boolean isPlaying);

    void onStarted(long currentTime);

    void onBufferUpdate(long current, int total);
}
