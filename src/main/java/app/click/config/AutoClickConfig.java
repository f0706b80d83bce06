package app.click.config;

import java.util.List;

import app.json.annotation.JsonField;

/**
 * Uses full-word JSON keys, unlike the single-letter keys in ClickConfig.
 */
public class AutoClickConfig {
    @JsonField("simpleData")
    public String simpleData;
    @JsonField("autoClickTime")
    public int autoClickTime;
    @JsonField("totalCount")
    public int totalCount;
    @JsonField("clickList")
    public List<ClickItem> clickList;

    /**
     * Per-cp click counts, the same three counts that ClickBean holds.
     */
    public static class ClickItem {
        @JsonField("cp")
        public String cp;
        @JsonField("fullCount")
        public int fullCount;
        @JsonField("bannerCount")
        public int bannerCount;
        @JsonField("rectCount")
        public int rectCount;
    }
}
