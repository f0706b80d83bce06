/*
 * Builds RequestInfo2 objects and sends them through the shared HttpClient, wrapping each caller's
 * ResponseCallback in a ResponseHandler that either forwards results, retries once, or maps the
 * failure to an error code. The GET and POST entry points funnel into requestGet and requestPost.
 * These report onStart, check that a context exists and the network is up, then send with
 * AuthRetryCallback or RetryCallback respectively; send instead uses CallbackWrapper and returns a
 * cancellable handle. The retryFlag field belongs to the instance and is shared by every request
 * made through it. The callbacks shown only ever clear it, so once any request on this requester
 * has retried, later failures go straight to the error path.
 */
package app.http.request;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.passbqt.http.ReqPriority;

import java.net.HttpCookie;
import java.util.HashMap;
import java.util.List;

import javax.net.ssl.SSLPeerUnverifiedException;

import app.http.NetworkUtils2;
import app.http.auth.AppContextHolder;
import app.net.http.HttpClient;
import app.net.http.RequestHandle;
import app.net.http.RequestInfo2;
import app.net.http.TypedResponseHandler;

/**
 * HTTP请求执行器
 * 封装HTTP客户端的具体请求构建和回调处理逻辑
 * 处理请求发送、重试机制和错误回调分发
 */
public class HttpRequester {

    // 请求重试标志
    private boolean retryFlag = true;

    // HTTP客户端实例
    private HttpClient httpClient = HttpClient.getInstance();

    // 应用上下文
    private Context context = AppContextHolder.getInstance().getContext();



    // ==================== 请求构建方法 ====================

    /**
     * 构建请求信息（StringRequestHandler 版本）
     */
    private RequestInfo2 buildRequestInfo(String url, StringRequestHandler params,
                                         HashMap<String, String> headers, List<HttpCookie> cookies,
                                         String tag, int retryCount) {
        // Copies the arguments into a new RequestInfo2 without validation; a null header map,
        // cookie list or tag is stored as null.
        RequestInfo2 requestInfo = new RequestInfo2();
        requestInfo.url = url;
        requestInfo.params = params;
        requestInfo.headers = headers;
        requestInfo.cookies = cookies;
        requestInfo.tag = tag;
        requestInfo.retryCount = retryCount;
        return requestInfo;
    }

    /**
     * 构建请求信息（TypedResponseHandler 版本）
     */
    private RequestInfo2 buildRequestInfoFor(String url, TypedResponseHandler params,
                                             HashMap<String, String> headers, List<HttpCookie> cookies,
                                             String tag, int retryCount) {
        RequestInfo2 requestInfo = new RequestInfo2();
        requestInfo.url = url;
        requestInfo.params = params;
        requestInfo.headers = headers;
        requestInfo.cookies = cookies;
        requestInfo.tag = tag;
        requestInfo.retryCount = retryCount;
        return requestInfo;
    }

    /**
     * 构建带优先级的请求信息
     */
    private RequestInfo2 buildPrioritizedRequest(String url, ReqPriority priority, TypedResponseHandler params,
                                                 HashMap<String, String> headers, List<HttpCookie> cookies,
                                                 String tag, int retryCount) {
        // Sets the same fields as buildRequestInfoFor plus the priority, which only the send path
        // sets.
        RequestInfo2 requestInfo = buildRequestInfoFor(url, params, headers, cookies, tag, retryCount);
        requestInfo.priority = priority;
        return requestInfo;
    }

    // ==================== 错误处理方法 ====================

    /**
     * 通知错误回调
     */
    public static void notifyError(HttpRequester requester, ResponseCallback callback, Throwable error, String message) {
        // A static entry point so the separate callback classes can reach the private
        // dispatchError.
        requester.dispatchError(callback, error, message);
    }

    /**
     * 分发错误回调
     */
    private void dispatchError(ResponseCallback callback, Throwable error, String message) {
        // Every failure starts at -201; only the SSL case below changes it.
        int errorCode = -201;

        // 检查特定类型的SSL异常
        if (error != null) {
            // Compares simple class names rather than using instanceof. So only an error whose own
            // class is named SSLPeerUnverifiedException gets -203; a subclass of it keeps -201,
            // and a null error also keeps -201.
            String exceptionName = SSLPeerUnverifiedException.class.getSimpleName();
            String currentExceptionName = error.getClass().getSimpleName();
            if (exceptionName.equals(currentExceptionName)) {
                errorCode = -203;
            }
        }

        callback.onError(error, errorCode, message);
    }

    // ==================== 标志位操作 ====================

    /**
     * 获取重试标志
     */
    public static boolean getRetryFlag(HttpRequester requester) {
        return requester.retryFlag;
    }

    /**
     * 设置重试标志
     */
    public static boolean setRetryFlag(HttpRequester requester, boolean flag) {
        requester.retryFlag = flag;
        return flag;
    }

    // ==================== 前置条件检查 ====================

    /**
     * 检查请求前置条件
     * 返回 true 表示可以继续执行请求
     */
    private boolean checkPrerequisites(ResponseCallback callback) {
        // Each failed check calls onError and then onFinish itself and returns false, because
        // callers return right away and no ResponseHandler has been built yet to deliver onFinish.
        if (context == null) {
            callback.onError(null, -206, "SDK未初始化");
            callback.onFinish();
            return false;
        }

        // 检查网络状态
        if (!NetworkUtils2.isNetworkAvailable(context)) {
            // Network loss reports -203, the same code dispatchError uses for an SSL peer failure;
            // only the message and the null throwable tell the two apart.
            callback.onError(null, -203, "网络异常");
            callback.onFinish();
            return false;
        }

        return true;
    }

    // ==================== 核心请求方法 ====================

    /**
     * 发送HTTP请求，返回可取消的请求句柄
     */
    public RequestHandle send(String url, ReqPriority priority, TypedResponseHandler params, HashMap<String, String> headers,
                              List<HttpCookie> cookies, String tag, int retryCount, ResponseCallback callback) {
        // onStart is posted to the main looper rather than called directly, so it runs later on
        // the main thread. The prerequisite check, and any onError and onFinish it triggers, run
        // now on the calling thread.
        new Handler(Looper.getMainLooper()).post(new StartNotifier(this, callback));

        // A failed check returns null instead of a RequestHandle, so callers of send and
        // sendWithoutHeaders must handle a null handle.
        if (!checkPrerequisites(callback)) {
            return null;
        }

        // 发送请求并返回句柄
        return httpClient.get(context,
                buildPrioritizedRequest(url, priority, params, headers, cookies, tag, retryCount),
                new CallbackWrapper(this, Looper.getMainLooper(), callback.getSync(), callback));
    }

    /**
     * 发送带优先级的HTTP请求（headers=null）
     */
    public RequestHandle sendWithoutHeaders(String url, ReqPriority priority, TypedResponseHandler params, List<HttpCookie> cookies,
                                   String tag, int retryCount, ResponseCallback callback) {
        return send(url, priority, params, null, cookies, tag, retryCount, callback);
    }

    /**
     * GET请求（简化版本）
     */
    public void get(String url, ResponseCallback callback) {
        requestGetWithCookies(url, null, null, null, callback);
    }

    /**
     * GET请求（带参数）
     */
    public void getWithBody(String url, StringRequestHandler body, ResponseCallback callback) {
        requestGetWithCookies(url, body, null, null, callback);
    }

    /**
     * GET请求（完整参数）
     */
    public void requestGet(String url, StringRequestHandler params, HashMap<String, String> extraHeaders,
                          List<HttpCookie> cookies, String userTag, int times, ResponseCallback callback) {
        // Called on the current thread before the checks. Because AuthRetryCallback re-enters this
        // method to retry, the caller's onStart runs a second time on a retry.
        callback.onStart();

        if (!checkPrerequisites(callback)) {
            return;
        }

        // 发送GET请求，使用自定义回调处理重试逻辑
        httpClient.get(context,
                buildRequestInfo(url, params, extraHeaders, cookies, userTag, times),
                new AuthRetryCallback(this, Looper.getMainLooper(), callback.getSync(),
                        callback, url, params, extraHeaders, cookies, userTag, times));
    }

    /**
     * GET请求（带Cookie参数）
     */
    public void requestGetWithCookies(String url, StringRequestHandler params, List<HttpCookie> cookies,
                                     String userTag, ResponseCallback callback) {
        // Passes null for the extra headers and 0 for times, so get and getWithBody send no extra
        // headers, no cookies and no tag.
        requestGet(url, params, null, cookies, userTag, 0, callback);
    }

    /**
     * POST请求（简化版本）
     */
    public void postSimple(String url, StringRequestHandler body, ResponseCallback callback) {
        postWithCookies(url, body, null, null, callback);
    }

    /**
     * POST请求（完整参数）
     */
    public void requestPost(String url, StringRequestHandler params, HashMap<String, String> extraHeaders,
                           List<HttpCookie> cookies, String userTag, int times, ResponseCallback callback) {
        // Mirrors requestGet, except that it posts and uses RetryCallback, which retries on any
        // failure and makes no 304 exception.
        callback.onStart();

        if (!checkPrerequisites(callback)) {
            return;
        }

        // 发送POST请求，使用自定义回调处理重试逻辑
        httpClient.post(context,
                buildRequestInfo(url, params, extraHeaders, cookies, userTag, times),
                new RetryCallback(this, Looper.getMainLooper(), callback.getSync(),
                        callback, url, params, extraHeaders, cookies, userTag, times));
    }

    /**
     * POST请求（带Cookie参数）
     */
    public void postWithCookies(String url, StringRequestHandler params, List<HttpCookie> cookies,
                              String userTag, ResponseCallback callback) {
        requestPost(url, params, null, cookies, userTag, 0, callback);
    }
}
