package app.model.ad;

import app.json.JsonField;

/**
 * A named rate for each id.
 */
public class AdRateCfg {
    @JsonField("id")
    public int id;
    @JsonField("name")
    public String name;
    @JsonField("rate")
    public int rate;
}
