/*
 * Base listener for PlayerView events in which every method is an empty default, so a subclass
 * overrides only the events it needs. Each method takes the PlayerView as its first argument. The
 * class is abstract although it declares no abstract methods, so it can only be used through a
 * subclass.
 */
package app.player;

public abstract class PlayerViewAdapter {

    public void onStart(PlayerView playerView) {
    }

    public void onProgress(PlayerView playerView, long curPos, long duration) {
    }

    public void onBufferingUpdate(PlayerView playerView, int percent) {

    }

    public void onPrepared(PlayerView playerView) {

    }

    public void onError(PlayerView playerView, int error, int status) {

    }

    public void onInfo(PlayerView playerView, int what, int extra) {
    }

    public void onBufferStateChanged(PlayerView playerView, boolean buffering) {

    }



    public void onComplete(PlayerView playerView) {

    }

    public void onRelease(PlayerView playerView) {

    }

    public void onSeekComplete(PlayerView playerView) {

    }

}
