/*
 * Handles a failed request reported through NetMonitorCallback by passing it to
 * RetryManager.onFailure. Then, if no retry will follow, it removes the url hash from
 * pendingRequests so that a later commit of the same url is sent anew.
 */
package ad.monitor;

import retry.RetryManager;
import retry.RetryManagerHolder;

public final class FailureCallbackTask implements Runnable {

    public final int code;
    public final String message;
    public final NetMonitorCallback callback;

    public
    FailureCallbackTask(NetMonitorCallback callback, int code, String message) {
        this.callback = callback;
        this.code = code;
        this.message = message;
    }

    @Override
    public void run() {
        RetryManager manager = RetryManagerHolder.instance;
        manager.onFailure(callback.monitorType, this.code, this.message, callback.success);
        boolean willRetry = manager.willRetry(callback.monitorType);
        // While a retry is expected the hash stays pending, and DeduplicatedCommitTask resends the
        // queued record instead of sending again.
        if (!willRetry) {
            String key = callback.monitorType.urlHash;
            DeduplicatedMonitorRequest.pendingRequests.remove(key);
        }
    }
}
