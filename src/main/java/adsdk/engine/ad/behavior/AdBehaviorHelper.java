package adsdk.engine.ad.behavior;

import android.app.Activity;

import ad.sdk.AdSdk;

/**
 * State of the start-activity hook: whether launches of other apps from the reading or splash page
 * are held back (hookMode 2 blocks them, any other non-zero value only logs them). Showing an ad
 * releases the hold so the ad's own launch goes through.
 */
public class AdBehaviorHelper {
    /**
     * Plain static field, not volatile.
     */
    public static int hookMode;
    private static volatile boolean readActivityEvokeHold;
    private static volatile boolean splashActivityEvokeHold;

    public static void setReadActivityEvokeHold(boolean hold) {
        readActivityEvokeHold = hold;
    }

    public static boolean isReadActivityEvokeHold() {
        return readActivityEvokeHold;
    }

    public static boolean isSplashActivityEvokeHold() {
        return splashActivityEvokeHold;
    }

    public static boolean currActivityIsReadActivity() {
        // Exact simple-name match, so a differently named read page does not count. With no
        // current activity the name is empty and this is false.
        return currentActivityName().equals("ReadActivity");
    }

    public static boolean currActivityIsSplashActivity() {
        // Any activity whose simple name contains Splash counts.
        return currentActivityName().contains("Splash");
    }

    private static String currentActivityName() {
        Activity activity = AdSdk.getCurrentActivity();
        return activity == null ? "" : activity.getClass().getSimpleName();
    }
}
