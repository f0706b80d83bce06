/*
 * Posted by AdRequestListener.onTimeOut; run forwards the timeout to the caller's listener on the
 * main thread.
 */
package ad.loader;

/**
 * 主线程回调任务：当次广告加载超时。
 */
public final class LoadTimeoutTask implements Runnable {
    public final AdRequestListener owner;

    public LoadTimeoutTask(AdRequestListener owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.listener.onTimeOut();
    }
}
