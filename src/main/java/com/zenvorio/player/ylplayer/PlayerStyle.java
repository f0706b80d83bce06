/*
 * Aspect ratios as width over height, 16/9f being about 1.78; STYLE_MATCH uses -1.
 */
package com.zenvorio.player.ylplayer;

public enum PlayerStyle {

    //16:9
    STYLE_16_9(16 / 9f),
    //9:16
    STYLE_9_16(9 / 16f),
    //全屏
    STYLE_MATCH(-1f),
    STYLE_4_3(4 / 3f);

    public float value;

    PlayerStyle(float value) {
        this.value = value;
    }

}
