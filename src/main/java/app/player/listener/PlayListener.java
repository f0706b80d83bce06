/*
 * Defines the callbacks a player raises over a playback's life: prepare, start, pause, resume,
 * seek, buffering, completion, stop and release, plus errors, warnings, retries and changes of
 * speed, volume, quality and fullscreen. Each callback receives the PlayData involved.
 */
package app.player.listener;

import com.zenvorio.player.core.PlayData;

public interface PlayListener {
    void onProgress(PlayData playData);

    void onPrepare(PlayData playData);

    void onStart(PlayData playData);

    void onPause(PlayData playData);

    void onResume(PlayData playData);

    void onStop(PlayData playData);

    void onComplete(PlayData playData);
    void onBuffering(PlayData playData);

    void onError(PlayData playData, String e);

    void onWarning(PlayData playData, String e);

    void onSeek(PlayData playData);

    void onRelease(PlayData playData);

    void onRetry(PlayData playData);

    void onFullscreen(PlayData playData);

    void onSpeedChange(PlayData playData);

    void onVolumeChange(PlayData playData);

    void onQualityChange(PlayData playData);
}
