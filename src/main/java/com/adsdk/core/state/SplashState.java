package com.adsdk.core.state;

/**
 * Whether a splash ad screen is up; the splash screen sets it when it opens.
 */
public class SplashState {

    /**
     * volatile, so a write on one thread is seen by readers on others.
     */
    private static volatile boolean showing;

    public static void setShowing(boolean value) {
        showing = value;
    }

    public static boolean isShowing() {
        return showing;
    }
}
