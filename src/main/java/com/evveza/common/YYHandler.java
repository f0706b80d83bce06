package com.evveza.common;

import android.os.Handler;
import android.os.Looper;

/**
 * One main-thread handler shared by the ad layer.
 */
public class YYHandler {
    private static final YYHandler instance = new YYHandler();

    public final Handler weakHandler = new Handler(Looper.getMainLooper());

    public static YYHandler getInstance() {
        return instance;
    }

    /**
     * Runs at once when already on the main thread, otherwise posts to it.
     */
    public void runOnUi(Runnable runnable) {
        // On the main thread the runnable finishes before runOnUi returns; elsewhere it runs
        // later, after messages already queued.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            weakHandler.post(runnable);
        }
    }
}
