/*
 * Base callback with no-op hooks that subclasses override to receive the start, result, error and
 * finish of a request.
 */
package app.http.request;

import android.os.Looper;

import java.util.HashMap;

/**
 * 自定义响应回调
 */
public class ResponseCallback {

    public boolean sync;

    public ResponseCallback(){
    }

    /**
     * The Looper and String arguments are ignored, so these constructors, like the no-argument
     * one, leave sync false.
     */
    public ResponseCallback(Looper mainHandler) {
    }

    public ResponseCallback(String userTag) {
    }

    public ResponseCallback(boolean sync) {
        this.sync = sync;
    }

    public boolean getSync() {
        return sync;
    }

    /**
     * 请求开始时的回调
     */
    public void onStart() {
        // 默认空实现，子类可覆写
    }

    /**
     * 请求成功时的回调
     */
    public void onSuccess(int statusCode, String responseBody, HashMap<String, String> headers) {
        // Drops the headers and delegates, so a subclass may override either onSuccess form.
        onSuccess(statusCode, responseBody);
    }

    /**
     * 请求成功时的回调（不含响应头）
     */
    public void onSuccess(int statusCode, String responseBody) {
        // 默认空实现，子类可覆写
    }

    /**
     * 请求错误时的回调
     */
    public void onError(Throwable throwable, int errorCode, String errorMessage) {
        // 默认空实现，子类可覆写
    }

    /**
     * 请求结束时的回调
     */
    public void onFinish() {
        // 默认空实现，子类可覆写
    }
}
