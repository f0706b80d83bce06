package com.evveza.scene.base;

import android.app.Activity;

/**
 * One ad scene of the app (1 splash, 2 main, 3 reading/movie, 4 welfare, 5 hot splash) that
 * AdManager2 holds. A scene is set up (init) the first time it shows; onShow without an activity
 * and reload refresh it, onResume reloads its configuration, onHide leaves it.
 */
public abstract class AdVirtualScene {

    public final int sceneId;
    /**
     * Set by init; while false, the next onShow runs init first.
     */
    public boolean sceneReady;

    public AdVirtualScene(int sceneId) {
        this.sceneId = sceneId;
    }

    /** One-time setup, run on the first show (and again on reload). */
    public void init() {
        sceneReady = true;
    }

    public void onShow(Activity activity) {
        if (!sceneReady) {
            init();
        }
    }

    /** Shows the scene with no page of its own: sets it up once and reloads its configuration. */
    public void onShow() {
        // No activity is passed for a scene without a page.
        onShow(null);
        onResume();
    }

    public void onResume() {
    }

    public void onHide() {
    }

    public void reload() {
        // Runs init again whatever sceneReady holds.
        init();
    }
}
