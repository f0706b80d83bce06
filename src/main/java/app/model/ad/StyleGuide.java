/*
 * Gson model of an intro text followed by a list of style items, each with descriptive strings and
 * a styleId.
 */
package app.model.ad;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class StyleGuide {

    @SerializedName("intro")
    public String intro;

    @SerializedName("list")
    public List<StyleItem> list;

    /**
     * Static, so Gson builds items without an enclosing StyleGuide.
     */
    public static class StyleItem {
        @SerializedName("desc")
        public String desc;
        @SerializedName("descVideo")
        public String descVideo;
        @SerializedName("descDirect")
        public String descDirect;

        @SerializedName("styleId")
        public int styleId;
    }
}
