/*
 * Sends the SDK's HTTP requests through one shared OkHttp client. GET with query parameters, plain
 * download GET and protobuf POST all follow the same steps: check connectivity, build a Request
 * carrying the SDK user agent, then hand it to execute. execute enqueues the call asynchronously
 * and turns each outcome into an HttpCallback call through notifySuccess or notifyFailure. The
 * static appContext set by init is read by both the connectivity check and the user-agent lookup.
 */
package com.bririvan.sdk.a0;

import android.content.Context;
import android.text.TextUtils;

import com.bririvan.sdk.device.Logger;
import com.bririvan.sdk.device.ViewUtils;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;

import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import com.bririvan.sdk.report.ErrorCodes;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * DM SDK的网络请求类
 */
public class HttpClient {

    /** 上下文 */
    private static Context appContext;

    /**
     * The holder class is initialized on the first getInstance call, which creates the single
     * HttpClient at that point.
     */
    private static class HttpClientHolder {
        private final static HttpClient INSTANCE = new HttpClient();

        public static HttpClient getInstance() {
            return INSTANCE;
        }
    }

    /**
     * 全局唯一实例
     * @return 返回当前对象
     */
    public static HttpClient getInstance() {
        return HttpClientHolder.getInstance();
    }

    private HttpClient(){}

    /**
     * 初始化
     * @param context 应用上下文
     */
    public void init(Context context) {
        // Stored statically and shared by all callers. Until init runs, isNetworkAvailable
        // receives null, catches the failure and returns false, so every request fails with the
        // no-network message.
        appContext = context;
    }

    /**
     * 执行GET请求
     * @param url 请求URL
     * @param callback 回调
     */
    public void get(final String url, final HttpCallback callback) {
        // A null parameter map makes getWithParams skip query building and request the url
        // unchanged.
        getWithParams(url, null, callback);
    }

    /**
     * 执行下载请求
     * @param url 请求URL
     * @param callback 回调
     */
    public void getWithHeaders(final String url, final HttpCallback callback) {
        try {
            // When offline, the request fails at once with the cancelled code. In this case the
            // callback runs on the caller's thread, not on an OkHttp thread.
            if (!VideoDownloader.isNetworkAvailable(appContext)) {
                notifyFailure(url, ErrorCodes.getCodeCancelled(), ErrorCodes.getNoNetworkMessage(), callback);
                return;
            }

            // Calling removeHeader and then addHeader leaves exactly one User-Agent value on the
            // builder.
            Request request = new Request.Builder()
                    .url(url)
                    .removeHeader("User-Agent")
                    .addHeader("User-Agent", ViewUtils.getUserAgent(appContext))
                    .build();
            execute(url, request, callback);
        } catch (Throwable e) {
            // Errors while building the request, such as an unparsable url rejected by
            // Request.Builder, are reported with the timeout code and the generic request-failed
            // message.
            if (!TextUtils.isEmpty(url)) {
                Logger.log("DM_SDK_HTTP", "下载异常,Url:" + url + ",Exception:" + e);
            } else {
                Logger.log("DM_SDK_HTTP", "下载异常:" + e);
            }

            notifyFailure(url, ErrorCodes.getCodeTimeout(), ErrorCodes.getRequestFailedMessage(), callback);
        }
    }

    /**
     * 执行POST对象
     * @param url 请求URL
     * @param reqData 请求数据
     * @param callback 回调
     */
    public void post(final String url, final byte[] reqData, final HttpCallback callback) {
        try {
            if (!VideoDownloader.isNetworkAvailable(appContext)) {
                notifyFailure(url, ErrorCodes.getCodeCancelled(), ErrorCodes.getNoNetworkMessage(), callback);
                return;
            }

            // reqData is sent as the raw body with the protobuf media type.
            RequestBody requestBody = RequestBody.create(MediaType.parse("application/x-protobuf;charset=UTF-8"), reqData);
            // Unlike the GET builders, this request adds a Connection: close header.
            Request request = new Request.Builder()
                    .url(url)
                    .removeHeader("User-Agent")
                    .addHeader("User-Agent", ViewUtils.getUserAgent(appContext))
                    .addHeader("Connection", "close")
                    .post(requestBody)
                    .build();

            execute(url, request, callback);
        } catch (Throwable e) {
            if (!TextUtils.isEmpty(url)) {
                Logger.log("DM_SDK_HTTP", "请求异常,Url:" + url + ",Exception:" + e);
            } else {
                Logger.log("DM_SDK_HTTP", "请求异常:" + e);
            }

            notifyFailure(url, ErrorCodes.getCodeTimeout(), ErrorCodes.getRequestFailedMessage(), callback);
        }
    }

    /**
     * 执行GET请求 （URL 中附带参数）
     * @param url 请求URL
     * @param param 参数
     * @param callback 回调
     */
    public void getWithParams(final String url, final HashMap<String, String> param, final HttpCallback callback) {
        // targetUrl starts as url, so the catch block logs whichever URL was in use when the
        // exception was thrown.
        String targetUrl = url;
        try {
            if (!VideoDownloader.isNetworkAvailable(appContext)) {
                notifyFailure(url, ErrorCodes.getCodeCancelled(), ErrorCodes.getNoNetworkMessage(), callback);
                return;
            }

            // For example, base u with {a=1, b=2} becomes u?a=1&b=2& and then u?a=1&b=2 once the
            // trailing & is cut. Pair order follows HashMap iteration, and keys and values are
            // appended exactly as given.
            if (param != null && param.size() > 0) {
                StringBuilder sb = new StringBuilder(url);
                sb.append("?");
                for (Map.Entry<String, String> entry : param.entrySet()) {
                    sb.append(entry.getKey()).append("=").append(entry.getValue()).append("&");
                }

                targetUrl = sb.substring(0, sb.length() - 1);
            }

            Request request = new Request.Builder()
                    .url(targetUrl)
                    .removeHeader("User-Agent")
                    .addHeader("User-Agent", ViewUtils.getUserAgent(appContext))
                    .get()
                    .build();
            // execute is given the base url, so its failure logs and messages show the URL without
            // the query string.
            execute(url, request, callback);
        } catch (Throwable e) {
            if (!TextUtils.isEmpty(targetUrl)) {
                Logger.log("DM_SDK_HTTP", "请求异常,Url:" + targetUrl + ",Exception:" + e);
            } else {
                Logger.log("DM_SDK_HTTP", "请求异常:" + e);
            }

            notifyFailure(url, ErrorCodes.getCodeTimeout(), ErrorCodes.getRequestFailedMessage(), callback);
        }
    }

    /**
     * 发送请求
     * @param url 请求URL
     * @param request 封装好的请求对象
     * @param callback 回调
     */
    private void execute(final String url, final Request request, final HttpCallback callback) {
        try {
            // Every request goes through the shared client from OkHttpClientFactory, so all
            // requests share its connection pool, timeouts and retry interceptor.
            Call call = (Call)OkHttpClientFactory.getSharedClient().newCall(request);
            // OkHttp calls these methods on its own worker threads, so for requests that reach the
            // network, HttpCallback runs off the caller's thread.
            Callback httpCallback = new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    Logger.log("DM_SDK_HTTP", "okhttp请求失败->onFailure()->" + e + " ,url= " + url);
                    // IOException.getMessage() can be null, in which case onFailed receives a null
                    // msg.
                    notifyFailure(url, ErrorCodes.getCodeLoadFailed(), e.getMessage(), callback);
                }

                @Override
                public void onResponse(Call call, Response response) {
                    try {

                        if (response != null) {
                            // Only a 2xx response with a body counts as success. The whole body is
                            // read into one byte array before notifySuccess is called.
                            if (response.isSuccessful()) {
                                ResponseBody resBody = response.body();
                                if (resBody != null) {
                                    byte[] resData = ViewUtils.readBytes(resBody.byteStream());
                                    notifySuccess(resData, callback);
                                    return;
                                }
                            }

                            // A non-2xx status, or a 2xx with no body, reports the HTTP status
                            // code and message. The response is closed after the callback returns.
                            notifyFailure(url, response.code(), response.message(), callback);
                            response.close();
                            return;
                        }

                        notifyFailure(url, ErrorCodes.getCodeLoadFailed(), "response对象为空", callback);
                    } catch (Throwable e) {
                        // An exception while reading the body, or one thrown by the caller's
                        // onSuccess, ends here and also produces an onFailed call.
                        notifyFailure(url, ErrorCodes.getCodeLoadFailed(), "数据解析异常 : " + e, callback);
                    }
                }
            };
            call.enqueue(httpCallback);
        } catch (Throwable e) {
            // Catches failures in newCall or enqueue themselves, before any callback from OkHttp
            // is possible.
            notifyFailure(url, ErrorCodes.getCodeLoadFailed(), "发起网络请求异常: " + e, callback);
        }
    }

    /**
     * 成功回调通知
     * @param resData 返回数据
     * @param callback 回调
     */
    private void notifySuccess(byte[] resData, HttpCallback callback) {
        // A null callback is allowed; the result is then dropped.
        if (callback != null) {
            callback.onSuccess(resData);
        }
    }

    /**
     * 失败回调通知
     * @param url 请求URL
     * @param code 错误码
     * @param msg 错误信息
     * @param callback 回调
     */
    private void notifyFailure(String url, int code, String msg, HttpCallback callback) {
        // Every failure is logged here, whether or not a callback was supplied.
        Logger.log("DM_SDK_HTTP", "请求失败,url= " + url + " ,code: " + code + ", msg: " + msg);

        if (callback != null) {
            callback.onFailed(code, msg);
        }
    }

}
