/*
 * Adds to the player contract setters that return the engine type for chaining, and lock, which
 * each YLCloudPlayerEngine calls on the engine it wraps.
 */
package com.zenvorio.player.ylplayer.engine;

import com.zenvorio.player.ylplayer.ui.IYLPlayerUI;

public interface IYLPlayerEngine extends IYLPlayer {

    IYLPlayerEngine setPage_2(String page);

    IYLPlayerEngine videoLoop_2(boolean isVideoLoop);

    IYLPlayerEngine withController_2(IYLPlayerUI container);

    void lock();
}
