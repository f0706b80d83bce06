package app.model.ad;

import app.json.JsonField;

/**
 * time is a boxed Long and can be null.
 */
public class DeviceInfo {
    @JsonField("romVersion")
    public String romVersion;
    @JsonField("time")
    public Long time;
}
