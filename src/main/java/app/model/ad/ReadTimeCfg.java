package app.model.ad;

import app.json.JsonField;

/**
 * Pairs a read-time threshold with an ecpm minimum and an interval.
 */
public class ReadTimeCfg {
    @JsonField("readTime")
    public int readTime;
    @JsonField("ecpmMin")
    public int ecpmMin;
    @JsonField("interval")
    public int interval;
    @JsonField("hasTimes")
    public int hasTimes;
}
