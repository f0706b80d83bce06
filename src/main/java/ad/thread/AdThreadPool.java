/*
 * Holds one static executor built in the class initializer and a post method that submits to it,
 * logging instead of throwing when submission fails.
 */
package ad.thread;

import com.alimm.tanx.core.utils.LogUtils;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 广告 SDK 通用线程池。
 */
public abstract class AdThreadPool {
    public static final ThreadPoolExecutor executor;
    /**
     * Read and incremented by AdThreadFactory to number thread names.
     */
    public static long threadCounter = 0;

    static {
        int corePoolSize = 0;
        int maximumPoolSize = 4;
        long keepAliveTime = 60L;
        TimeUnit unit = TimeUnit.SECONDS;
        // Holds at most 100 waiting tasks. With zero core threads, one worker starts for the first
        // task, and the pool grows toward 4 threads only once the queue is full. When 4 threads
        // are running and 100 tasks wait, AdRejectedHandler drops further tasks.
        LinkedBlockingQueue workQueue = new LinkedBlockingQueue(100);
        AdThreadFactory threadFactory = new AdThreadFactory();
        executor = new ThreadPoolExecutor(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, threadFactory);
        // Requires keepAliveTime above zero, or it throws IllegalArgumentException; with 60 here,
        // idle threads end after 60 seconds.
        executor.allowCoreThreadTimeOut(true);
        executor.setRejectedExecutionHandler(new AdRejectedHandler());
    }

    /**
     * 投递任务，投递时的异常只记录日志。
     */
    public static void post(Runnable runnable) {
        try {
            // A null runnable makes execute throw NullPointerException, which is logged here
            // instead of reaching the caller.
            executor.execute(runnable);
        } catch (Throwable throwable) {
            LogUtils.d("AdThreadPoolExecutor", "post exception", throwable);
        }
    }
}
