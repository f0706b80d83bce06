/*
 * Runnable posted by MonitorDispatcherImpl.dispatchPost. On the handler's looper it passes type,
 * url and params to the target's dispatchPost.
 */
package ad.dispatch;

import com.tanx.exposer.achieve.AdMonitorType;

import ad.params.AdMonitorExtraParams;

/**
 * post 事件分发任务.
 */
public final class PostTask implements Runnable {

    public final String url;
    public final AdMonitorType type;
    public final AdMonitorExtraParams params;
    public final MonitorDispatcherImpl dispatcher;

    public
    PostTask(MonitorDispatcherImpl dispatcher,
             String url,
             AdMonitorType type,
             AdMonitorExtraParams params) {
        this.dispatcher = dispatcher;
        this.url = url;
        this.type = type;
        this.params = params;
    }

    @Override
    public void run() {
        // The target is looked up at run time, so a target cleared after posting makes the task a
        // no-op.
        MonitorDispatcher target = dispatcher.target;
        if (target != null) {
            String url = this.url;
            target.dispatchPost(this.type, url, this.params);
        }
    }
}
