package app.ad.fullscreen.impl;

import app.ad.sdk.model.view.common.AdInteractionListener;

/**
 * Interaction listener that also hears video playback completion and skip events.
 */
public interface FullScreenVideoCallback extends AdInteractionListener {

    /**
     * 播放完成
     */
    void playCompletion();

    /**
     * 跳过视频
     */
    void onSkippedVideo();
}
