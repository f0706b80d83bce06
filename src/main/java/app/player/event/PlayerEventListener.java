package app.player.event;

import com.zenvorio.player.core.PlayData;

/**
 * Player events, under the names the engine calls them by (page, video id, task id).
 */
public interface PlayerEventListener {

    /**
     * Names follow the engine's calls, not the player state they report; PlayerEventAdapter maps
     * them to page hooks.
     */
    void onPlayStart(String page, String videoID, String taskID);

    void onPlayPause(String page, String videoID, String taskID);

    void onPlayResume(String page, String videoID, String taskID);

    void onPlayStop(String page, String videoID, String taskID);

    void onPlayEnd(String page, String videoID, String taskID, PlayData data);

    void onPlayError(String page, String videoID, String taskID);

    void onPlayCount(String page, String videoID, String taskID, int num);

    void onPlayDataReady(String page, String videoID, String taskID, PlayData data);

    /**
     * The only event without a page and task id.
     */
    void onProgress(String videoID, long current, long total);

    void onBufferStart(String page, String videoID, String taskID);

    void onBufferEnd(String page, String videoID, String taskID);

    void onSeekStart(String page, String videoID, String taskID);

    void onSeekEnd(String page, String videoID, String taskID);
}
