/*
 * An entry in a pop-up list, with a shown title and a selection flag.
 */
package com.zenvorio.player.ylplayer.ui;

public interface IPopItem {
    String getTitle();

    boolean isSelect();

    void setSelect(boolean select);
}
