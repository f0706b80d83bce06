/*
 * Gson-serialized click record whose short JSON keys c and t hold clickTime and clickCount.
 */
package app.ads.fullscreen;

import com.google.gson.annotations.SerializedName;

public class ClickInfo {
    @SerializedName("c")
    public int clickTime;
    @SerializedName("t")
    public int clickCount;
    @SerializedName("simpleDate")
    public String simpleDate = "";
}
