package app.core;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Counts the activities between onStart and onStop, so reports can tell whether the app is in
 * the foreground. Registered once on the Application.
 */
public class ActivityLifecycleTracker implements Application.ActivityLifecycleCallbacks {
    /**
     * Zero means no activity is between onStart and onStop.
     */
    public static int startedActivityCount;
    private static boolean registered;

    public static synchronized void register(Application application) {
        // Only the first call registers. Later calls return early, so each start is counted once.
        if (registered) {
            return;
        }
        registered = true;
        application.registerActivityLifecycleCallbacks(new ActivityLifecycleTracker());
    }

    @Override
    public void onActivityStarted(Activity activity) {
        startedActivityCount++;
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // Kept at zero or above, for example when an activity that started before registration
        // stops.
        if (startedActivityCount > 0) {
            startedActivityCount--;
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
