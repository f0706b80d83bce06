/*
 * Turns a request into an oaps-style query. It merges the url's query with the explicit params,
 * folds extras into the JSON "f" entry, and fills in a default scheme and host. The encoded query
 * then goes to RequestDispatcher to preload or launch.
 */
package app.instant.request;

import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import app.instant.util.RequestDispatcher;
import app.instant.common.QueryUtils;

public class SchemeRequest extends RequestBase {

    public SchemeRequest(RequestConfig config) {
        super(config);
    }

    private Map<String, Object> buildParams() {
        Map<String, Object> params = new HashMap<>();
        if(!TextUtils.isEmpty(url)) {
            Map<String, Object> _params = QueryUtils.parseQuery(url);
            params.putAll(_params);
        }

        // Extras are merged into the JSON held in "f" and written back into the shared params map.
        // If "f" is missing or is not valid JSON, the exception is swallowed and "f" stays as it
        // was.
        if(extras != null && extras.size() > 0 && this.params.containsKey("f")) {
            String from = this.params.get("f");
            try {
                JSONObject fo = new JSONObject(from);
                for(String key : extras.keySet()) {
                    fo.put(key, extras.get(key));
                }
                this.params.put("f", fo.toString());
            } catch(Exception ignored) {
            }
        }

        // Explicit params override keys taken from url. If the url query gives {a=1,b=2} and
        // params is {b=3}, the result is a=1 and b=3, plus the defaults. params must be non-null
        // at this point.
        params.putAll(this.params);
        if(!params.containsKey("scheme")) {
            params.put("scheme", "oaps");
        }
        if(!params.containsKey("host")) {
            params.put("host", "instant");
        }
        return params;
    }

    @Override
    public void preload(Context context) {
        Map<String, Object> params = buildParams();
        RequestDispatcher.preload(
                context.getApplicationContext(),
                QueryUtils.buildQuery(params),
                this.params,
                headers, extras,
                settings, callback);
    }

    @Override
    public void request(Context context) {
        Map<String, Object> params = buildParams();
        RequestDispatcher.request(
                context, QueryUtils.buildQuery(params),
                this.params, headers, extras,
                settings, callback);
    }
}
