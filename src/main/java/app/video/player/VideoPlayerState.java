/*
 * Integer states; VideoCoverView gives every state except STATE_ERROR a cover layout.
 */
package app.video.player;

public interface VideoPlayerState {
    // Video player states.
    int STATE_ERROR = -1;
    int STATE_RESET = 0;
    int STATE_INITIALIZED = 1;
    int STATE_PREPARING = 2;
    int STATE_PREPARED = 3;
    int STATE_PLAYING = 4;
    int STATE_PAUSED = 5;
    int STATE_COMPLETED = 6;
    int STATE_BUFFERING = 7;
}
