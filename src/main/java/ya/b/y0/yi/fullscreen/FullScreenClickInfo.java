package ya.b.y0.yi.fullscreen;

import app.json.bind.annotation.JsonField;

/**
 * Persisted daily record. The JSON keys c, t and simpleDate must stay unchanged for saved data to
 * load.
 */
public class FullScreenClickInfo {
    // 上次阅读时长
    @JsonField("c")
    public int lastClickTime;
    // 当日次数
    @JsonField("t")
    public int count;
    // 当日标识
    @JsonField("simpleDate")
    public String date = "";

}
