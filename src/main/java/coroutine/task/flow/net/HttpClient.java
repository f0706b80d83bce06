package coroutine.task.flow.net;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.lrz.coroutine.flow.net.RequestException;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import coroutine.task.flow.Task2;
import app.lib.task.flow.request.RequestTask;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Sends a RequestBuilder2 with OkHttp and parses the body with Gson. {@link #request} posts the
 * parameters as a form, {@link #get} puts them in the query. The returned task runs the call when
 * started; a transport failure or a non-2xx answer fails it with a RequestException (code -1 or
 * the HTTP status). URLs go through {@link HostRewrite}.
 */
public class HttpClient {
    private static final Gson GSON = new Gson();
    private static volatile OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(10, TimeUnit.SECONDS)
            .build();

    private final OkHttpClient own;

    public HttpClient(OkHttpClient okHttpClient) {
        own = okHttpClient;
    }

    /** The client this instance was made with; request() always sends through the shared one. */
    public OkHttpClient getClient() {
        return own;
    }

    public static <T> RequestTask<T> request(RequestBuilder2<T> builder) {
        return call(builder, true);
    }

    /**
     * These are aliases of request and all post a form. Only get sends the parameters in the
     * query.
     */
    public static <T> RequestTask<T> execute(RequestBuilder2<T> builder) {
        return request(builder);
    }

    public static <T> RequestTask<T> send(RequestBuilder2<T> builder) {
        return request(builder);
    }

    public static <T> RequestTask<T> create(RequestBuilder2<T> builder) {
        return request(builder);
    }

    public static <T> RequestTask<T> newCall(RequestBuilder2<T> builder) {
        return request(builder);
    }

    public static <T> RequestTask<T> get(RequestBuilder2<T> builder) {
        return call(builder, false);
    }

    private static <T> RequestTask<T> call(RequestBuilder2<T> builder, boolean post) {
        // The builder is read when the task runs, not here, so changes made to it before start are
        // sent.
        return new RequestTask<>(new Task2<T>() {
            @Override
            public T call() {
                return perform(builder, post);
            }
        });
    }

    @SuppressWarnings("unchecked")
    static <T> T perform(RequestBuilder2<T> builder, boolean post) {
        HttpUrl url = HttpUrl.parse(HostRewrite.rewrite(builder.getUrl()));
        if (url == null) {
            // Code -1 marks failures that have no HTTP status.
            throw new RequestException("bad url: " + builder.getUrl(), -1);
        }
        Request.Builder request = new Request.Builder();
        if (post) {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, String> e : builder.getParams().entrySet()) {
                form.add(e.getKey(), e.getValue());
            }
            request.url(url).post(form.build());
        } else {
            HttpUrl.Builder query = url.newBuilder();
            for (Map.Entry<String, String> e : builder.getParams().entrySet()) {
                // Parameters are appended, so those already in the URL stay, and a name already
                // present is sent twice.
                query.addQueryParameter(e.getKey(), e.getValue());
            }
            request.url(query.build()).get();
        }
        for (Map.Entry<String, String> e : builder.getHeaders().entrySet()) {
            request.header(e.getKey(), e.getValue());
        }
        // The try closes the response on every path, which releases the connection even when a
        // status or parse error is thrown.
        try (Response response = client.newCall(request.build()).execute()) {
            ResponseBody body = response.body();
            // The body is read before the status check. A missing body counts as empty, and Gson
            // turns empty text into null.
            String text = body == null ? "" : body.string();
            if (!response.isSuccessful()) {
                throw new RequestException("HTTP " + response.code() + " " + response.message(), response.code());
            }
            Type type = builder.getResultType();
            // Only the exact String type gets the raw text. Any other type, including Object, goes
            // through Gson.
            if (type == String.class) {
                return (T) text;
            }
            return GSON.fromJson(text, type);
        } catch (IOException e) {
            // A null exception message becomes the text "null".
            throw new RequestException(String.valueOf(e.getMessage()), e, -1);
        } catch (JsonParseException e) {
            throw new RequestException("bad response: " + e.getMessage(), e, -1);
        }
    }
}
