/*
 * Holds its own dispatcher thread and set of TimeListeners and calls each listener with the
 * current time every 30 seconds. Unlike AsyncEventManager, it accepts no posted tasks. Each
 * addListener restarts the countdown to the next tick.
 */
package apm.monitor.event;

import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArraySet;

public class LogSendManager {
    private static long intervalMillis = 30 * 1000;
    private volatile boolean running = true;

    public CopyOnWriteArraySet<TimeListener> listeners = new CopyOnWriteArraySet<>();

    private final Runnable tickTask = new Runnable() {
        @Override
        public void run() {
            try {
                Iterator<TimeListener> it = listeners.iterator();
                while (it.hasNext()) {
                    TimeListener callback = it.next();
                    callback.onTimeEvent(System.currentTimeMillis());
                }

                // The tick reschedules itself while running is true. An OutOfMemoryError in a
                // listener skips this, and ticking only resumes on the next addListener.
                if (running) thread.postDelayed(this, intervalMillis);
            } catch (OutOfMemoryError ignored) {

            }
        }
    };

    /**
     * Declared after tickTask, but tickTask only reads it when it runs, which is after
     * construction has finished.
     */
    private MessageDispatcher thread = new MessageDispatcher("LogSendManager-Thread");

    private LogSendManager() {
        thread.start();
    }

    public static final class Holder {
        public static final LogSendManager INSTANCE = new LogSendManager();
    }

    public static LogSendManager getInstance() {
        return Holder.INSTANCE;
    }

    public void addListener(TimeListener listener) {
        if (listener == null) {
            return;
        }
        try {
            listeners.add(listener);
            if (running) {
                // Cancelling first leaves a single pending tick, scheduled 30000 ms after this
                // registration.
                thread.removeCallbacks(tickTask);
                thread.postDelayed(tickTask, intervalMillis);
            }
        } catch (Throwable ignored) {

        }
    }
}
