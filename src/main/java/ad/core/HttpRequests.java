/*
 * Owns one OkHttp-backed HttpClient for ad requests and runs RequestBuilder2 descriptions on it.
 * execute only wraps the work in a Task2 inside an ApiCallback, so nothing is sent until that task
 * runs. When it runs, the builder's params become a form-encoded POST to the host-rewritten URL,
 * and the JSON reply is parsed into the builder's result type. Every failure surfaces as a
 * RequestException.
 */
package ad.core;

import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import com.google.gson.JsonParseException;
import com.lrz.coroutine.flow.net.RequestException;
import com.zenvorio.common.Util;

import java.io.IOException;
import java.util.Map;

import coroutine.task.flow.Task2;
import coroutine.task.flow.net.HostRewrite;

import coroutine.task.flow.http.ApiCallback;
import coroutine.task.flow.net.HttpClient;
import app.lib.task.flow.http.HttpInterceptors;
import coroutine.task.flow.net.RequestBuilder2;

public class HttpRequests {
    static {

        HttpClient httpClient;
        // Ten-second connect, read and write timeouts with retry on connection failure. OkHttp
        // runs application interceptors in the order they are added, so AdRequestInterceptor sees
        // each request before the common interceptor.
        httpClient = new HttpClient(new OkHttpClient.Builder()
                .retryOnConnectionFailure(true)
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .addInterceptor(new AdRequestInterceptor())
                .addInterceptor(new HttpInterceptors.CommonInterceptor())
                .build());
        // A static initializer may assign the final field even though its declaration comes later;
        // it is set once, when the class is first used.
        client = httpClient;
    }

    private static final HttpClient client;

    /** Sent through this class's own client, so its interceptors sign each request. */
    public static <T> ApiCallback<T> execute(RequestBuilder2<T> requestBuilder) {
        return new ApiCallback<>(new Task2<T>() {
            @Override
            public T call() {
                FormBody.Builder form = new FormBody.Builder();
                for (Map.Entry<String, String> e : requestBuilder.getParams().entrySet()) {
                    form.add(e.getKey(), e.getValue());
                }
                Request request = new Request.Builder().url(HostRewrite.rewrite(requestBuilder.getUrl())).post(form.build()).build();
                try (Response response = client.getClient().newCall(request).execute()) {
                    // A non-2xx status or a missing body becomes a RequestException carrying the
                    // HTTP status as its code.
                    if (!response.isSuccessful() || response.body() == null) {
                        throw new RequestException("HTTP " + response.code(), response.code());
                    }
                    // The try-with-resources closes the response after the body has been read and
                    // parsed.
                    return Util.Gson.fromJson(response.body().string(), requestBuilder.getResultType());
                } catch (IOException | JsonParseException e) {
                    // Network and JSON parse failures are rethrown as RequestException with code
                    // -1; a null message becomes the text "null".
                    throw new RequestException(String.valueOf(e.getMessage()), e, -1);
                }
            }
        });
    }
}
