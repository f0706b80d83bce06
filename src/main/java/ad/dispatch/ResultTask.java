/*
 * Runnable posted by MonitorDispatcherImpl.dispatchError. When run on that handler's looper, it
 * passes the captured code, message, url, type and params to the target dispatcher's
 * dispatchError.
 */
package ad.dispatch;

import com.tanx.exposer.achieve.AdMonitorType;

import ad.params.AdMonitorExtraParams;

/**
 * 结果事件分发任务.
 */
public final class ResultTask implements Runnable {

    public final int code;
    public final String message;
    public final String url;
    public final AdMonitorType type;
    public final AdMonitorExtraParams params;
    public final MonitorDispatcherImpl dispatcher;

    public
    ResultTask(MonitorDispatcherImpl dispatcher,
               int code,
               String message,
               String url,
               AdMonitorType type,
               AdMonitorExtraParams params) {
        this.dispatcher = dispatcher;
        this.code = code;
        this.message = message;
        this.url = url;
        this.type = type;
        this.params = params;
    }

    @Override
    public void run() {
        // The target is read at run time rather than at construction, so if it was cleared after
        // posting the error is dropped without notice.
        MonitorDispatcher target = dispatcher.target;
        if (target != null) {
            target.dispatchError(this.code, this.message, this.url, this.type, this.params);
        }
    }
}
