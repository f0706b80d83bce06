package app.model.ad;

import app.json.JsonField;

/**
 * A per-date record of an activity count.
 */
public class DailyActRecord {
    @JsonField("date")
    public String date;
    @JsonField("count")
    public int count;
    @JsonField("firstAct")
    public boolean firstAct;
    @JsonField("lastTime")
    public int lastTime;
}
