/*
 * Adapts a ResponseCallback to the ResponseHandler used by HttpRequester.send, with no retry.
 * Results and finish are forwarded, and failures go through HttpRequester.notifyError to get an
 * error code.
 */
package app.http.request;

import android.os.Looper;

import java.util.HashMap;

import app.net.http.ResponseHandler;

/**
 * 回调包装器
 * 包装 ResponseCallback，统一处理成功和失败回调
 */
public class CallbackWrapper extends ResponseHandler {

    // 所属的请求器
    public final HttpRequester requester;

    // 目标回调
    public final ResponseCallback callback;

    public CallbackWrapper(HttpRequester requester, Looper looper, boolean useMainThread, ResponseCallback callback) {
        super(looper, useMainThread);
        this.requester = requester;
        this.callback = callback;
    }

    // ==================== ResponseHandler 方法 ====================

    @Override
    public void onStart() {
        // 请求开始时的回调（空实现）
    }

    @Override
    public void onSuccess(int statusCode, String responseBody, HashMap<String, String> headers) {
        // 直接转发成功回调
        try {
            // If the caller's own success handler throws, the throwable is treated as a request
            // failure. For example, an exception thrown while parsing reaches callback.onError
            // with code -201 and the same response body as the message.
            callback.onSuccess(statusCode, responseBody, headers);
        } catch (Throwable error) {
            // 处理回调执行中的异常
            onFailure(error, responseBody);
        }
    }

    @Override
    public void onFailure(Throwable throwable, String errorMessage) {
        // 统一处理失败回调
        HttpRequester.notifyError(requester, callback, throwable, errorMessage);
    }

    @Override
    public void onFinish() {
        // 请求结束时的回调
        callback.onFinish();
    }
}
