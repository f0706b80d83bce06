/*
 * Catches and prints any Exception from the wrapped task; an Error still propagates to the running
 * thread.
 */
package ad.thread2;

/**
 * 包装任务并捕获其异常.
 */
public final class SafeRunnable implements Runnable {

    public final Runnable runnable;

    public
    SafeRunnable(Runnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public final void run() {
        try {
            this.runnable.run();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
