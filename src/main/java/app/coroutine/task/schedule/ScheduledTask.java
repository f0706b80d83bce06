package app.coroutine.task.schedule;

import com.lrz.coroutine.Dispatcher;

/**
 * A runnable posted to a dispatcher, after a delay; it can be cancelled, or restarted to wait the
 * whole delay again.
 */
public class ScheduledTask {
    private final Dispatcher dispatcher;
    private final Runnable runnable;
    private final long delayMillis;
    private Runnable canceller;
    /**
     * Volatile so isCancelled and the posted runnable read it without the lock.
     */
    private volatile boolean cancelled;

    public ScheduledTask(Dispatcher dispatcher, Runnable runnable, long delayMillis) {
        this.dispatcher = dispatcher;
        this.runnable = runnable;
        this.delayMillis = delayMillis;
    }

    public synchronized ScheduledTask start() {
        // Cleared so a cancelled task can be started again.
        cancelled = false;
        canceller = dispatcher.executeDelay(() -> {
            // Checked when the run comes due, so a run already due when cancel is called still
            // does nothing.
            if (!cancelled) {
                runnable.run();
            }
        }, delayMillis);
        return this;
    }

    public synchronized void cancel() {
        cancelled = true;
        if (canceller != null) {
            canceller.run();
            canceller = null;
        }
    }

    public synchronized void restart() {
        // Waits the full delay again, counted from now.
        cancel();
        start();
    }

    public boolean isCancelled() {
        return cancelled;
    }
}
