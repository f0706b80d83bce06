package ad.core;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import coroutine.task.flow.http.ApiCallback;
import coroutine.task.flow.net.HttpClient;
import app.lib.task.flow.http.HttpInterceptors;
import coroutine.task.flow.net.RequestBuilder2;

/**
 * Owns the one shared HTTP client for ad requests, built once when the class loads.
 */
public class HttpRequests {
    static {

        HttpClient httpClient;
        // AdRequestInterceptor is added before the common interceptor, so it runs first on each
        // request.
        httpClient = new HttpClient(new OkHttpClient.Builder()
                .retryOnConnectionFailure(true)
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .addInterceptor(new AdRequestInterceptor())
                .addInterceptor(new HttpInterceptors.CommonInterceptor())
                .build());
        client = httpClient;
    }

    /**
     * Declared after the static block but assigned there; Java allows this for a blank final
     * static field.
     */
    private static final HttpClient client;

    public static <T> ApiCallback<T> execute(RequestBuilder2<T> requestBuilder) {
        return client.request(requestBuilder);
    }
}
