package coroutine.task.flow.net;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Describes one request: its URL, parameters and headers. Made as an anonymous subclass
 * ({@code new RequestBuilder2<Bean>() {{ url(...); param(...); }}}) so that the response is
 * parsed into its type argument; String gets the raw body.
 */
public class RequestBuilder2<T> {
    private String url;
    /**
     * LinkedHashMap keeps params in the order they were first added. Putting a key again replaces
     * its value but keeps its first position.
     */
    private final Map<String, String> params = new LinkedHashMap<>();
    private final Map<String, String> headers = new LinkedHashMap<>();

    public RequestBuilder2<T> url(String url) {
        this.url = url;
        return this;
    }

    public RequestBuilder2<T> setUrl(String url) {
        return url(url);
    }

    public RequestBuilder2<T> param(String key, Object value) {
        // A null value is stored as an empty string, so the key is still kept. Any other object is
        // stored as its String.valueOf text.
        params.put(key, value == null ? "" : String.valueOf(value));
        return this;
    }

    public RequestBuilder2<T> addParam(String key, Object value) {
        return param(key, value);
    }

    public RequestBuilder2<T> header(String key, String value) {
        headers.put(key, value);
        return this;
    }

    public RequestBuilder2<T> addHeader(String key, String value) {
        return header(key, value);
    }

    public String getUrl() {
        return url;
    }

    public Map<String, String> getParams() {
        return params;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    /** The type argument the subclass gives, String when there is none. */
    public Type getResultType() {
        // Walks up from the runtime class so a deeper subclass still finds the argument. A plain
        // new RequestBuilder2<T>() has no parameterized superclass and falls through to String.
        for (Class<?> c = getClass(); c != Object.class; c = c.getSuperclass()) {
            Type s = c.getGenericSuperclass();
            // The first parameterized superclass in the chain that is a RequestBuilder2 wins; its
            // first type argument is returned.
            if (s instanceof ParameterizedType && RequestBuilder2.class.isAssignableFrom((Class<?>) ((ParameterizedType) s).getRawType())) {
                return ((ParameterizedType) s).getActualTypeArguments()[0];
            }
        }
        return String.class;
    }
}
