package app.ad.filter.rule;

import app.json.annotation.JsonField;

/**
 * Serialized request record; the JSON key names must stay as given to read stored data.
 */
public class RequestRecord {
    @JsonField("startTime")
    public long startTime;       // 开始时间

    @JsonField("reqTime")
    public int reqTime;
}
