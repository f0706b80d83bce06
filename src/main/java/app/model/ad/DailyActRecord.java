/*
 * Gson model of one day's activity record: a date string, a count, a first-act flag and a last
 * time.
 */
package app.model.ad;

import com.google.gson.annotations.SerializedName;

public class DailyActRecord {
    @SerializedName("date")
    public String date;
    @SerializedName("count")
    public int count;
    @SerializedName("firstAct")
    public boolean firstAct;
    @SerializedName("lastTime")
    public int lastTime;
}
