/*
 * Watches one activity through a pause and a return to the foreground, then runs a callback. start
 * stores the start time, a weak reference to the given activity and the callback, then registers
 * application-wide lifecycle callbacks. An activity created within 1000 ms of start replaces the
 * watched reference and sets the state to active. A pause of the watched activity sets paused, and
 * markResumed sets resumed from outside. The next resume of that same activity with both flags set
 * runs the callback and clears both flags, and stop removes the lifecycle callbacks.
 */
package ad.callback;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zenvorio.common.lambda.Function;

import java.lang.ref.WeakReference;

import ad.sdk.AdSdk;

public class ActivityWatcher {
    /**
     * state holds one of these values; before start it is 0, so isWaiting returns false.
     */
    public interface State {
        /**
         * 等待中
         */
        int STATE_WAITING = 1;
        int STATE_ACTIVE = 2;
    }

    public long startTime = 0;
    public int state;
    public Application.ActivityLifecycleCallbacks lifecycleCallbacks;
    public boolean resumed;
    public boolean paused;
    /**
     * Held weakly so the watcher does not keep a finished activity from being collected; get()
     * returns null once it has been.
     */
    public WeakReference<Activity> activityRef;
    public Function callback;

    public static void finishAndNotify(ActivityWatcher thiz) {
        thiz.runCallbackAndReset();
    }

    private void runCallbackAndReset() {
        if (this.callback != null) {
            this.callback.call();
        }
        resumed = false;
        paused = false;
    }

    private void registerLifecycle() {
        // 注册Activity生命周期，记录开始监听后一秒内创建的Activity
        lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
                // Example: with start at 5000 ms, an activity created at 5800 ms is adopted, while
                // one created at 6001 ms is ignored and state stays waiting.
                if (System.currentTimeMillis() - startTime <= 1_000) {
                    state = State.STATE_ACTIVE;
                    activityRef = new WeakReference<>(activity);
                }
            }

            @Override
            public void onActivityStarted(@NonNull Activity activity) {

            }

            @Override
            public void onActivityResumed(@NonNull Activity activity) {
                // Compares by identity, so a resume of any other activity is ignored; both flags
                // must already be set, so a pause alone does not fire the callback.
                if (resumed && paused && activityRef != null && activityRef.get() == activity) {
                    finishAndNotify(ActivityWatcher.this);
                }
            }

            @Override
            public void onActivityPaused(@NonNull Activity activity) {
                if (activityRef != null && activityRef.get() == activity) {
                    paused = true;
                }
            }

            @Override
            public void onActivityStopped(@NonNull Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(@NonNull Activity activity) {

            }
        };
        AdSdk.getApplicationInstance().registerActivityLifecycleCallbacks(lifecycleCallbacks);
    }

    private void unregisterLifecycle() {
        if (null != lifecycleCallbacks) {
            AdSdk.getApplicationInstance().unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
            lifecycleCallbacks = null;
        }
    }

    public void markResumed() {
        resumed = true;
    }

    public boolean isWaiting() {
        return state == State.STATE_WAITING;
    }

    public void start(Activity activity, Function callback) {
        state = State.STATE_WAITING;

        this.startTime = System.currentTimeMillis();
        this.activityRef = new WeakReference<>(activity);
        this.callback = callback;
        registerLifecycle();
    }

    public void stop() {
        unregisterLifecycle();
    }

    public void finishActivity() {
        if (activityRef == null) {
            return;
        }
        final Activity activity = activityRef.get();
        if (activity == null) {
            return;
        }
        if (activity.getClass().getName().startsWith("")) {
            return;
        }
        activity.finish();
    }
}
