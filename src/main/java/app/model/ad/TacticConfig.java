package app.model.ad;

import app.json.JsonField;

/**
 * startTime and endTime are strings, while freeTime is an int.
 */
public class TacticConfig {

    @JsonField("needShow")
    public boolean needShow;

    @JsonField("date")
    public String date;

    @JsonField("startTime")
    public String startTime;

    @JsonField("endTime")
    public String endTime;

    @JsonField("freeTime")
    public int freeTime;

    @JsonField("totalCount")
    public int totalCount;

    @JsonField("count")
    public int count;
}
