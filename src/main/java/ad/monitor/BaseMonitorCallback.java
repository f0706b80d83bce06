/*
 * Network callback for one MonitorRecord that moves outcome handling onto the shared
 * tanx_exposer_sdk thread. There the RetryManager instance records success or failure, together
 * with the success flag given at construction.
 */
package ad.monitor;

import ad.thread2.DelayedRunner;
import app.exposure2.MonitorRecord;

public class BaseMonitorCallback {

    public final MonitorRecord monitorType;
    public final boolean success;

    public
    BaseMonitorCallback(MonitorRecord monitorType,
                   boolean success) {
        this.monitorType = monitorType;
        this.success = success;
    }

    /**
     * 请求成功.
     */
    public void onSuccess() {
        DelayedRunner.postDelayed(new SuccessCallbackTask(this), 0L);
    }

    /**
     * 请求失败.
     */
    public void onError(int code, String message) {
        DelayedRunner.postDelayed(new ErrorCallbackTask(this, code, message), 0L);
    }
}
