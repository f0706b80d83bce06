/*
 * Gson model of an image with a list of entries, each having a title, img and desc.
 */
package app.benefit.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class StyleBundle {

    @SerializedName("img")
    private String img;

    public String getImg() {
        return img;
    }

    public List<StyleEntry> getStyleList() {
        return styleList;
    }

    /**
     * Public as well as exposed by a getter, so it can be set directly.
     */
    @SerializedName("styleList")
    public List<StyleEntry> styleList;

    /**
     * Its fields are public, so they can be assigned directly while the getters read them.
     */
    public static class StyleEntry {
        public String getDesc() {
            return desc;
        }

        public String getTitle() {
            return title;
        }

        public String getImg() {
            return img;
        }

        @SerializedName("title")
        public String title;

        @SerializedName("img")
        public String img;

        @SerializedName("desc")
        public String desc;
    }
}
