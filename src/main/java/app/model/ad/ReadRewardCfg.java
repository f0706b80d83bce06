package app.model.ad;

import app.json.JsonField;

/**
 * Holds three cash values, cash1 to cash3, next to the start chapter and interval settings.
 */
public class ReadRewardCfg {
    @JsonField("id")
    public int id;
    @JsonField("startChapter")
    public int startChapter;
    @JsonField("times")
    public int times;
    @JsonField("interval")
    public int interval;
    @JsonField("adInterval")
    public int adInterval;
    @JsonField("cash1")
    public int cash1;
    @JsonField("cash2")
    public int cash2;
    @JsonField("cash3")
    public int cash3;
}
