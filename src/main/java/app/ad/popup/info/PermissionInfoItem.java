/*
 * Holds one permission entry that Gson fills from the JSON keys desc, level and title.
 */
package app.ad.popup.info;

import com.google.gson.annotations.SerializedName;

public class PermissionInfoItem {
    @SerializedName("desc")
    public String description;
    @SerializedName("level")
    public int level;
    @SerializedName("title")
    public String title;
}
