/*
 * Player lifecycle states, each carrying an int code from RESET 0 through RELEASE 9.
 */
package com.zenvorio.player.ylplayer;

public enum PlayerState {
    RESET(0),
    PREPARING(1),
    PREPARED(2),
    START(3),
    PAUSE(4),
    RESUME(5),
    COMPLETE(6),
    STOP(7),
    ERROR(8),
    RELEASE(9);

    public int value;

    PlayerState(int value) {
        this.value = value;
    }

}
