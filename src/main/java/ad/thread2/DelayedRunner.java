/*
 * Runs tasks on one HandlerThread named tanx_exposer_sdk, kept in ThreadRegistry and created on
 * first use. Each task is wrapped in SafeRunnable, so an Exception is printed and the thread keeps
 * running; tasks with equal delay run one at a time in post order.
 */
package ad.thread2;

import android.os.Handler;
import android.os.HandlerThread;

import java.util.HashMap;

/**
 * The type Delayed runner.
 */
public abstract class DelayedRunner {

    /**
     * Post delayed.
     */
    public static
    void postDelayed(Runnable runnable, long timeOutMillis) {
        HashMap threadMap = ThreadRegistry.threadMap;
        HandlerThread thread;
        synchronized(threadMap) {
            HandlerThread current = (HandlerThread)threadMap.get("tanx_exposer_sdk");
            // HandlerThread.getLooper returns null once the thread has ended, so the stale entry
            // is dropped and replaced.
            if (current != null && current.getLooper() == null) {
                threadMap.remove("tanx_exposer_sdk");
                current = null;
            }

            if (current == null) {
                current = new HandlerThread("tanx_exposer_sdk");
                current.start();
                threadMap.put("tanx_exposer_sdk", current);
            }
            thread = current;
        }
        new Handler(thread.getLooper()).postDelayed(new SafeRunnable(runnable), timeOutMillis);
    }

}
