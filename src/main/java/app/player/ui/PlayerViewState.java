/*
 * A plain holder with public fields, mutated directly by its owner. reset returns every field to
 * its initial value (references to null, referPage to an empty string), so the same object can be
 * reused for the next wrapper.
 */
package app.player.ui;

import android.view.ViewGroup;

import com.zenvorio.player.ylplayer.ui.IYLPlayerUI;

import app.player.event.PlayerEventListener;

/**
 * What one player wrapper has set on the shared engine (listener, controller, container, anchor,
 * radius, loop, page, mute, style), so it can be replayed onto the engine before it plays.
 */
public class PlayerViewState {
    public boolean loop;
    public ViewGroup container;
    public ViewGroup anchorView;
    public int containerIndex;
    public IYLPlayerUI ui;
    /**
     * The corner radius in dp.
     */
    public int radius;
    public String videoId;
    /**
     * Starts empty and reset sets it back to empty, never null, so readers need no null check.
     */
    public String referPage = "";
    public PlayerEventListener listener;
    /**
     * The mute setting.
     */
    public boolean mute;
    public float aspectRatio;

    public void reset() {
        loop = false;
        container = null;
        anchorView = null;
        containerIndex = 0;
        ui = null;
        radius = 0;
        videoId = null;
        referPage = "";
        listener = null;
        mute = false;
        aspectRatio = 0;
    }
}
