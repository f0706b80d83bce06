/*
 * Callback that receives a PlayerView together with its previous and new PlayerState.
 */
package app.player;

import com.zenvorio.player.ylplayer.PlayerState;

public interface PlayerStateListener {

    void onStateChanged(PlayerView playerView, PlayerState oldState, PlayerState newState);

}
