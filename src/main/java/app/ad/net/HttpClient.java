/*
 * Holds one lazily created OkHttpClient for ad requests. The client has 10-second connect, write
 * and read timeouts and the HostRewrite interceptor, plus DebugInterceptor when debug is on. get
 * and post copy non-null headers into a request and pass it to enqueue, which runs it
 * asynchronously and reports through a ResponseListener. The outcome is onSuccess with the body,
 * onError with the HTTP status, or onError with -1 for transport failures and missing bodies.
 */
package app.ad.net;

import android.content.Context;

import androidx.annotation.NonNull;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import app.ad.sdk.api.AdConfig;
import app.common.http.interceptor.DebugInterceptor;
import coroutine.task.flow.net.HostRewrite;

public class HttpClient {

    private static HttpClient instance = null;
    /**
     * Stays null if the constructor fails; enqueue then builds it with the same settings on first
     * use.
     */
    private OkHttpClient client;

    /**
     * Any exception while building is printed and swallowed, which leaves client null.
     */
    private HttpClient() {
        try {
            OkHttpClient.Builder builder = new OkHttpClient.Builder()
                    .connectTimeout(10, TimeUnit.SECONDS)
                    .writeTimeout(10, TimeUnit.SECONDS)
                    .readTimeout(10, TimeUnit.SECONDS)
                    .addInterceptor(HostRewrite.INTERCEPTOR);
            if (AdConfig.Debug2.debug) {
                builder.addInterceptor(new DebugInterceptor());
            }
            client = builder.build();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The lock is taken only while instance is still null, so every later call returns the same
     * object without locking.
     */
    public static HttpClient getInstance() {
        if (instance == null) {
            synchronized (HttpClient.class) {
                if (instance == null) {
                    instance = new HttpClient();
                }
            }
        }
        return instance;
    }

    public OkHttpClient getClient() {
        return client;
    }

    /**
     * The listener is called on an OkHttp dispatcher thread. If anything throws before the call is
     * queued, the exception is only printed and the listener gets no call.
     */
    private void enqueue(Context context, Request request, final ResponseListener listener) {
        try {
            if (client == null) {
                OkHttpClient.Builder builder = new OkHttpClient.Builder()
                        .connectTimeout(10, TimeUnit.SECONDS)
                        .writeTimeout(10, TimeUnit.SECONDS)
                        .readTimeout(10, TimeUnit.SECONDS)
                        .addInterceptor(HostRewrite.INTERCEPTOR);
                if (AdConfig.Debug2.debug) {
                    builder.addInterceptor(new DebugInterceptor());
                }
                client = builder.build();
            }
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(@NonNull Call call, @NonNull IOException e) {
                    // Failures whose text contains "Canceled" return early, so a cancelled call
                    // produces no callback.
                    if (e.toString().contains("Canceled")) {
                        return;
                    }
                    listener.onError(-1, e.getMessage());
                }

                @Override
                public void onResponse(@NonNull Call call, @NonNull Response response) {
                    try {
                        if (!response.isSuccessful()) {
                            // The failed response is closed because its body is never handed out;
                            // its code and message can still be read after closing.
                            response.close();
                            listener.onError(response.code(), response.message());
                        } else {
                            ResponseBody body = response.body();
                            if (body != null) {
                                // The body is passed on open, and this code does not close it on
                                // success.
                                listener.onSuccess(body);
                            } else {
                                listener.onError(-1, "Response Body Is Null!");
                            }
                        }
                    } catch (Exception e) {
                        // The same "Canceled" filter applies to exceptions thrown while handling
                        // the response, including ones raised inside the listener.
                        if (e.toString().contains("Canceled")) {
                            return;
                        }
                        e.printStackTrace();
                        listener.onError(-1, e.getMessage());
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public interface ResponseListener {

        void onSuccess(ResponseBody body);

        void onError(int code, String msg);

    }

    /**
     * headersMap must be non-null since it is iterated directly. Entries with a null key or value
     * are skipped, and addHeader keeps earlier headers of the same name.
     */
    public void get(Context context, String requestUrl, Map<String, String> headersMap, ResponseListener listener) {
        Request.Builder builder = new Request.Builder().url(requestUrl);
        for (Map.Entry<String, String> entry : headersMap.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            if (key != null && value != null) {
                builder.addHeader(key, value);
            }
        }
        Request request = builder.build();
        enqueue(context, request, listener);
    }

    /**
     * Handles headers the same way as get, then attaches body as the POST payload before queuing.
     */
    public void post(Context context, String requestUrl, Map<String, String> headersMap,
                     RequestBody body, ResponseListener listener) {
        Request.Builder builder = new Request.Builder().url(requestUrl);
        for (Map.Entry<String, String> entry : headersMap.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            if (key != null && value != null) {
                builder.addHeader(key, value);
            }
        }
        Request request = builder.post(body).build();
        enqueue(context, request, listener);

    }
}
