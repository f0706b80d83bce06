/*
 * Builds OkHttp clients that share one connection pool of up to 10 idle connections kept for 5
 * minutes. Each client has 3-second connect, read and write timeouts, a retry interceptor and a
 * host-rewriting interceptor. getSharedClient returns a single client created lazily, while
 * getDefaultClient builds a new client over the same pool on each call. RetryInterceptor sends a
 * request again when an attempt throws or gets a non-2xx status.
 */
package com.bririvan.sdk.a0;

import com.bririvan.sdk.device.Logger;
import okhttp3.ConnectionPool;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

public class OkHttpClientFactory {
    /** 连接池复用 */
    private static final ConnectionPool connectionPool =
            new ConnectionPool(10, 5, TimeUnit.MINUTES);

    public static int timeout = 3 * 1000;

    /**
     * 获取默认配置的OkHttpClient
     */
    public static OkHttpClient getDefaultClient() {
        // Each call returns a new OkHttpClient; only the connection pool is shared with the other
        // clients.
        return buildClient();
    }

    /**
     * 获取共享的OkHttpClient实例（单例模式管理连接池）
     */
    public static OkHttpClient getSharedClient() {
        return ClientHolder.getClient();
    }

    private static OkHttpClient buildClient() {
        // Application interceptors run in the order added. RetryInterceptor therefore wraps
        // HostRewrite, and each retry passes through the host rewrite again.
        return new OkHttpClient.Builder()
                .connectionPool(connectionPool)  // 使用共享连接池
                .connectTimeout(3 * 1000, TimeUnit.MILLISECONDS)
                .readTimeout(3 * 1000, TimeUnit.MILLISECONDS)
                .writeTimeout(3 * 1000, TimeUnit.MILLISECONDS)
                .addInterceptor(new RetryInterceptor())
                .addInterceptor(coroutine.task.flow.net.HostRewrite.INTERCEPTOR)
                .build();
    }

    // 单例管理器
    private static class ClientHolder {
        /**
         * Created by calling getDefaultClient when ClientHolder is first initialized, that is, on
         * the first getSharedClient call.
         */
        private static final OkHttpClient client = getDefaultClient();
        public static OkHttpClient getClient() {
            return client;
        }
    }

    private static class RetryInterceptor implements Interceptor {
        /**
         * With maxRetries at 2 the loop runs attempts 0, 1 and 2, so one request is sent at most
         * three times.
         */
        private int maxRetries = 2;
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            Response response = null;
            IOException exception = null;

            for (int attempt = 0; attempt <= maxRetries; attempt++) {
                try {
                    // 请求失败时关闭之前的响应
                    closeResponse(response);
                    // response is reset before proceed so that, if this attempt throws, it stays
                    // null and the previous attempt's closed response is not returned after the
                    // loop.
                    response = null;
                    response = chain.proceed(request);

                    // A 2xx ends the loop at once. For example, 500, then IOException, then 200
                    // returns the third response.
                    if (response.isSuccessful()) {
                        Logger.logError("DM_SDK_HTTP", "请求成功, url = " + request.url());
                        return response;
                    } else {
                        Logger.log("DM_SDK_HTTP", "请求失败, url = " + request.url() + ", code =" + response.code() + ", 重试 " + attempt + "/" + maxRetries);
                    }
                } catch (IOException e) {
                    exception = e;
                    Logger.log("DM_SDK_HTTP", "请求异常, url = " + request.url() + ", 重试 " + attempt + "/" + maxRetries + ", 异常: " + exception.getMessage());
                }
            }

            // After all attempts the last non-2xx response is returned rather than an error. An
            // exception is thrown when the last attempt produced no response.
            if (response != null) {
                return response;
            } else {
                // Rethrows the last IOException seen. OkHttp then delivers it to the enqueue
                // callback's onFailure in HttpClient.
                throw exception != null ? exception : new IOException("重试" + maxRetries + "次后仍然失败");
            }
        }

        /**
         * 关闭响应
         */
        private void closeResponse(Response response) {
            // Errors from closing are logged and swallowed so they never end the retry loop early.
            try {
                if (response != null && response.body() != null) {
                    response.close();
                }
            } catch (Throwable e) {
                Logger.log("DM_SDK_HTTP", "OkHttpUtils重试关闭response异常: " + e);
            }
        }
    }
}
