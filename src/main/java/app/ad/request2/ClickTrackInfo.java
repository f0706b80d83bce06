/*
 * Gson model for click tracking: size, creative id and sid, press-down and release coordinates,
 * and the clicked element, all stored as strings under snake_case JSON keys.
 */
package app.ad.request2;

import com.google.gson.annotations.SerializedName;

public class ClickTrackInfo {
    @SerializedName("width")
    public String width;
    @SerializedName("height")
    public String height;
    @SerializedName("creative_id")
    public String creativeId;
    @SerializedName("sid")
    public String sid;
    @SerializedName("down_x")
    public String downX;
    @SerializedName("down_y")
    public String downY;
    @SerializedName("up_x")
    public String upX;
    @SerializedName("up_y")
    public String upY;
    @SerializedName("click_element")
    public String clickElement;

}
