package com.evveza.common.executor;

import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * The ad layer's background pool: a fixed number of threads taking tasks by priority.
 */
public class DefaultExecutorSupplier {
    private static final DefaultExecutorSupplier instance = new DefaultExecutorSupplier();
    private final ThreadPoolExecutor backgroundTasks;

    private DefaultExecutorSupplier() {
        // At least two threads, even on a single-core device.
        int threads = Math.max(2, Runtime.getRuntime().availableProcessors());
        backgroundTasks = new ThreadPoolExecutor(threads, threads, 60L, TimeUnit.SECONDS,
                new PriorityBlockingQueue<>(11, (a, b) -> priorityOf(b) - priorityOf(a)));
        // Core threads exit after 60 seconds idle, so an idle pool holds none.
        backgroundTasks.allowCoreThreadTimeOut(true);
    }

    private static int priorityOf(Runnable r) {
        return r instanceof PriorityRunnable ? ((PriorityRunnable) r).getPriority().ordinal() : Priority.MEDIUM.ordinal();
    }

    public static DefaultExecutorSupplier getInstance() {
        return instance;
    }

    public ThreadPoolExecutor forBackgroundTasks() {
        return backgroundTasks;
    }
}
