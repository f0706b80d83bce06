package ya.b.y0.yi.fullscreen;

import com.google.gson.annotations.SerializedName;

/**
 * Persisted daily record. The JSON keys c, t and simpleDate must stay unchanged for saved data to
 * load.
 */
public class FullScreenClickInfo {
    // 上次阅读时长
    @SerializedName("c")
    public int lastClickTime;
    // 当日次数
    @SerializedName("t")
    public int count;
    // 当日标识
    @SerializedName("simpleDate")
    public String date = "";

}
