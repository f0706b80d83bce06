/*
 * JSON key switch binds to switchFlag, since switch is a Java keyword; controlItem and url sit
 * beside it.
 */
package app.config.model.item;

import com.google.gson.annotations.SerializedName;

public class SpecialConfig {
    @SerializedName(value = "switch")
    public int switchFlag;

    @SerializedName(value = "controlItem")
    public int controlItem;

    @SerializedName(value = "url")
    public String url;
}
