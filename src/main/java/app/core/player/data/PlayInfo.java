package app.core.player.data;

import app.hls.DurationProvider;

/**
 * What a page learns of the episode that started playing: its total duration.
 */
public interface PlayInfo extends DurationProvider {
}
