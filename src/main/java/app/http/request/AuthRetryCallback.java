/*
 * Wraps a caller's ResponseCallback for GET requests sent by HttpRequester.requestGet and gives a
 * failed request one more attempt. Success and finish pass straight through. On failure it checks
 * the requester's shared retry flag: if the flag is set, it clears it and re-sends the same GET
 * with the stored arguments; otherwise it hands the error to HttpRequester.notifyError.
 */
package app.http.request;

import android.os.Looper;

import com.baidu.passbqt.http.HttpErrorException;

import java.util.HashMap;
import java.util.List;

import app.net.http.ResponseHandler;

/**
 * 重试回调
 * 处理 304 错误码的特殊逻辑：取消重试标志位
 * 用于 GET 请求的重试机制
 */
public class AuthRetryCallback extends ResponseHandler {

    // 所属的请求器
    public final HttpRequester requester;

    // 目标回调
    public final ResponseCallback callback;

    // 原始请求参数（用于重试）
    public final String url;
    /**
     * The original request arguments are kept so a retry can rebuild an identical request. The
     * same ResponseCallback object is passed on, so a retry reports to the caller's callback
     * again.
     */
    public final StringRequestHandler params;
    public final HashMap headers;
    public final List cookies;
    public final String tag;
    public final int option;

    public AuthRetryCallback(HttpRequester requester, Looper looper, boolean useMainThread, ResponseCallback callback,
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

    @Override
    public void onFailure(Throwable error, String responseBody) {
        // 检查是否为 304 错误码
        if (error instanceof HttpErrorException) {
            HttpErrorException errorException = (HttpErrorException) error;
            // A failure whose a value is 304 clears the flag first, so the check below takes the
            // error path and no retry is sent for it.
            if (errorException.a == 304) {
                // 取消重试标志位
                HttpRequester.setRetryFlag(requester, false);
            }
        }

        // 处理重试逻辑
        if (HttpRequester.getRetryFlag(requester)) {
            // 禁止后续重试
            HttpRequester.setRetryFlag(requester, false);
            // 执行重试请求
            requester.requestGet(url, params, headers, cookies, tag, option, callback);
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
