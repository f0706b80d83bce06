/*
 * Holds one tracking event: fixed identifiers plus an optional id, trace and a string map of extra
 * fields that is created only when first written to.
 */
package app.bi;

import java.util.HashMap;
import java.util.Map;

import com.google.gson.annotations.SerializedName;

/**
 * Event payload serialized by SerializedName names. eventId and action are fixed at construction, and
 * action defaults to "show".
 */
public class TrackEvent {

    @SerializedName("id")
    public int id;

    @SerializedName("eventId")
    public final String eventId;

    @SerializedName("action")
    public final String action;

    @SerializedName("data")
    public Map<String, String> data;

    @SerializedName("trace")
    public String trace;

    public TrackEvent(String eventId) {
        this.eventId = eventId;
        this.action = "show";
    }

    public TrackEvent(String eventId, String trace) {
        this.eventId = eventId;
        this.trace = trace;
        this.action = "show";
    }

    public TrackEvent(String eventId, String trace, String action) {
        this.eventId = eventId;
        this.trace = trace;
        this.action = action;
    }

    /**
     * Creates the map on first access, so putData and addData never meet a null map; data stays
     * null until one of them or this getter is called.
     */
    public Map<String, String> getData() {
        if (data == null) {
            data = new HashMap<>();
        }
        return data;
    }

    /**
     * A null argument is ignored; keys already present are overwritten by the argument's values.
     */
    public void addData(Map<String, String> data) {
        if (data != null) {
            getData().putAll(data);
        }
    }

    public int getId() {
        return id;
    }

    public void putData(String key, String value) {
        getData().put(key, value);
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * Only an Integer is accepted; any other value, such as a Long, a String or null, sets the id
     * to 0.
     */
    public void setIdFromObject(Object objId) {
        if (objId instanceof Integer) {
            this.id = (int) objId;
        } else {
            this.id = 0;
        }
    }

    public void setTrace(String trace) {
        this.trace = trace;
    }
}
