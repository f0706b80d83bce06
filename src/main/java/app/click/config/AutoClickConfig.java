/*
 * Gson-mapped settings with a string, a time value, a total count and a list of per-cp click
 * counters, each holding full, banner and rect counts.
 */
package app.click.config;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class AutoClickConfig {
    @SerializedName("simpleData")
    public String simpleData;
    @SerializedName("autoClickTime")
    public int autoClickTime;
    @SerializedName("totalCount")
    public int totalCount;
    @SerializedName("clickList")
    public List<ClickItem> clickList;

    public static class ClickItem {
        @SerializedName("cp")
        public String cp;
        @SerializedName("fullCount")
        public int fullCount;
        @SerializedName("bannerCount")
        public int bannerCount;
        @SerializedName("rectCount")
        public int rectCount;
    }
}
