/*
 * Collects string pairs and turns them into a JSON object string. The trace id and scene are
 * stored under the short keys "t" and "m", and a repeated key keeps its last value.
 */
package app.instant.request;

import com.oplus.instant.router.Instant;

import java.util.HashMap;
import java.util.Map;

import app.instant.util.Logger;
import org.json.JSONException;
import org.json.JSONObject;

public class FromBuilderImpl extends Instant.FromBuilder {

    private Map<String, String> params = new HashMap<>();

    @Override
    public String build() {
        JSONObject obj = new JSONObject();
        // A JSONException is only logged, so the object built so far is still returned; with no
        // pairs set the result is "{}".
        try {
            for(String key : params.keySet()) {
                obj.put(key, params.get(key));
            }
        } catch(JSONException exception) {
            Logger.error("FromBuilderImpl", exception);
        }
        return obj.toString();
    }

    @Override
    public Instant.FromBuilder setTraceId(String traceId) {
        params.put("t", traceId);
        return this;
    }

    @Override
    public Instant.FromBuilder setScene(String scene) {
        params.put("m", scene);
        return this;
    }

    @Override
    public Instant.FromBuilder set(String key, String value) {
        params.put(key, value);
        return this;
    }
}
