package ad.dispatch;

import android.os.Looper;

import com.tanx.exposer.achieve.AdMonitorType;

import ad.params.AdMonitorExtraParams;

/**
 * 任务事件分发者.
 */
public interface MonitorDispatcher {

    /**
     * 事件分发的线程.
     */
    Looper getLooper();

    /**
     * post 事件分发.
     * @param monitorType type.
     * @param url url.
     * @param extraParams extraParams.
     */
    void dispatchPost(AdMonitorType monitorType,
                      String url,
                      AdMonitorExtraParams extraParams);

    /**
     * 结果事件分发 方式-1.
     * @param code 错误码.
     * @param message 错误信息.
     * @param url url.
     * @param monitorType type.
     * @param extraParams params.
     */
    void dispatchError(int code,
                       String message,
                       String url,
                       AdMonitorType monitorType,
                       AdMonitorExtraParams extraParams);

    /**
     * 结果事件分发 方式-2.
     * @param code 错误码.
     * @param message 错误信息.
     * @param url url.
     * @param monitorType type.
     * @param extraParams params.
     */
    void dispatchResult(int code,
                        String message,
                        String url,
                        AdMonitorType monitorType,
                        AdMonitorExtraParams extraParams);

}
