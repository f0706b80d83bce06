/*
 * Wraps a caller's ResponseCallback for POST requests sent by HttpRequester.requestPost,
 * forwarding success and finish unchanged. On failure it reads the requester's shared retry flag.
 * If the flag is set, it clears it and re-sends the same POST once through requestPost with the
 * stored arguments; otherwise the error goes to HttpRequester.notifyError for an error code.
 */
package app.http.request;

import android.os.Looper;

import java.util.HashMap;
import java.util.List;

import app.net.http.ResponseHandler;

/**
 * 重试回调
 * 处理请求失败时的重试逻辑
 * 用于 POST 请求的重试机制
 */
public class RetryCallback extends ResponseHandler {

    // 所属的请求器
    public final HttpRequester requester;

    // 目标回调
    public final ResponseCallback callback;

    // 原始请求参数（用于重试）
    public final String url;
    /**
     * Stored only so a retry can rebuild the identical request for the same callback.
     */
    public final StringRequestHandler params;
    public final HashMap headers;
    public final List cookies;
    public final String tag;
    public final int option;

    public RetryCallback(HttpRequester requester, Looper looper, boolean useMainThread, ResponseCallback callback,
                        String url, StringRequestHandler params,
                        HashMap headers, List cookies,
                        String tag, int option) {
        super(looper, useMainThread);
        this.requester = requester;
        this.callback = callback;
        this.url = url;
        this.params = params;
        this.headers = headers;
        this.cookies = cookies;
        this.tag = tag;
        this.option = option;
    }

    // ==================== ResponseHandler 方法 ====================

    @Override
    public void onStart() {
        // 请求开始时的回调（空实现）
    }

    @Override
    public void onSuccess(int statusCode, String responseBody, HashMap<String, String> headers) {
        // 成功时直接转发
        callback.onSuccess(statusCode, responseBody, headers);
    }

    /**
     * Unlike the GET handler, this one excludes no status, so any failure, including a 304,
     * triggers the retry while the flag is still set. Clearing the flag before re-sending stops
     * the second failure from retrying again.
     */
    @Override
    public void onFailure(Throwable error, String responseBody) {
        // 处理失败重试逻辑
        if (HttpRequester.getRetryFlag(requester)) {
            // 禁止后续重试
            HttpRequester.setRetryFlag(requester, false);
            // 执行重试请求
            requester.requestPost(url, params, headers, cookies, tag, option, callback);
        } else {
            // 分发错误回调
            HttpRequester.notifyError(requester, callback, error, responseBody);
        }
    }

    @Override
    public void onFinish() {
        // 请求结束时的回调
        callback.onFinish();
    }
}
