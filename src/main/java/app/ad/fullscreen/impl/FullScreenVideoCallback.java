/*
 * Adds playback completion and skip events to the AdListener2 from ad.error.model, not the
 * ad.callback one that the load listeners extend.
 */
package app.ad.fullscreen.impl;

import ad.error.model.AdListener2;

public interface FullScreenVideoCallback extends AdListener2 {

    /**
     * 播放完成
     */
    void playCompletion();

    /**
     * 跳过视频
     */
    void onSkippedVideo();
}
