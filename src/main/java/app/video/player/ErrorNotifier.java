/*
 * Static hook taking a listener, error type and message; its body is empty.
 */
package app.video.player;

public final class ErrorNotifier {

    public static void reportError(VideoPlayerListener listener, int type, String message) {
    }
}
