/*
 * Runnable that MonitorDispatcherImpl.dispatchResult posts to its handler. When run on that
 * handler's looper, it passes the captured code, message, url, type and params to the target
 * dispatcher's dispatchResult.
 */
package ad.dispatch;

import com.tanx.exposer.achieve.AdMonitorType;

import ad.params.AdMonitorExtraParams;

/**
 * 错误结果事件分发任务.
 */
public final class ErrorTask implements Runnable {

    public final int code;
    public final String message;
    public final String url;
    public final AdMonitorType type;
    public final AdMonitorExtraParams params;
    public final MonitorDispatcherImpl dispatcher;

    public
    ErrorTask(MonitorDispatcherImpl dispatcher,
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
        // The target is read when the task runs, not when it was created, so a target cleared
        // after posting means the result is dropped without notice.
        MonitorDispatcher target = dispatcher.target;
        if (target != null) {
            target.dispatchResult(this.code, this.message, this.url, this.type, this.params);
        }
    }
}
