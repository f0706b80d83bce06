package com.heytap.mspsdk.executor;

/**
 * 任务执行器：统一线程池管理。
 */
public interface TaskExecutor {
    /** 提交异步任务 */
    void execute(Runnable command);
}
