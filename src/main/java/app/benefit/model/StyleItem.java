/*
 * Gson model of one style entry of a task. filterBenefitList uses it only when both strings are
 * non-empty and posSet contains "3".
 */
package app.benefit.model;

import com.google.gson.annotations.SerializedName;

public class StyleItem {

    /**
     * JSON in ImgLevelList form that holds the configured level rows.
     */
    @SerializedName("extra")
    private String extra;
    @SerializedName("style")
    private int style;
    @SerializedName("posSet")
    private String posSet;

    public String getExtra() {
        return extra;
    }

    public int getStyle() {
        return style;
    }

    public String getPosSet() {
        return posSet;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setPosSet(String posSet) {
        this.posSet = posSet;
    }

    public void setStyle(int style) {
        this.style = style;
    }
}
