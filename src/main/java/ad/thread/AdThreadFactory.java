/*
 * Names each new thread "AdThread-" plus AdThreadPool's shared counter, giving AdThread-0,
 * AdThread-1 and so on.
 */
package ad.thread;

import java.util.concurrent.ThreadFactory;

/**
 * 广告相关线程工厂，按固定前缀加递增序号命名线程。
 */
public final class AdThreadFactory implements ThreadFactory {
    @Override
    public final Thread newThread(Runnable runnable) {
        return new Thread(runnable, "AdThread-" + AdThreadPool.threadCounter++);
    }
}
