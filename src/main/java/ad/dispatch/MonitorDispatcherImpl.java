/*
 * Wraps a target MonitorDispatcher and re-posts each dispatch call onto a Handler created on first
 * use, so the target receives events on its own looper, or on the first caller's looper if it has
 * none. dispatchError posts a ResultTask that calls target.dispatchError, and dispatchResult posts
 * an ErrorTask that calls target.dispatchResult, so each event reaches the target method of the
 * same name.
 */
package ad.dispatch;

import android.os.Handler;
import android.os.Looper;

import com.tanx.exposer.achieve.AdMonitorType;

import ad.params.AdMonitorExtraParams;

/**
 * 任务事件分发者.
 */
public final class MonitorDispatcherImpl implements MonitorDispatcher {

    /**
     * Created once, under this object's lock, by the first dispatch and reused afterwards; its
     * looper is fixed at that moment even if the target's looper changes later.
     */
    public Handler handler;
    /**
     * While null, every dispatch method returns without posting and getLooper falls back to the
     * calling thread's looper.
     */
    public MonitorDispatcher target;

    @Override
    public Looper getLooper() {
        // Looper.myLooper() is null on a thread that has no prepared looper.
        return target != null && target.getLooper() != null ? target.getLooper() : Looper.myLooper();
    }

    @Override
    public void dispatchPost(AdMonitorType type, String url, AdMonitorExtraParams params) {
        if (target != null) {
            Handler h = null;
            // The lock makes concurrent first dispatches share one Handler instead of each
            // creating its own.
            synchronized (this) {
                if (handler == null) {
                    handler = new Handler(getLooper());
                }
                h = handler;
            }
            //noinspection ConstantConditions
            h.post(new PostTask(this, url, type, params));
        }
    }

    @Override
    public void dispatchError(int code, String message, String url, AdMonitorType type,
                              AdMonitorExtraParams params) {
        if (target != null) {
            Handler h = null;
            synchronized (this) {
                if (handler == null) {
                    handler = new Handler(getLooper());
                }
                h = handler;
            }
            //noinspection ConstantConditions
            h.post(new ResultTask(this, code, message, url, type, params));
        }
    }

    @Override
    public void dispatchResult(int code, String message, String url,
                               AdMonitorType type, AdMonitorExtraParams params) {
        if (target != null) {
            Handler h = null;
            synchronized (this) {
                if (handler == null) {
                    handler = new Handler(getLooper());
                }
                h = handler;
            }
            //noinspection ConstantConditions
            h.post(new ErrorTask(this, code, message, url, type, params));
        }
    }
}
