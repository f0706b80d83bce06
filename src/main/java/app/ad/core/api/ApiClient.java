package app.ad.core.api;

import android.content.Context;

import com.lrz.coroutine.Dispatcher;
import com.lrz.coroutine.flow.net.RequestException;
import com.zenvorio.common.Util;

import java.lang.reflect.Type;
import java.util.Map;

import app.base.net.http.callback.AdCallback;
import app.base.net.http.callback.ApiResponse;
import coroutine.task.flow.net.HttpClient;
import coroutine.task.flow.net.RequestBuilder2;

/**
 * Posts the parameters of a signed ad/config url as a form and parses the answer as the given
 * ApiResponse type: code 0 hands its data to onSuccess, any other code or a failed request goes
 * to onFailure. With onMain the callback runs on the main thread, else on the request's thread.
 */
public class ApiClient {

    /**
     * Context is not used here. Params go out as form fields, one per map entry. A null map sends
     * none.
     */
    public static <T> void request(Context context, String url, Map<String, String> params, boolean onMain,
                                   Type type, AdCallback<T> callback) {
        // The empty braces make an anonymous subclass, which keeps String in its generic
        // superclass at runtime.
        RequestBuilder2<String> builder = new RequestBuilder2<String>() {
        }.url(url);
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                builder.param(e.getKey(), e.getValue());
            }
        }
        // One dispatcher serves both outcomes, so success and failure always arrive on the same
        // thread.
        Dispatcher dispatcher = onMain ? Dispatcher.MAIN : Dispatcher.BACKGROUND;
        // A failure that is not a RequestException reports code -1. A null message becomes the
        // text "null".
        HttpClient.request(builder)
                .onSuccess(dispatcher, text -> deliver(text, type, callback))
                .onError(dispatcher, e -> callback.onFailure(e instanceof RequestException ? ((RequestException) e).getCode() : -1,
                        String.valueOf(e.getMessage())))
                .execute();
    }

    /**
     * Same as request; kept as a second entry name.
     */
    public static <T> void post(Context context, String url, Map<String, String> params, boolean onMain,
                                Type type, AdCallback<T> callback) {
        request(context, url, params, onMain, type, callback);
    }

    @SuppressWarnings("unchecked")
    private static <T> void deliver(String text, Type type, AdCallback<T> callback) {
        // The cast is unchecked, so type must describe an ApiResponse whose data is T.
        ApiResponse<T> response = (ApiResponse<T>) Util.Gson.fromJson(text, type);
        // Gson yields null for an empty body, which lands here as code -1.
        if (response == null) {
            callback.onFailure(-1, "empty response");
        } else if (response.code != 0) {
            callback.onFailure(response.code, response.msg);
        } else {
            callback.onSuccess(response.getData());
        }
    }
}
