package app.player;

import android.view.Surface;

import java.util.ArrayList;
import java.util.Map;

/**
 * One playback backend (MediaPlayer, ExoPlayer, ijk, Yilan) as PlayerView drives it. Backends name
 * a few methods differently; each implements one name and the others forward to it.
 */
public interface MediaPlayerApi {

    void setDataSource(String url);

    void setDataSourceWithHeaders(String url, Map<String, String> headers);

    void prepare();

    void start();

    void pause();

    void stop();

    void reset();

    void release();

    void seekTo(long position);

    void setSurface(Surface surface);

    void setSpeed(float speed);

    void setLooping(boolean looping);

    void setVolume(float left, float right);

    long getDuration();

    long getCurrentPosition();

    int[] getVideoSize();

    boolean isPlaying();

    boolean isLoop();

    /**
     * Each of these names forwards to another in a cycle. An implementation must override at least
     * one name in each cycle, or the calls recurse until StackOverflowError.
     */
    default void setCallback(PlayerCallback callback) {
        setListener(callback);
    }

    default void setListener(PlayerCallback callback) {
        setCallback(callback);
    }

    /**
     * Same rule: override one of switchQuality, switchResolution or setResolution.
     */
    default void switchQuality(int width, int height) {
        switchResolution(width, height);
    }

    default void switchResolution(int width, int height) {
        setResolution(width, height);
    }

    default void setResolution(int width, int height) {
        switchQuality(width, height);
    }

    /**
     * Same rule: override one of getVideoSizes, getTrackSizes or getResolutions.
     */
    default ArrayList<int[]> getVideoSizes() {
        return getTrackSizes();
    }

    default ArrayList<int[]> getTrackSizes() {
        return getResolutions();
    }

    default ArrayList<int[]> getResolutions() {
        return getVideoSizes();
    }
}
