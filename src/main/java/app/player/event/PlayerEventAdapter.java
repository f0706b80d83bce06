package app.player.event;

import com.zenvorio.player.core.PlayData;

import app.core.player.data.PlayInfo;

/**
 * PlayerEventListener with every call doing nothing, plus the page hooks the engine's calls lead
 * to: the engine reports START through onPlayEnd (with its data), PAUSE through onPlayStart, STOP
 * through onPlayStop, and the start and end of a stall through onPlayResume and onPlayPause.
 */
public class PlayerEventAdapter implements PlayerEventListener {

    /**
     * Page hooks for subclasses to override. The engine calls arrive under the engine names below.
     */
    public void onStart(String pager, String videoID, String taskID, PlayInfo data) {
    }

    public void onPause(String pager, String videoID, String taskID) {
    }

    public void onRelease(String pager, String videoID, String taskID) {
    }

    @Override
    public void onPlayEnd(String page, String videoID, String taskID, PlayData data) {
        // The engine's START arrives here, with its data passed on.
        onStart(page, videoID, taskID, data);
    }

    @Override
    public void onPlayStart(String page, String videoID, String taskID) {
        onPause(page, videoID, taskID);
    }

    @Override
    public void onPlayStop(String page, String videoID, String taskID) {
        onRelease(page, videoID, taskID);
    }

    @Override
    public void onPlayResume(String page, String videoID, String taskID) {
        // A subclass overriding onBufferStart gets both this call and the engine's own
        // buffer-start call, unless it also overrides onPlayResume.
        onBufferStart(page, videoID, taskID);
    }

    @Override
    public void onPlayPause(String page, String videoID, String taskID) {
        // Likewise, onBufferEnd receives onPlayPause as well as the engine's buffer-end call.
        onBufferEnd(page, videoID, taskID);
    }

    @Override
    public void onPlayError(String page, String videoID, String taskID) {
    }

    @Override
    public void onPlayCount(String page, String videoID, String taskID, int num) {
    }

    @Override
    public void onPlayDataReady(String page, String videoID, String taskID, PlayData data) {
    }

    @Override
    public void onProgress(String videoID, long current, long total) {
    }

    @Override
    public void onBufferStart(String page, String videoID, String taskID) {
    }

    @Override
    public void onBufferEnd(String page, String videoID, String taskID) {
    }

    @Override
    public void onSeekStart(String page, String videoID, String taskID) {
    }

    @Override
    public void onSeekEnd(String page, String videoID, String taskID) {
    }
}
