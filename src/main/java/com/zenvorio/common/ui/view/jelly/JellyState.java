/*
 * Jelly view states, each paired with an integer code from 0 to 4.
 */
package com.zenvorio.common.ui.view.jelly;

public enum JellyState {
    NORMAL(0),
    SCROLL(1),
    REFRESH(2),
    LOAD_MORE(3),
    RESET(4);

    public int value;

    JellyState(int value) {
        this.value = value;
    }
}
