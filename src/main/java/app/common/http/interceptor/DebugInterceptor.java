package app.common.http.interceptor;

import android.util.Log;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/** Logs each request and its answer (debug builds add it). */
public class DebugInterceptor implements Interceptor {
    private static final String TAG = "HTTP";

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        long start = System.nanoTime();
        Log.d(TAG, "--> " + request.method() + " " + request.url());
        // An exception from proceed passes up without the "<--" line.
        Response response = chain.proceed(request);
        // Dividing nanoseconds by 1_000_000 truncates to whole ms: 2_700_000 ns logs as 2ms.
        Log.d(TAG, "<-- " + response.code() + " " + request.url() + " (" + (System.nanoTime() - start) / 1_000_000 + "ms)");
        return response;
    }
}
