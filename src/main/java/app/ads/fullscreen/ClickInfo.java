package app.ads.fullscreen;

import app.json.annotation.field.JsonField;

/**
 * Persisted through AdLocalStore under the short JSON keys "c" and "t".
 */
public class ClickInfo {
    @JsonField("c")
    public int clickTime;
    @JsonField("t")
    public int clickCount;
    @JsonField("simpleDate")
    public String simpleDate = "";
}
