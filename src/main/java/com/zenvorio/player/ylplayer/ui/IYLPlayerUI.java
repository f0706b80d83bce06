/*
 * The contract for a player UI layer. A layer builds its view, can hold child layers and an
 * engine, receives player events such as state, progress, speed, volume, mute and full screen, and
 * shows or hides itself and its buffering indicator. itemUI and playerEngine return a UI so calls
 * can be chained.
 */
package com.zenvorio.player.ylplayer.ui;

import android.view.View;
import android.view.ViewGroup;

import com.zenvorio.player.core.PlayData;
import com.zenvorio.player.ylplayer.PlayerState;
import com.zenvorio.player.ylplayer.engine.IYLPlayerEngine;

public interface IYLPlayerUI {
    String TAG = "PLAYER_UI_LITTLE";

    View createView(ViewGroup parent);

    int getRootID();

    View getView();

    void hide();

    void hideBuffer();

    IYLPlayerUI itemUI(IYLPlayerUI ui);

    void onExitFull();

    void onFull();

    void onMuteChange(boolean isMute);

    void onPlayStateChange(PlayData playData, PlayerState oldState, PlayerState newState);

    void onProgress(PlayData playData);

    void onSpeedChange(float speed);

    void onVolumeChange(int max, int current);

    IYLPlayerUI playerEngine(IYLPlayerEngine engine);

    void resetUI();

    void setSeekBarPaddingBottom(int paddingBottom);

    void show();

    void showBuffer();

}
