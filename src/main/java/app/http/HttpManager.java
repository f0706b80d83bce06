/*
 * Wraps one shared OkHttpClient that has 10 second timeouts, no proxy and an added interceptor,
 * and offers GET, form, JSON and multipart requests on it. Asynchronous methods build a Request
 * and pass it to enqueueAsync, which turns OkHttp's callbacks into HttpCallback calls. getSync and
 * postFormSync go through executeSync, which packs the outcome into an HttpResult. Both paths post
 * an HttpErrorEvent on the default EventBus for failed statuses and IO errors. A request may carry
 * a String tag, which cancelByTag uses to cancel queued and running calls.
 */
package app.http;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.io.File;
import java.io.IOException;
import java.net.Proxy;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.BufferedSink;
import okio.GzipSink;
import okio.Okio;

import app.http.event.HttpErrorEvent;
import coroutine.task.flow.net.HostRewrite;
import org.greenrobot.eventbus.EventBus;

public class HttpManager {

    /**
     * Outcome of a blocking call. code is 0 on success, the HTTP status on a failed status or
     * missing body, and -1 on an IOException. data is a String or a byte array, as binary says.
     */
    public static class HttpResult {

        private int code;

        private String message;

        private boolean error;

        private Object logParams;

        private Object data;

        private boolean binary;

        public int getCode() {
            return code;
        }

        public String getMessage() {
            return message;
        }

        public Object getLogParams() {
            return logParams;
        }

        public Object getData() {
            return data;
        }

        public boolean isBinary() {
            return binary;
        }

        public boolean isError() {
            return error;
        }

        public void setBinary(boolean aByte) {
            binary = aByte;
        }

        public void setCode(int httpCode) {
            this.code = httpCode;
        }

        public void setError(boolean httpError) {
            this.error = httpError;
        }

        public void setLogParams(Object logBean) {
            this.logParams = logBean;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public void setData(Object object) {
            this.data = object;
        }

    }

    /**
     * onResponse receives the body as a String. Both methods run on OkHttp's background callback
     * thread, not on the caller's thread, so callers must switch threads themselves before
     * touching views.
     */
    public interface HttpCallback {

        void onFailure(int code, String errorMsg, Object logParams);

        void onResponse(Object o, Object logParams);

    }

    private OkHttpClient client;

    /**
     * Requests skip any system proxy and pass through HostRewrite.INTERCEPTOR. If building throws,
     * the stack trace is printed and client stays null.
     */
    private HttpManager() {
        try {
            OkHttpClient.Builder builder = new OkHttpClient.Builder()
                    .connectTimeout(10, TimeUnit.SECONDS)
                    .writeTimeout(10, TimeUnit.SECONDS)
                    .readTimeout(10, TimeUnit.SECONDS);
            builder.proxy(Proxy.NO_PROXY);
            builder.addInterceptor(HostRewrite.INTERCEPTOR);
            client = builder.build();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Blocks the calling thread until the call finishes, so it must not run on the Android main
     * thread.
     */
    private HttpResult executeSync(Request request, Object logParams) {
        Call call = client.newCall(request);
        HttpResult result = new HttpResult();
        try {
            Response response = call.execute();
            // A non-2xx status is reported and recorded with its code and message; the response is
            // closed here because its body is never read.
            if (!response.isSuccessful()) {
                String log = "executeSync fail: " + request.url();
                reportError(request, response.code(), response.message(), "");
                result.setCode(response.code());
                result.setError(true);
                result.setLogParams(logParams);
                result.setMessage(response.message());
                result.setBinary(false);
                response.close();
                return result;
            }
            ResponseBody body = response.body();
            if (body == null) {
                String log = "executeSync body null: " + request.url();
                reportError(request, response.code(), response.message(), "");
                result.setCode(response.code());
                result.setError(true);
                result.setLogParams(logParams);
                result.setMessage(response.message());
                result.setBinary(false);
            } else {
                result.setLogParams(logParams);
                result.setError(false);
                result.setCode(0);
                // JSON and plain-text bodies are read as a String; any other or missing
                // Content-Type yields raw bytes with binary set. Either read consumes the body and
                // closes it.
                String contentType = response.header("Content-Type");
                if (contentType != null && (contentType.contains("application/json") || contentType.contains("text/plain"))) {
                    result.setBinary(false);
                    result.setData(body.string());
                } else {
                    result.setBinary(true);
                    result.setData(body.bytes());
                }
            }
            return result;
        } catch (IOException e) {
            String log = "executeSync exp: " + request.url();
            reportError(request, 0, "", e.getMessage());
            result.setCode(-1);
            result.setError(true);
            result.setLogParams(logParams);
            result.setMessage(e.getMessage());
            result.setBinary(false);
            return result;
        }
    }

    private void enqueueAsync(Request request, Object logParams, HttpCallback callback) {
        client
                .newCall(request)
                .enqueue(new Callback() {
                    @Override
                    public void onFailure(@NonNull Call call, @NonNull IOException e) {
                        // A cancelled call is recognised by the exception text containing
                        // "Canceled" and ends silently, with no callback and no error event.
                        if (e.toString().contains("Canceled")) {
                            return;
                        }
                        String log = "executeASync onFailure: " + request.url();
                        callback.onFailure(-1, e.getMessage(), logParams);
                        reportError(request, 0, e.getMessage(), e.getMessage());
                    }

                    @Override
                    public void onResponse(@NonNull Call call, @NonNull Response response) {
                        try {
                            // A failed status calls back with the HTTP code before posting the
                            // error event, then closes the unread response.
                            if (!response.isSuccessful()) {
                                String log = "executeASync onFail: " + request.url();
                                callback.onFailure(response.code(), response.message(), logParams);
                                reportError(request, response.code(), response.message(), "");
                                response.close();
                                return;
                            }
                            ResponseBody body = response.body();
                            if (body != null) {
                                // body.string() reads the whole body into memory and closes it; a
                                // read failure lands in the catch below.
                                callback.onResponse(body.string(), logParams);
                            } else {
                                String log = "executeASync body is null: " + request.url();
                                callback.onFailure(-1, "Response Body Is Null!", logParams);
                            }
                        } catch (Exception e) {
                            // The catch also covers exceptions thrown from inside the caller's
                            // onResponse, which then also receive onFailure for the same call.
                            // Cancellation during the body read is again dropped silently.
                            if (e.toString().contains("Canceled")) {
                                return;
                            }
                            String log = "executeASync exp: " + request.url();
                            e.printStackTrace();
                            callback.onFailure(-1, e.getMessage(), logParams);
                            reportError(request, response.code(), response.message(), e.getMessage());
                        }
                    }
                });
    }

    private static HttpManager mInstance = null;

    /**
     * Creates the single instance lazily under a class lock, checking for null again inside the
     * lock so concurrent first callers construct only one.
     */
    public static HttpManager getInstance() {
        if (mInstance == null) {
            synchronized (HttpManager.class) {
                if (mInstance == null) {
                    mInstance = new HttpManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * Wraps a body so it is gzip-compressed as it is written. A contentLength of -1 tells OkHttp
     * the size is unknown, so the body is sent chunked. Closing the gzip sink finishes the stream
     * with the gzip trailer. The caller adds the header saying the body is compressed.
     */
    private RequestBody gzipRequestBody(final RequestBody body) {
        return new RequestBody() {
            @Override
            public MediaType contentType() {
                return body.contentType();
            }

            @Override
            public long contentLength() {
                return -1; // 无法提前知道压缩后的大小，返回-1
            }

            @Override
            public void writeTo(@NonNull BufferedSink sink) throws IOException {
                BufferedSink gzipSink = Okio.buffer(new GzipSink(sink));
                body.writeTo(gzipSink);
                gzipSink.close();
            }
        };
    }

    /**
     * Posts one HttpErrorEvent on the default EventBus, built from the request URL, the constant 1
     * and httpMessage.
     */
    public static void reportError(Request request, int httpCode, String httpMessage, String exceptionMsg) {
        EventBus.getDefault().post(new HttpErrorEvent(
                request.url(),
                1,
                httpMessage
        ));
    }

    /**
     * cancel all tasks having such tag
     */
    public void cancelByTag(String tag) {
        // tag must be non-null because equals is called on it. Queued and running calls are both
        // scanned, and any call whose request tag equals this string is cancelled, whichever
        // method started it.
        if (client != null) {
            for (Call call : client.dispatcher().queuedCalls()) {
                if (tag.equals(call.request().tag())) {
                    call.cancel();
                }
            }
            for (Call call : client.dispatcher().runningCalls()) {
                if (tag.equals(call.request().tag())) {
                    call.cancel();
                }
            }
        }
    }

    /**
     * Plain GET with no tag, so cancelByTag cannot reach it.
     */
    public void get(String url, Object logParams, final HttpCallback httpCallback) {
        Request request = new Request.Builder()
                .url(url)
                .build();
        enqueueAsync(request, logParams, httpCallback);
    }

    /**
     * 支持tag特性
     *
     * @param context      上下文对象
     * @param tag          取消请求所需要的tag
     * @param url          请求URL
     * @param logParams    log参数
     * @param httpCallback 回调方法
     */
    public void getWithTag(Context context, String tag, String url, Object logParams, final HttpCallback httpCallback) {
        // The tag lets cancelByTag cancel this call later.
        Request request = new Request.Builder()
                .url(url)
                .tag(tag)
                .build();
        enqueueAsync(request, logParams, httpCallback);
    }


    public OkHttpClient getClient() {
        return client;
    }

    /**
     * Blocking GET; executeSync fills in the result.
     */
    public HttpResult getSync(String url, Object logParams) {
        Request request = new Request.Builder()
                .url(url)
                .build();
        return executeSync(request, logParams);
    }

    public void postForm(Context context, String url, Map<String, String> paramsMap, Object logParams,
                         final HttpCallback httpCallback) {
        // Plain form post: delegates with compression turned off.
        postFormGzip(context, url, paramsMap, logParams, false, httpCallback);
    }

    public void postFormGzip(Context context, String url, Map<String, String> paramsMap,
                             Object logParams, boolean enablePostGzip, final HttpCallback httpCallback) {
        // Entries with a null key or value are left out. An empty or null map gets one empty "tmp"
        // field, so the form body is never empty.
        FormBody.Builder bodyBuilder = new FormBody.Builder();
        if (paramsMap != null && paramsMap.size() > 0) {
            Iterator<Map.Entry<String, String>> iterator = paramsMap.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, String> entry = iterator.next();
                String key = entry.getKey();
                String val = entry.getValue();
                if (key != null && val != null) {
                    bodyBuilder.add(key, val);
                }
            }
        } else {
            bodyBuilder.add("tmp", "");
        }
        Request.Builder requestBuilder = new Request.Builder();
        RequestBody requestBody = null;
        // With gzip on, the Content-Encoding header is set and the form body is compressed as it
        // is written; the content type stays the form type.
        if (enablePostGzip) {
            requestBuilder.addHeader("Content-Encoding", "gzip");
            requestBody = gzipRequestBody(bodyBuilder.build());
        } else {
            requestBody = bodyBuilder.build();
        }
        requestBuilder.url(url).post(requestBody);
        // 广告配置请求以 siteId 作为 tag，发起前先取消同一 siteId 的旧请求
        if (paramsMap != null && paramsMap.containsKey("siteId") && url.contains("/api/ad/conf/new_list")) {
            // Cancelling first means that only the newest request to this path keeps running for a
            // given siteId. An empty siteId skips the cancel but is still set as the tag.
            String siteId = paramsMap.get("siteId");
            if (!TextUtils.isEmpty(siteId)) {
                HttpManager.getInstance().cancelByTag(siteId);
            }
            requestBuilder.tag(siteId);
        }
        Request request = requestBuilder.build();
        enqueueAsync(request, logParams, httpCallback);
    }

    /**
     * 支持tag特性
     *
     * @param context      上下文对象
     * @param url          请求URL
     * @param paramsMap    参数
     * @param logParams    log参数
     * @param httpCallback 回调方法
     */
    public void postFormWithTag(Context context, String tag, String url, Map<String, String> paramsMap,
                                Object logParams, final HttpCallback httpCallback) {
        // Builds the form the same way as postFormGzip, without compression or the siteId
        // handling, and attaches the given tag for cancelByTag.
        FormBody.Builder bodyBuilder = new FormBody.Builder();
        if (paramsMap != null && paramsMap.size() > 0) {
            Iterator<Map.Entry<String, String>> iterator = paramsMap.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, String> entry = iterator.next();
                String key = entry.getKey();
                String val = entry.getValue();
                if (key != null && val != null) {
                    bodyBuilder.add(key, val);
                }
            }
        } else {
            bodyBuilder.add("tmp", "");
        }
        Request request = new Request.Builder()
                .url(url)
                .tag(tag)
                .post(bodyBuilder.build())
                .build();
        enqueueAsync(request, logParams, httpCallback);
    }

    public HttpResult postFormSync(Context context, String url, Map<String, String> paramsMap, Object logParams) {
        // Blocking form post, built like postFormGzip's uncompressed body and carrying no tag.
        FormBody.Builder bodyBuilder = new FormBody.Builder();
        if (paramsMap != null && paramsMap.size() > 0) {
            Iterator<Map.Entry<String, String>> iterator = paramsMap.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, String> entry = iterator.next();
                String key = entry.getKey();
                String val = entry.getValue();
                if (key != null && val != null) {
                    bodyBuilder.add(key, val);
                }
            }
        } else {
            bodyBuilder.add("tmp", "");
        }
        Request request = new Request.Builder()
                .url(url)
                .post(bodyBuilder.build())
                .build();
        return executeSync(request, logParams);
    }

    public void postJson(Context context, String url, String jsonStr, Object logParams, final HttpCallback httpCallback) {
        // The JSON string is sent as it is, with a UTF-8 JSON content type.
        RequestBody body = RequestBody.create(
                MediaType.get("application/json; charset=utf-8"),
                jsonStr
        );
        Request request = new Request.Builder()
                .url(url)
                .post(body)
                .build();
        enqueueAsync(request, logParams, httpCallback);
    }

    public void postJsonWithHeaders(Context context, String url, String jsonStr, Object logParams,
                                    Headers headers, final HttpCallback httpCallback) {
        RequestBody body = RequestBody.create(
                MediaType.get("application/json; charset=utf-8"),
                jsonStr
        );
        // headers() replaces every header set earlier on this builder with the given set.
        Request request = new Request.Builder()
                .url(url)
                .post(body)
                .headers(headers)
                .build();
        enqueueAsync(request, logParams, httpCallback);
    }

    public void uploadFiles(Context context, String url, Map<String, String> paramsMap,
                            List<String> localFilePathList, MediaType mediaType, String fileType,
                            Object logParams, final HttpCallback httpCallback) {
        // Each path in the list becomes its own part under the field name fileType, with the full
        // path string as the part's filename and mediaType as its type; the file is read when the
        // body is written, not here.
        MultipartBody.Builder bodyBuilder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM);
        for (int i = 0; localFilePathList != null && i < localFilePathList.size(); i++) {
            File file = new File(localFilePathList.get(i));
            bodyBuilder.addFormDataPart(fileType, localFilePathList.get(i),
                    RequestBody.create(mediaType, file));
        }
        // An empty or null map adds one empty "tmp" part instead.
        if (paramsMap != null && paramsMap.size() > 0) {
            Iterator<Map.Entry<String, String>> iterator = paramsMap.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, String> entry = iterator.next();
                bodyBuilder.addFormDataPart(entry.getKey(), entry.getValue());
            }
        } else {
            bodyBuilder.addFormDataPart("tmp", "");
        }
        Request request = new Request.Builder()
                .url(url)
                .post(bodyBuilder.build())
                .build();
        enqueueAsync(request, logParams, httpCallback);
    }
}
