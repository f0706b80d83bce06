package app.model.ad;

import java.util.List;

import app.json.JsonField;

/**
 * Lists app names under a date string.
 */
public class DateAppList {
    @JsonField("date")
    public String date;
    @JsonField("appList")
    public List<String> appList;
}
