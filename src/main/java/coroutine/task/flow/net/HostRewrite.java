package coroutine.task.flow.net;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The one setting that points the app's HTTP at another server: when the system property
 * {@code qingcheng.server} (e.g. {@code http://127.0.0.1:8088}) is set, each request URL gets its
 * scheme, host and port and keeps its path and query. Unset, URLs stay as the code names them.
 * Use {@link #rewrite(String)} where a URL is sent, or add {@link #INTERCEPTOR} to an OkHttpClient.
 */
public final class HostRewrite implements Interceptor {
    public static final String PROPERTY = "qingcheng.server";
    public static final HostRewrite INTERCEPTOR = new HostRewrite();

    private HostRewrite() {
    }

    public static String rewrite(String url) {
        // Read on every call, so setting or clearing the property affects the next request.
        String server = System.getProperty(PROPERTY);
        if (server == null || server.isEmpty() || url == null) {
            return url;
        }
        // A server value HttpUrl cannot parse, such as one without http or https, leaves URLs
        // unchanged without error.
        HttpUrl target = HttpUrl.parse(server);
        HttpUrl source = HttpUrl.parse(url);
        if (target == null || source == null) {
            return url;
        }
        return source.newBuilder().scheme(target.scheme()).host(target.host()).port(target.port()).build().toString();
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        String url = request.url().toString();
        String rewritten = rewrite(url);
        // Equal strings mean nothing changed, so the original request goes on as is.
        if (url.equals(rewritten)) {
            return chain.proceed(request);
        }
        return chain.proceed(request.newBuilder().url(rewritten).build());
    }
}
