package app.model.ad;

import app.json.JsonField;

/**
 * Gives a daily request cap and a request interval for a given id.
 */
public class ReqLimitCfg {
    @JsonField("id")
    public int id;
    @JsonField("maxReqCountPerDay")
    public int maxReqCountPerDay;
    @JsonField("reqInterval")
    public int reqInterval;
}
