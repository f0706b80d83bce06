/*
 * Interface with three no-argument hooks for playback start, pause and stop.
 */
package app.callback;

public interface PlaybackCallback {
    void onStart();

    void onPause();

    void onStop();
}
