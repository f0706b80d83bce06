/*
 * Runs on the DelayedRunner thread after a BaseMonitorCallback success and only reports the record
 * and success flag to RetryManager.onSuccess.
 */
package ad.monitor;

import retry.RetryManager;
import retry.RetryManagerHolder;

public final class SuccessCallbackTask implements Runnable {

    public final BaseMonitorCallback callback;

    public
    SuccessCallbackTask(BaseMonitorCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        RetryManager manager = RetryManagerHolder.instance;
        manager.onSuccess(this.callback.monitorType, this.callback.success);
    }
}
