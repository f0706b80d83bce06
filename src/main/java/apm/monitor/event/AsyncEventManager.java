/*
 * Lazily creates one background dispatcher thread that runs posted tasks. Every 30 seconds it
 * calls each registered TimeListener with the current wall-clock time. Adding a listener cancels
 * the pending tick and schedules it a full interval later, so the first callback comes 30 seconds
 * after the latest registration.
 */
package apm.monitor.event;

import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArraySet;

public class AsyncEventManager {
    public CopyOnWriteArraySet<TimeListener> listeners = new CopyOnWriteArraySet<>();
    private MessageDispatcher thread = new MessageDispatcher("AsyncEventManager-Thread");

    private volatile boolean running = true;
    /**
     * 30 * 1000 = 30000 ms between ticks.
     */
    private static long intervalMillis = 30 * 1000;

    private final Runnable tickTask = new Runnable() {
        @Override
        public void run() {
            try {
                Iterator<TimeListener> it = listeners.iterator();
                while (it.hasNext()) {
                    TimeListener callback = it.next();
                    callback.onTimeEvent(System.currentTimeMillis());
                }

                // The tick reposts itself, so one posting keeps the cycle going for as long as
                // running stays true.
                if (running) thread.postDelayed(this, intervalMillis);
            } catch (OutOfMemoryError ignored) {

            }
        }
    };

    private AsyncEventManager() {
        thread.start();
    }

    /**
     * The instance, and with it the started thread, is created on the first getInstance call.
     */
    public static final class Holder {
        public static final AsyncEventManager INSTANCE = new AsyncEventManager();
    }

    public static AsyncEventManager getInstance() {
        return Holder.INSTANCE;
    }

    public void post(Runnable runnable) {
        if (runnable == null) {
            return;
        }
        thread.post2(runnable);
    }

    public void postDelayed(Runnable runnable, long delay) {
        if (runnable == null) {
            return;
        }
        thread.postDelayed(runnable, delay);
    }

    public void addListener(TimeListener listener) {
        if (listener == null) {
            return;
        }
        try {
            listeners.add(listener);

            if (running) {
                // Removing before posting keeps at most one tick pending, even after many
                // addListener calls.
                thread.removeCallbacks(tickTask);
                thread.postDelayed(tickTask, intervalMillis);
            }
        } catch (Throwable ignored) {

        }
    }
}
