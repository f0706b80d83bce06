/*
 * Plain mutable holder for a send outcome: a numeric code and a JSON body.
 */
package apm.monitor.config;

import org.json.JSONObject;

public class SendResult {
    public int code;
    public JSONObject body;
}
