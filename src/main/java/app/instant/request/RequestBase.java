/*
 * Holds the request data taken from a RequestConfig. The maps are the config's own instances
 * rather than copies, so a change made through either side is seen by the other.
 */
package app.instant.request;

import com.oplus.instant.router.Instant;
import com.oplus.instant.router.callback.Callback;

import java.util.Map;

public abstract class RequestBase extends Instant.Req {

    public Map<String, String> params;
    public Map<String, String> headers;
    public Map<String, String> extras;
    public Map<String, String> settings;
    public Callback callback;

    public String url;

    public RequestBase(RequestConfig config) {
        params = config.params;
        headers = config.headers;
        extras = config.extras;
        settings = config.settings;

        callback = config.callback;
        url = config.url;
    }
}
