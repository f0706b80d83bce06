/*
 * Records one network request's identity, URL, body, method and time, and turns it into a JSON
 * payload, adding the connection's request headers when they can still be read.
 */
package app.report;

import android.text.TextUtils;

import java.net.HttpURLConnection;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import app.analytics.api.upload.data.Payload;

/**
 * Network request record.
 *
 */
public class RequestRecord implements Payload {

    public final String requestId;
    public final HttpURLConnection connection;
    public final AppSession session;
    public final String url;
    public final JSONObject data;
    public final byte method;
    public final long time;

    public RequestRecord(AppSession session, HttpURLConnection connection, String requestId, String url, JSONObject data, byte method, long time) {
        this.session = session;
        this.connection = connection;
        this.requestId = requestId;
        this.url = url;
        this.data = data;
        this.method = method;
        this.time = time;
    }

    @Override
    public Object toJson() {
        JSONObject obj = new JSONObject();
        JSONObject header = new JSONObject();
        // Any failure while building the object is swallowed, so the result may hold only the keys
        // put before the error.
        try {
            try {
                Map<String, List<String>> hm = connection.getRequestProperties();
                if (!hm.isEmpty()) {
                    for (Map.Entry<String, List<String>> pair : hm.entrySet()) {
                        // A header with several values becomes one comma-joined string, so values
                        // "a" and "b" are stored as "a,b".
                        header.put(pair.getKey(), TextUtils.join(",", pair.getValue()));
                    }
                }
            } catch (IllegalStateException e) {
                // Request properties are unavailable once the connection is open.
            }
            obj.put("appId", session.config.appId);
            obj.put("nid", requestId);
            obj.put("url", url);
            obj.put("data", data);
            // When the headers could not be read, this is an empty object.
            obj.put("header", header);
            // The byte code is stored as a plain number.
            obj.put("method", method);
            obj.put("time", time);
        } catch (Throwable t) {
        }
        return obj;
    }
}
