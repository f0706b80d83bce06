package com.heytap.mspsdk.executor;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * MspThreadPool 是一个基于线程池的任务执行器，实现了 TaskExecutor 接口。
 * 它封装了 ThreadPoolExecutor。
 * <p>
 * 本类采用懒加载单例模式，确保全局只有一个线程池实例。
 * 核心线程数为 CPU 核心数的 2 倍，最大线程数为 Integer.MAX_VALUE，
 * 空闲线程存活时间为 60 秒，使用 LinkedBlockingQueue 作为任务队列。
 * </p>
 *
 * <p>使用示例：</p>
 * <pre>
 * TaskExecutor taskExecutor = MspThreadPool.getInstance();
 * taskExecutor.execute(() -> {
 *     // 这里编写需要执行的异步任务逻辑
 * });
 * </pre>
 * 
 * 基于 ThreadPoolExecutor 的任务执行器实现。
 */
public class MspThreadPool implements TaskExecutor {
    private Executor executor;

    /**
     * Core size is twice the processor count, so 4 processors give 8 core threads.
     */
    private static final int corePoolSize = Runtime.getRuntime().availableProcessors() * 2;
    private static final TimeUnit keepAliveUnit = TimeUnit.SECONDS;

    private static TaskExecutor instance;

    /**
     * The queue is unbounded, so the pool never grows past corePoolSize and tasks past that wait
     * in the queue.
     */
    private MspThreadPool() {
        executor = new ThreadPoolExecutor(
                corePoolSize,
                Integer.MAX_VALUE,
                60,
                keepAliveUnit,
                workQueue,
                newThreadFactory("MSP-ThreadPool", false));
    }

    /**
     * 获取 MspThreadPool 的单例实例。
     * <p>
     * 该方法采用懒加载方式创建单例对象，确保在整个应用程序中只有一个 MspThreadPool 实例存在。
     * 如果尚未创建实例，则会初始化一个新的 MspThreadPool 对象并缓存起来供后续调用使用。
     *
     * @return TaskExecutor 接口类型的线程池实例
     */
    public static TaskExecutor getInstance() {
        if (instance == null) {
            instance = new MspThreadPool();
        }
        return instance;
    }

    /**
     * This is static and created when the class loads, so it already exists before getInstance
     * first builds the pool.
     */
    private static final BlockingQueue<Runnable> workQueue = new LinkedBlockingQueue<>();

    private ThreadFactory newThreadFactory(final String name, final boolean daemon) {
        return new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                // Every worker thread gets the same name, so thread dumps cannot tell them apart
                // by name.
                Thread thread = new Thread(r, name);
                // These threads are non-daemon, so idle core threads can keep the JVM running.
                thread.setDaemon(daemon);
                return thread;
            }
        };
    }

    @Override
    public void execute(Runnable command) {
        if (executor != null) {
            executor.execute(command);
        }
    }
}
