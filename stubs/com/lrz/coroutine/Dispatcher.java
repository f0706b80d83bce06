package com.lrz.coroutine;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * Stands in for liurongzhi's com.lrz.coroutine Dispatcher (not on Maven Central): the three threads
 * a task can run on. MAIN posts to the main looper, IO is a cached pool, BACKGROUND a small pool.
 */
public enum Dispatcher {
    MAIN, IO, BACKGROUND;

    private static volatile Handler mainHandler;
    private static final ExecutorService IO_POOL = Executors.newCachedThreadPool(r -> thread(r, "coroutine-io"));
    private static final ScheduledExecutorService BG_POOL = Executors.newScheduledThreadPool(2, r -> thread(r, "coroutine-bg"));

    private static Thread thread(Runnable r, String name) {
        Thread t = new Thread(r, name);
        t.setDaemon(true);
        return t;
    }

    private static Handler main() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }

    /** Runs the runnable on this dispatcher after delayMillis; the returned handle cancels it. */
    public Runnable executeDelay(Runnable runnable, long delayMillis) {
        switch (this) {
            case MAIN:
                main().postDelayed(runnable, Math.max(0, delayMillis));
                return () -> main().removeCallbacks(runnable);
            case IO:
                if (delayMillis <= 0) {
                    java.util.concurrent.Future<?> f = IO_POOL.submit(runnable);
                    return () -> f.cancel(false);
                }
                // fall through: the scheduled pool hands the delayed run to IO
            default:
                ScheduledFuture<?> f = BG_POOL.schedule(this == IO ? () -> IO_POOL.execute(runnable) : runnable,
                        Math.max(0, delayMillis), TimeUnit.MILLISECONDS);
                return () -> f.cancel(false);
        }
    }

    public Runnable execute(Runnable runnable) {
        return executeDelay(runnable, 0);
    }
}
