/*
 * Runs on the DelayedRunner thread after a BaseMonitorCallback failure. It hands the record, code,
 * message and success flag to RetryManager.onFailure, leaving the pending-request map untouched.
 */
package ad.monitor;

import retry.RetryManager;
import retry.RetryManagerHolder;

public final class ErrorCallbackTask implements Runnable {

    public final int code;
    public final String message;
    public final BaseMonitorCallback callback;

    public
    ErrorCallbackTask(BaseMonitorCallback callback, int code, String message) {
        this.callback = callback;
        this.code = code;
        this.message = message;
    }

    @Override
    public void run() {
        RetryManager manager = RetryManagerHolder.instance;
        manager.onFailure(callback.monitorType, this.code, this.message, callback.success);
    }
}
