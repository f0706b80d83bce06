/*
 * Installed on AdThreadPool's executor; it leaves each rejected runnable unrun and raises nothing,
 * so submitters see no error.
 */
package ad.thread;

import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * 拒绝执行策略，静默放弃溢出任务。
 */
public final class AdRejectedHandler implements RejectedExecutionHandler {

    @Override
    public final void rejectedExecution(Runnable runnable, ThreadPoolExecutor threadPoolExecutor) {
        // 被拒绝的任务直接丢弃。
    }
}
