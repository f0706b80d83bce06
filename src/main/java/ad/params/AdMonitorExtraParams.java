package ad.params;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Ad monitor extra params.
 */
public final class AdMonitorExtraParams extends JSONObject {

    /**
     * Instantiates a new Ad monitor extra params.
     *
     * @param json the json source
     * @throws JSONException the json exception
     */
    public
    AdMonitorExtraParams(String json) throws JSONException {
        super(json);
    }

    /**
     * Instantiates a new Ad monitor extra params.
     *
     * @param params the monitor params
     */
    public
    AdMonitorExtraParams(MonitorParams params) {
        // "macroArgs" is put as null, and org.json put with null removes the key, so
        // optJSONObject("macroArgs") later returns null unless it is added afterwards.
        try {
            this.put("pid", params.pid);
            this.put("nameSpace", params.nameSpace);
            this.put("macroArgs", (Object) null);
            this.put("utArgs", params.utArgs);
        } catch (JSONException e) {
            // A JSONException is only printed, and the object keeps whatever keys were put before
            // it.
            e.printStackTrace();
        }

    }
}
