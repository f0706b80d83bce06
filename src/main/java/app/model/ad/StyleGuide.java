package app.model.ad;

import java.util.List;

import app.json.JsonField;

/**
 * A style guide made of intro text and a list of items, each keyed by styleId.
 */
public class StyleGuide {

    @JsonField("intro")
    public String intro;

    @JsonField("list")
    public List<StyleItem> list;

    /**
     * Each item has separate description text for the video and direct variants.
     */
    public static class StyleItem {
        @JsonField("desc")
        public String desc;
        @JsonField("descVideo")
        public String descVideo;
        @JsonField("descDirect")
        public String descDirect;

        @JsonField("styleId")
        public int styleId;
    }
}
