/*
 * Callback used by DeduplicatedCommitTask. It swaps the base tasks for SuccessRecordTask and
 * FailureCallbackTask, which update the shared deduplication state after notifying RetryManager.
 */
package ad.monitor;

import ad.thread2.DelayedRunner;
import app.exposure2.MonitorRecord;

public final class NetMonitorCallback extends BaseMonitorCallback {

    public
    NetMonitorCallback(MonitorRecord monitorType, boolean success) {
        super(monitorType, success);
    }

    @Override
    public void onSuccess() {
        DelayedRunner.postDelayed(new SuccessRecordTask(this), 0L);
    }

    @Override
    public void onError(int code, String message) {
        DelayedRunner.postDelayed(new FailureCallbackTask(this, code, message), 0L);
    }
}
