/*
 * Posted by AdRequestListener.onSuccess with the already wrapped ads; run hands that same list to
 * the caller's onLoaded on the main thread.
 */
package ad.loader;

import java.util.ArrayList;
import java.util.List;

/**
 * 主线程回调任务：当次广告加载成功。
 */
public final class LoadSuccessTask implements Runnable {
    public final AdRequestListener owner;
    public final List ads;

    public LoadSuccessTask(AdRequestListener owner, ArrayList arrayList) {
        this.owner = owner;
        this.ads = arrayList;
    }

    @Override
    public final void run() {
        owner.listener.onLoaded(ads);
    }
}
