/*
 * Gson model of a date string with its list of app strings.
 */
package app.model.ad;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class DateAppList {
    @SerializedName("date")
    public String date;
    @SerializedName("appList")
    public List<String> appList;
}
