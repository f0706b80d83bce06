/*
 * Carries one load failure to the main thread: AdRequestListener.onError posts it, and run passes
 * the stored TanxError unchanged to the caller's listener.
 */
package ad.loader;

import com.alimm.tanx.core.request.TanxError;

/**
 * 主线程回调任务：当次广告加载失败。
 */
public final class LoadErrorTask implements Runnable {
    public final TanxError error;
    public final AdRequestListener owner;

    public LoadErrorTask(AdRequestListener owner, TanxError tanxError) {
        this.owner = owner;
        this.error = tanxError;
    }

    @Override
    public final void run() {
        owner.listener.onError(error);
    }
}
